/*
 * Shows one looping asset video full screen, entered through a shared-element transition on a
 * preview image. onCreate reads the preview drawable and the video index from the intent, and
 * setupPlayer wires a MediaPlayer to the TextureView. Once the view's surface exists,
 * startPlayback loads the file named by MainAdapter.getFileName(index) asynchronously, and it
 * starts when prepared. The first rendered frame fades the preview out and shows the status bar.
 * Going back pauses the video, fades the preview in again and then finishes with no window
 * animation. Video size changes resize the TextureView so it covers the root view.
 */
package com.solnevik.relax.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnevik.relax.R;
import com.solnevik.relax.core.BaseActivity;
import com.solnevik.relax.share.ShareEventTrackerExpand;
import com.solnevik.relax.share.ShareHelper;
import com.solnevik.relax.utils.Analytics;
import com.solnevik.relax.views.TransImageView;

/**
 * 主页视频播放页
 */
public class VideoActivity extends BaseActivity implements MediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = "VideoActivity";

    /**
     * These view fields are assigned directly by VideoActivity_ViewBinding through
     * ButterKnife.bind, so they cannot be private.
     */
    public TextView mTitle;
    public ImageView mShare;
    public ImageView mClose;
    ViewGroup mRoot;
    public TransImageView mPreImage;
    public TextureView mTextureView;
    public ViewGroup mStatusBar;

    /**
     * Created in setupPlayer and stopped and released in onDestroy.
     */
    private MediaPlayer mPlayer;
    /**
     * Wraps the TextureView's SurfaceTexture; it is made when the texture becomes available and
     * released when the texture is destroyed.
     */
    private Surface mSurface;
    private boolean mReady;
    /**
     * onSurfaceTextureUpdated fires on every frame; this flag makes hidePreview run only once.
     */
    private boolean mPreviewFaded = false;
    /**
     * Index of the video in MainAdapter's file names; 0 when the intent lacks it.
     */
    private int mIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Must run before any view field is used, since the fields are null until bound.
        ButterKnife.bind(this);

        // Must match the "image" name passed to makeSceneTransitionAnimation in start(), so the
        // transition maps the list view onto this image.
        ViewCompat.setTransitionName(mPreImage, "image");
        Intent args = getIntent();
        if (args != null) {
            // When the extra is missing, it falls back to 0.
            int pre = args.getIntExtra("pre_res", 0);
            mPreImage.setImageResource(pre);
            mIndex = args.getIntExtra("index", 0);
        }

        mTitle.setText("小治愈");
        mShare.setImageResource(R.drawable.icon_kankan_share);
        mClose.setImageResource(R.drawable.icon_kankan_close);

        setupPlayer();

        // Playback starts only once the TextureView's surface is available, which happens when the
        // view is drawn; showing it after 500 ms therefore also delays loading.
        mRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTextureView.setVisibility(View.VISIBLE);
            }
        }, 500);
    }


    /**
     * Both the close and share views are routed here by the binding class, told apart by their id.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.close) {
            onBackPressed();
        } else if (id == R.id.share) {
            Analytics.logEvent("Card.vedio.SHARE", null);
            // The anonymous tracker only calls super, so it adds nothing to the base behavior.
            ShareHelper.share(this, new ShareEventTrackerExpand() {
                @Override
                public void onShare(String channel) {
                    super.onShare(channel);
                }
            });
        }
    }

    private void setupPlayer() {
        mPlayer = new MediaPlayer();

        // Ends the prepareAsync() in startPlayback; playback starts at the current volume, with no
        // fade.
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
        mPlayer.setOnVideoSizeChangedListener(this);

        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // startPlayback is called only from here, so the video cannot load before a
                // surface exists to draw into.
                mSurface = new Surface(mTextureView.getSurfaceTexture());
                mPlayer.setSurface(mSurface);
                startPlayback();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Frees the player's surface. Returning true lets the view release the
                // SurfaceTexture itself.
                mSurface.release();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                // The first frame drawn to the texture starts the preview fade-out.
                if (!mPreviewFaded){
                    hidePreview();
                }
            }
        });

    }

    private void startPlayback() {

        mPlayer.setLooping(true);
        // Mutes the video while MainMusicManager reports its music as playing; nothing in this
        // class turns the volume back up.
        if (MainMusicManager.getInstance().isPlaying()){
            mPlayer.setVolume(0,0);
        }
        try {
            AssetManager assetManager = getResources().getAssets();
            // The asset name comes from MainAdapter for this index; any failure here is logged and
            // prepareAsync still runs.
            AssetFileDescriptor fd = assetManager.openFd(MainAdapter.getFileName(mIndex));
            mPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Prepares off the caller's thread; the prepared listener then starts playback.
        mPlayer.prepareAsync();
    }

    @Override
    public void onBackPressed() {
        // Pausing freezes the video while the preview fades back in over 200 ms. The real back
        // navigation, with its return transition, runs only when that fade ends.
        mPlayer.pause();
        mStatusBar.setVisibility(View.INVISIBLE);
        mPreImage.setVisibility(View.VISIBLE);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(200);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The qualified super call skips this override, so it does not start another fade.
                VideoActivity.super.onBackPressed();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mPreImage.startAnimation(alpha);

    }

    /**
     * ctx must be an Activity because it is cast for the scene transition; view is the shared
     * element, tagged "image" to match onCreate.
     */
    public static void start(Context ctx, Class cls, View view, int previewImgResId, int index) {
        Intent args = new Intent(ctx, cls);
        args.putExtra("pre_res", previewImgResId);
        args.putExtra("index", index);
        ActivityCompat
                .startActivity(
                        ctx,
                        args,
                        ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) ctx, view, "image")
                                .toBundle());
    }


    @Override
    public void finish() {
        super.finish();
        // Disables the window animation for the closing activity. It must follow finish().
        overridePendingTransition(0,0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null){
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Scales the view by 1/s, where s is the smaller of the video-to-container ratios, so the view
     * fills the container on both axes and overflows on one. Example: a 1920x1080 video in a
     * 1080x1920 root gives ratios 1.778 and 0.5625, s = 0.5625, and a 3413x1920 view. It relies on
     * the root having been measured already.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int videoWidth, int videoHeight) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTextureView.getLayoutParams();
        int containerWidth = mRoot.getMeasuredWidth();
        int containerHeight = mRoot.getMeasuredHeight();
        float scaleWidth = videoWidth * 1f / containerWidth;
        float scaleHeight = videoHeight * 1f / containerHeight;
        float s = Math.min(scaleWidth,scaleHeight);
        lp.width = (int) (videoWidth / s);
        lp.height = (int) (videoHeight / s);
        mTextureView.requestLayout();
    }

    /**
     * Sets the flag at once, then after 150 ms fades the preview from 1 to 0 over 300 ms.
     * setFillAfter keeps it transparent until the end listener hides it, and onBackPressed makes
     * it visible again with a new animation.
     */
    protected void hidePreview() {
        mPreviewFaded = true;
        mPreImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 淡出预览图，显示状态栏
                AlphaAnimation alpha = new AlphaAnimation(1, 0);
                alpha.setDuration(300);
                alpha.setFillAfter(true);
                alpha.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mStatusBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mPreImage.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mPreImage.startAnimation(alpha);
            }
        }, 150);
    }
}
