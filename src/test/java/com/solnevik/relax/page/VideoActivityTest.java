/*
 * Robolectric tests for the video screen that the main screen's second video card opens.
 * openVideoCard launches the host, clicks the card and builds VideoActivity from the intent the
 * click started. Robolectric never fires the texture callbacks, so surfaceAvailable and frameDrawn
 * call the screen's own listener in their place. Tests must call surfaceAvailable before asserting
 * on the player's state or volume. One SurfaceTexture per test instance records its release, so
 * the destroy step can prove that the view let go of it.
 */
package com.solnevik.relax.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.solnevik.relax.Host;
import com.solnevik.relax.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * A one-element array so the anonymous texture below can flip it; the first test reads it
     * after destroying the screen.
     */
    private final boolean[] released = {false};
    /**
     * Overrides release only to record the call, and still runs the real release so the texture is
     * freed as usual.
     */
    private final SurfaceTexture texture = new SurfaceTexture(0) {
        @Override
        public void release() {
            released[0] = true;
            super.release();
        }
    };

    /**
     * Stops any music a test started and idles 1100 ms of looper time so a fade begun here has run
     * before the next test.
     */
    @After
    public void stopMusic() {
        MainMusicManager.getInstance().fadeOut();
        Host.idle(1100);
    }

    /** Taps the second video card on the main screen and starts the screen it asks for. */
    private static ActivityController<VideoActivity> openVideoCard() throws Exception {
        MainActivity main = (MainActivity) Host.launch();
        // Adapter position 1 is the second card; idle(10) lets anything the click posted run
        // before the started intent is read.
        main.mVideoList.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.idle(10);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out when returned.
        return Robolectric.buildActivity(VideoActivity.class, intent).setup();
    }

    /** The video's player: the first one made after the launch. */
    private static ShadowMediaPlayer videoPlayer() {
        return shadowOf(Host.players.get(0));
    }

    /**
     * The host's part: Robolectric draws no TextureView, so give it a surface and say so. A new
     * player plays at full volume, where Robolectric's starts at 0.
     */
    private void surfaceAvailable(VideoActivity video) {
        Host.players.get(0).setVolume(1, 1);
        video.mTextureView.setSurfaceTexture(texture);
        // Calls the listener the screen installed on its TextureView, as the framework would once
        // a surface exists.
        video.mTextureView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 320, 470);
        Host.idle(10);
    }

    private void frameDrawn(VideoActivity video) {
        video.mTextureView.getSurfaceTextureListener().onSurfaceTextureUpdated(texture);
    }

    @Test
    public void videoCardPlaysItsVideoLoopedAndCloseGoesBack() throws Exception {
        ActivityController<VideoActivity> controller = openVideoCard();
        VideoActivity video = controller.get();
        // The default of -1 makes the VIDEO_IMAGES lookup below throw if the card sent no index.
        int index = video.getIntent().getIntExtra("index", -1);
        assertEquals(MainAdapter.VIDEO_IMAGES[index], shadowOf(video.mPreImage.getDrawable()).getCreatedFromResId());
        assertEquals("小治愈", video.mTitle.getText().toString());
        assertEquals(R.drawable.icon_kankan_share, shadowOf(video.mShare.getDrawable()).getCreatedFromResId());
        // The texture view starts hidden and only shows after a delay; 500 ms of idling is enough
        // for it to appear.
        assertEquals(View.INVISIBLE, video.mTextureView.getVisibility());
        Host.idle(500);
        assertEquals(View.VISIBLE, video.mTextureView.getVisibility());

        surfaceAvailable(video);
        ShadowMediaPlayer player = videoPlayer();
        assertEquals(Host.asset(MainAdapter.getFileName(index)), player.getDataSource());
        assertTrue(Host.players.get(0).isLooping());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // Full volume here because no main music is playing; the next test checks the muted case.
        assertEquals(1f, player.getLeftVolume(), 0f);

        frameDrawn(video);
        Host.idle(500);
        assertEquals(View.INVISIBLE, video.mPreImage.getVisibility());
        assertEquals(View.VISIBLE, video.mStatusBar.getVisibility());

        // Close pauses the player and swaps the preview back in at once, but finishing waits for a
        // delay of at most 250 ms.
        video.mClose.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertEquals(View.INVISIBLE, video.mStatusBar.getVisibility());
        assertEquals(View.VISIBLE, video.mPreImage.getVisibility());
        assertFalse(video.isFinishing());
        Host.idle(250);
        assertTrue(video.isFinishing());
        controller.destroy();
        // Destroy releases the player, which moves its shadow to END.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        // The destroyed screen's window has gone: the view released the texture.
        assertTrue(released[0]);
    }

    @Test
    public void videoIsMutedWhileMusicPlaysAndThePreviewFadesOnlyOnce() throws Exception {
        VideoActivity video = openVideoCard().get();
        MainMusicManager.getInstance().play("forest.mp3");
        Host.idle(10);
        // Music starts first, so the screen finds it playing when the surface arrives and sets
        // volume 0 over the 1 that surfaceAvailable set.
        surfaceAvailable(video);
        assertEquals(0f, videoPlayer().getLeftVolume(), 0f);

        frameDrawn(video);
        Host.idle(500);
        video.mClose.performClick();
        // A second frame after close, plus another 500 ms, leaves the preview showing: only the
        // first drawn frame hides it.
        frameDrawn(video);
        Host.idle(500);
        assertEquals(View.VISIBLE, video.mPreImage.getVisibility());
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void videoIsScaledToCoverTheScreen() throws Exception {
        // Built with no intent; the root still measures to the full 1920 px height the qualifier
        // gives at mdpi.
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        assertEquals(1920, video.mRoot.getMeasuredHeight());
        // A 1280 by 720 video on 1080 by 1920 must be scaled to cover: height wins at 1920 / 720,
        // so the width becomes 1280 * 1920 / 720 = 3413.33, cut to 3413.
        video.onVideoSizeChanged(null, 1280, 720);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) video.mTextureView.getLayoutParams();
        assertEquals(3413, lp.width);
        assertEquals(1920, lp.height);
    }

    @Test
    public void shareOpensTheShareSheetAndHearsTheChosenChannel() throws Exception {
        VideoActivity video = openVideoCard().get();
        video.mShare.performClick();
        assertTrue(Host.events().contains("Card.vedio.SHARE"));

        Intent chooser = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(video.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));

        // The chooser carries an IntentSender for reporting the pick; sending it with
        // EXTRA_CHOSEN_COMPONENT plays the system's part, and the package name shows up in the
        // logged channel event.
        IntentSender chosen = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        Intent pick = new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("org.chat", "org.chat.Send"));
        chosen.sendIntent(video, 0, pick, null, null);
        Host.idle(10);
        assertTrue(Host.events().contains("Share.CHANNEL org.chat"));
    }
}
