/*
 * Exercises the main screen's music bar with the shared MainMusicManager singleton: restoring the
 * saved track, choosing, playing, pausing, the track panel and fading. Because the manager
 * outlives each test, stopMusic fades it out, waits 1100 ms and releases the player so the next
 * test starts clean. Data sources are compared with Host.asset, which resolves an asset the same
 * way the app's player does.
 */
package com.solnevik.relax.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.relax.Host;
import com.solnevik.relax.R;
import com.solnevik.relax.core.AppSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicBarTest {

    private final MainMusicManager music = MainMusicManager.getInstance();

    @After
    public void stopMusic() {
        music.fadeOut();
        Host.idle(1100);
        music.release();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Host.idle(10);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.music_title)).getText().toString();
    }

    /**
     * An item counts as marked only when its "round" frame has a foreground and its "indicator" is
     * visible, so a half-updated item fails.
     */
    private static boolean marked(Activity activity, int item) {
        View v = activity.findViewById(item);
        return ((FrameLayout) v.findViewWithTag("round")).getForeground() != null
                && v.findViewWithTag("indicator").getVisibility() == View.VISIBLE;
    }

    /**
     * The most recently created player, the one carrying the current track in these tests.
     */
    private static MediaPlayer player() {
        return Host.players.get(Host.players.size() - 1);
    }

    @Test
    public void savedTrackIsRestoredChosenPlayedAndPaused() throws Exception {
        // Saved index 1 is the second track, so the bar shows 小雨, marks item2 and puts pic_rain on
        // the disc.
        AppSetting.getInstance().putInt("music_index", 1);
        Activity main = Host.launch();
        assertEquals("小雨", title(main));
        assertTrue(marked(main, R.id.item2));
        ImageView disc = main.findViewById(R.id.music_image);
        assertEquals(R.drawable.pic_rain, shadowOf(disc.getDrawable()).getCreatedFromResId());

        click(main, R.id.play);
        // One second lets the fade-in reach volume 1 and the disc start turning.
        Host.idle(1000);
        assertTrue(main.findViewById(R.id.play).isActivated());
        assertTrue(music.isPlaying());
        ShadowMediaPlayer rain = shadowOf(player());
        assertEquals(Host.asset("rain.mp3"), rain.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, rain.getState());
        assertEquals(1f, rain.getLeftVolume(), 0.01f);
        assertNotEquals(0f, disc.getRotation());

        // Tapping the bar opens the track panel with a blurred picture behind it.
        click(main, R.id.bottom_group);
        Host.idle(300);
        ImageView blur = main.findViewById(R.id.buler);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_group).getVisibility());
        assertEquals(View.VISIBLE, blur.getVisibility());
        assertNotNull(blur.getDrawable());

        // Choosing item3 saves index 2, moves the mark and plays sea.mp3.
        click(main, R.id.item3);
        Host.idle(1000);
        assertEquals(2, AppSetting.getInstance().getInt("music_index", -1));
        assertEquals("海洋", title(main));
        assertTrue(marked(main, R.id.item3));
        assertFalse(marked(main, R.id.item2));
        assertEquals(Host.asset("sea.mp3"), shadowOf(player()).getDataSource());
        assertTrue(shadowOf(player()).isReallyPlaying());

        click(main, R.id.close);
        Host.idle(300);
        assertEquals(View.GONE, main.findViewById(R.id.fl_group).getVisibility());
        assertEquals(View.GONE, blur.getVisibility());

        click(main, R.id.play);
        // Pausing fades out first, so PAUSED is reached only after the fade time.
        Host.idle(1100);
        assertFalse(main.findViewById(R.id.play).isActivated());
        assertFalse(music.isPlaying());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player()).getState());
    }

    @Test
    public void outOfRangeIndexFallsBackToTheFirstTrackAndChoosingItAgainDoesNothing() throws Exception {
        // Index 5 is out of range, so the first track 森林 is used; tapping the item already chosen
        // starts nothing and logs no "Music.CHOOSE" event.
        AppSetting.getInstance().putInt("music_index", 5);
        Activity main = Host.launch();
        assertEquals("森林", title(main));
        assertTrue(marked(main, R.id.item1));

        click(main, R.id.item1);
        assertFalse(music.isPlaying());
        assertFalse(Host.events().contains("Music.CHOOSE 森林"));
    }

    @Test
    public void fadingBackInBeforeTheFadeOutEndsKeepsPlaying() {
        // Robolectric runs an animation through at once unless its frames are paused.
        ShadowChoreographer.setPaused(true);
        // Called directly because no activity is launched here.
        Host.giveMediaInfo();
        music.play("forest.mp3");
        Host.idle(1100);
        // 25 steps of 20 ms stop partway through the fade-out; fading in must cancel it, so after
        // 60 more steps the player is still started at full volume.
        music.fadeOut();
        for (int i = 0; i < 25; i++) {
            Host.idle(20);
        }
        music.fadeIn();
        for (int i = 0; i < 60; i++) {
            Host.idle(20);
        }
        assertTrue(music.isPlaying());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
        assertEquals(1f, shadowOf(player()).getLeftVolume(), 0.01f);
    }

    @Test
    public void leavingTheMainScreenReleasesThePlayerWhetherOrNotMusicPlayed() throws Exception {
        Host.giveMediaInfo();
        // The first activity never plays; the second plays, and destroying it stops playback at
        // once and leaves the player in END after the fade time.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.play);
        MediaPlayer played = player();
        main.destroy();
        assertFalse(music.isPlaying());
        Host.idle(1100);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
    }
}
