/*
 * Runs a pen-clicking screen. A touch-down on the upper right of the pen head starts a press
 * animation, and the touch-up starts a release animation. Each one vibrates, plays a sound and
 * shifts the game group by an animated progress value. The shared `reversed` flag flips at the end
 * of every press, so the pen rests at progress 0 and -0.6 in turn, and the flag picks the sounds
 * and decides whether the click GIF shows. A counter shown in the title swaps the head and body
 * images on every hundredth press, taking indices from a stack.
 */
package com.solnevik.relax.page.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Service;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solnevik.relax.R;
import com.solnevik.relax.utils.Utils;
import com.solnevik.util.UiUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Stack;

/**
 * 圆珠笔
 */

public class GamePenActivity extends GameBaseActivity {


    /**
     * Parallel to bitouDrawables: showNextPicture uses one index for both arrays, so the two
     * arrays must keep the same length.
     */
    private int[] biganDrawables = new int[]{
            R.drawable.pic_bigan1, R.drawable.pic_bigan2, R.drawable.pic_bigan3, R.drawable.pic_bigan4,
            R.drawable.pic_bigan5};
    private int[] bitouDrawables = new int[]{
            R.drawable.pic_bitou1, R.drawable.pic_bitou2, R.drawable.pic_bitou3, R.drawable.pic_bitou4,
            R.drawable.pic_bitou5};
    /**
     * Indices into both drawable arrays, popped one per picture change and refilled by
     * showNextPicture once it is empty.
     */
    private Stack<Integer> pictureOrder = new Stack<>();

    public GamePenActivity() {
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_game_pen, null);
    }

    /**
     * Set by the binding class during ButterKnife.bind; a field stays null if its id is absent
     * from the inflated layout.
     */
    ImageView mGifView;
    ImageView mBiTou;
    ImageView mBiXing;
    GameGroup mGameGroup;

    /**
     * Vertical pixel shift at progress -1, set to 20 dp in onCreate.
     */
    private int scrollRange;
    /**
     * Factor by which the horizontal shift exceeds the vertical one in setScrollProgress.
     */
    private double slopeRatio;
    ValueAnimator pressAnimator;
    ValueAnimator releaseAnimator;
    /**
     * False while the pen rests at progress 0 and true while it rests at -0.6; flipped by every
     * end of the press animation.
     */
    private boolean reversed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the listener below reads mBiTou, since binding is what fills the view
        // fields.
        ButterKnife.bind(this);

        mTitle.setText("圆珠笔");
        mMask.setImageResource(R.drawable.bg);
        scrollRange = UiUtil.dp2px(this, 20f);
        // Touch-downs are accepted only above this height (100 dp in pixels) inside mBiTou.
        int end = UiUtil.dp2px(this, 100f);

        slopeRatio = 1.6902761459350586;

        initSounds();

        mBiTou.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    float x = event.getX();
                    float y = event.getY();
                    // Only the right half is accepted: with a width of 200 px, x = 150 passes and
                    // x = 80 does not. Returning true claims the gesture, so the matching
                    // ACTION_UP reaches this listener.
                    if (x > mBiTou.getWidth() / 2 && y < end) {
                        startPressAnimation();
                        return true;
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    startReleaseAnimation();
                    return true;
                }
                // Returning false on a rejected down means the rest of that gesture is not
                // delivered here, so no release follows.
                return false;
            }
        });

        // The first order holds indices 1 to 4 only (length minus one); index 0 enters only after
        // the stack is refilled. Because this is a stack, the last shuffled value is shown first.
        int[] ints = new int[biganDrawables.length - 1];
        for (int i = 1; i < biganDrawables.length; i++) {
            ints[i - 1] = i;
        }
        int[] shuffled = Utils.shuffle(ints);
        for (int i = 0; i < shuffled.length; i++) {
            pictureOrder.push(shuffled[i]);
        }
    }

    private void startPressAnimation() {
        // A press during a running press only jumps to its end, which fires onAnimationEnd and
        // flips `reversed`; it is not counted.
        if (pressAnimator != null && pressAnimator.isRunning()) {
            pressAnimator.end();
            return;
        }
        tapCount++;
        // True on the 100th, 200th and later presses.
        if (tapCount % 100 == 0) {
            showNextPicture();
        }

        mTitle.setText(String.format("圆珠笔  %d", tapCount));

        vibrate();
        playSound(true);

        // Built once and reused, so its listeners are attached only once.
        if (pressAnimator == null) {
            pressAnimator = new ValueAnimator();
            pressAnimator.setDuration(200);
            pressAnimator.setStartDelay(100);
            pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    setScrollProgress(progress);
                }
            });
            pressAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Also runs when end() is forced from startReleaseAnimation or by a repeated
                    // press.
                    reversed = !reversed;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // playClickGif reads `reversed` at this moment and shows the GIF only when the
                    // pen starts from 0.
                    playClickGif();
                }
            });
        }

        // The release animator has no end listener, so ending it here snaps the offset to its
        // final value without flipping `reversed`.
        if (releaseAnimator != null && releaseAnimator.isStarted()) {
            releaseAnimator.end();
        }
        // A reversed pen starts from -0.6 rather than 0; both paths end at -1.
        if (reversed) {
            pressAnimator.setFloatValues(-0.6f, -1f);
        } else {
            pressAnimator.setFloatValues(0f, -1f);
        }
        pressAnimator.start();
    }

    private int tapCount;

    /**
     * When the stack is empty it is refilled with every index 0 to 4, then one index is popped and
     * applied to the head and body together.
     */
    private void showNextPicture() {
        if (pictureOrder.isEmpty()) {
            int[] ints = new int[biganDrawables.length];
            for (int i = 0; i < biganDrawables.length; i++) {
                ints[i] = i;
            }
            int[] shuffled = Utils.shuffle(ints);
            for (int i = 0; i < shuffled.length; i++) {
                pictureOrder.add(shuffled[i]);
            }
        }
        int index = pictureOrder.pop();
        mBiTou.setImageResource(bitouDrawables[index]);
        mBiXing.setImageResource(biganDrawables[index]);

    }

    /**
     * Mirrors startPressAnimation: it moves from -1 back to 0, or to -0.6 when reversed, over 100
     * ms after a 50 ms delay.
     */
    private void startReleaseAnimation() {
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            releaseAnimator.end();
            return;
        }

        vibrate();
        playSound(false);

        if (releaseAnimator == null) {
            releaseAnimator = new ValueAnimator();
            releaseAnimator.setDuration(100);
            releaseAnimator.setStartDelay(50);
            releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (float) animation.getAnimatedValue();
                    setScrollProgress(v);
                }
            });
        }
        // Ending an unfinished press flips `reversed` through its end listener, so this must come
        // before the check below picks the release target.
        if (pressAnimator != null && pressAnimator.isStarted()) {
            pressAnimator.end();
        }
        if (reversed) {
            releaseAnimator.setFloatValues(-1f, -0.6f);
        } else {
            releaseAnimator.setFloatValues(-1f, 0f);
        }
        releaseAnimator.start();
    }


    /**
     * The vertical shift is scrollRange × progress, and the horizontal shift is the negated value
     * × slopeRatio, each truncated to an int. With scrollRange 40 px and progress -1, top = -40
     * and left = (int) 67.6 = 67; at -0.6, top = -24 and left = 40.
     */
    public void setScrollProgress(float progress) {
        float abs = scrollRange * progress;
        int top = (int) abs;
        int left = (int) (-abs * slopeRatio);
        mGameGroup.setOffset(top, left);

    }


    private void playClickGif() {
        if (!reversed) {
            RequestListener glideListener = new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target,
                        DataSource dataSource, boolean isFirstResource) {
                    return handleGifReady((GifDrawable) resource, model, target, dataSource, isFirstResource);
                }


                // Reads Glide's internal chain GifDrawable.state → frameLoader → gifDecoder
                // through reflection to reach getDelay(int), then plays the GIF once.
                public boolean handleGifReady(GifDrawable resource, Object model, Target<GifDrawable> target,
                        DataSource dataSource,
                        boolean isFirstResource) {
                    // Play the GIF once, then clear the view after the sum of its frame delays
                    try {
                        Field stateField = GifDrawable.class.getDeclaredField("state");
                        stateField.setAccessible(true);
                        Class gifStateClass = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                        Field gifFrameLoaderField = gifStateClass.getDeclaredField("frameLoader");
                        gifFrameLoaderField.setAccessible(true);

                        Class gifFrameLoaderClass = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                        Field gifDecoderField = gifFrameLoaderClass.getDeclaredField("gifDecoder");
                        gifDecoderField.setAccessible(true);
                        Class gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                        Object gifDecoder = gifDecoderField.get(gifFrameLoaderField.get(stateField.get(resource)));
                        Method getDelay = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                        getDelay.setAccessible(true);
                        resource.setLoopCount(1);

                        int frameCount = resource.getFrameCount();
                        // The delays of all frames are summed on top of 10 ms. Three frames of 100
                        // ms give 310 ms, after which the view's image is cleared.
                        int allDelay = 10;
                        for (int i = 0; i < frameCount; i++) {
                            allDelay += (int)getDelay.invoke(gifDecoder, i);
                        }
                        mGifView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mGifView.setImageBitmap(null);
                            }
                        }, allDelay);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Returning false lets Glide go on and place the GIF into mGifView.
                    return false;
                }
            };
            Glide.with(this)
                    .asGif()
                    .load(R.drawable.dianji)
                    .listener(glideListener)
                    .into(mGifView);

        }
    }


    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // No initial wait, then 20 ms on, 25 ms off and 20 ms on; -1 means the pattern does not
        // repeat.
        vibrator.vibrate(new long[]{0, 20, 25, 20}, -1);
    }

    private int soundPress1;
    private int soundPress2;
    private int soundUp4;
    private int soundUp2;
    SoundPool soundPool;

    /**
     * Picks one of four sounds by phase and state: press uses press2 when reversed and press1
     * otherwise; release uses up4 when reversed and up2 otherwise.
     */
    private void playSound(boolean isPress) {
        int soundId;
        if(isPress){
            soundId = reversed?soundPress2:soundPress1;
        }else {
            soundId = reversed?soundUp4:soundUp2;
        }
        // Full left and right volume, priority 0, loop 0 (play once), normal rate.
        soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
    }


    private void initSounds() {
        // Allows up to 10 sounds at once on the music stream; the ids returned by load() are what
        // playSound passes to play().
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundPress1 = soundPool.load(this, R.raw.press1, 1);
        soundPress2 = soundPool.load(this, R.raw.press2, 1);
        soundUp4 = soundPool.load(this, R.raw.up4, 1);
        soundUp2 = soundPool.load(this, R.raw.up2, 1);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null) {
            soundPool.release();
        }
    }

    private static final String TAG = "GamePenActivity";
}
