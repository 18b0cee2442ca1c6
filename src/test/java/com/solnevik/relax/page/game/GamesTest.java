/*
 * Robolectric tests for the game screens that Host.openGame opens, with static touch, vibration
 * and PATTERN helpers that BubbleGameTest reuses. The shell test pauses Choreographer frames to
 * inspect the opening transition's first state, then unpauses and idles to watch it settle. It
 * also follows the static bitmaps GameBaseActivity hands from screen to screen until destroy
 * recycles and clears them. The pen and switch tests send synthetic touches at fractions of a
 * view's size, then read the title counter, sound pool, vibrator and looping player to see what
 * each press did. Main music is faded out after each test.
 */
package com.solnevik.relax.page.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.solnevik.relax.Host;
import com.solnevik.relax.R;
import com.solnevik.relax.page.MainMusicManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    /**
     * The vibration every counted press requests; vibration() reads the last pattern asked for, so
     * compare right after the press.
     */
    public static final long[] PATTERN = {0, 20, 25, 20};

    @After
    public void stopMusic() {
        MainMusicManager.getInstance().fadeOut();
        Host.idle(1100);
    }

    /**
     * Down time and event time are 0 and no meta state is set; the event goes straight to the
     * view, so x and y are in the view's own coordinates.
     */
    public static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Reads the pattern of the most recent vibrate call through the system vibrator's shadow.
     */
    public static long[] vibration() {
        Vibrator vibrator = (Vibrator) Host.context().getSystemService(Context.VIBRATOR_SERVICE);
        return shadowOf(vibrator).getPattern();
    }

    @Test
    public void shellPlaysTheCardTransitionAndPausesMusicWhileOpen() throws Exception {
        MainMusicManager music = MainMusicManager.getInstance();
        Host.giveMediaInfo();
        music.play("forest.mp3");
        Host.idle(1000);
        // Robolectric runs a started animation through at once unless its frames are paused:
        // pause them to see the screen as it opens.
        ShadowChoreographer.setPaused(true);
        ActivityController<GameBubbleActivity> controller = Host.openGame(1);
        GameBubbleActivity game = controller.get();
        // Opening a game pauses the main music; destroying it below resumes it.
        assertFalse(music.isPlaying());

        // Static hand-offs that GameBaseActivity exposes: the screen's background and the tapped
        // card's picture.
        Bitmap background = GameBaseActivity.backgroundBitmap;
        Bitmap card = GameBaseActivity.transitionBitmap;
        assertSame(background, ((BitmapDrawable) game.mBg.getDrawable()).getBitmap());
        // The card overlay is the last child added to the root and starts at the left edge of the
        // rect passed in the intent.
        ImageView overlay = (ImageView) game.mRoot.getChildAt(game.mRoot.getChildCount() - 1);
        assertSame(card, ((BitmapDrawable) overlay.getDrawable()).getBitmap());
        Rect rect = game.getIntent().getParcelableExtra("rect");
        assertEquals(rect.left, ((ViewGroup.MarginLayoutParams) overlay.getLayoutParams()).leftMargin);
        assertEquals(View.INVISIBLE, game.mAnimationContent.getVisibility());
        assertEquals(View.VISIBLE, game.mMask.getVisibility());

        // The card shrinks, grows while fading and goes; the content fades in, then the mask out.
        ShadowChoreographer.setPaused(false);
        Host.idle(1000);
        assertEquals(View.VISIBLE, game.mAnimationContent.getVisibility());
        // After the transition the overlay is removed from the root (index -1) and the mask is
        // GONE.
        assertEquals(-1, game.mRoot.indexOfChild(overlay));
        assertEquals(View.GONE, game.mMask.getVisibility());

        game.mShare.performClick();
        Host.idle(10);
        assertTrue(Host.events().contains("Card.game.SHARE"));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(game).getNextStartedActivity().getAction());
        game.mClose.performClick();
        assertTrue(game.isFinishing());

        controller.destroy();
        assertTrue(music.isPlaying());
        // Destroy recycles both handed-off bitmaps and nulls the static fields.
        assertTrue(background.isRecycled() && card.isRecycled());
        assertNull(GameBaseActivity.backgroundBitmap);
        assertNull(GameBaseActivity.transitionBitmap);
    }

    @Test
    public void aGameClosedAfterTheNextOneOpenedLeavesTheNextOnesBitmaps() throws Exception {
        ActivityController<GameBubbleActivity> first = Host.openGame(1);
        GameSwitchActivity second = Host.<GameSwitchActivity>openGame(2).get();
        // The second game has already replaced the static bitmaps, so destroying the first must
        // leave the second's background unrecycled and still stored in backgroundBitmap.
        first.destroy();
        assertFalse(((BitmapDrawable) second.mBg.getDrawable()).getBitmap().isRecycled());
        assertSame(((BitmapDrawable) second.mBg.getDrawable()).getBitmap(), GameBaseActivity.backgroundBitmap);
    }

    @Test
    public void penPressCountsSoundsClicksAndSlidesThePen() throws Exception {
        GamePenActivity pen = Host.<GamePenActivity>openGame(0).get();
        Host.idle(1000);
        View moving = pen.mGameGroup.findViewWithTag("trans");
        int restLeft = moving.getLeft();
        int restTop = moving.getTop();

        // A press at three quarters of the cap's width and 10 px down lands on the cap and counts.
        touch(pen.mBiTou, MotionEvent.ACTION_DOWN, pen.mBiTou.getWidth() * 0.75f, 10);
        assertEquals("圆珠笔  1", pen.mTitle.getText().toString());
        assertTrue(shadowOf(pen.soundPool).wasResourcePlayed(R.raw.press1));
        assertArrayEquals(PATTERN, vibration());
        // Glide decodes the GIF off the main thread, so the loop both runs the looper and sleeps
        // real time, for at most about 5 s.
        for (int i = 0; i < 500 && !(pen.mGifView.getDrawable() instanceof GifDrawable); i++) {
            Host.idle(10);
            Thread.sleep(10);
        }
        assertTrue(pen.mGifView.getDrawable() instanceof GifDrawable);
        Host.idle(300);
        assertNull(((BitmapDrawable) pen.mGifView.getDrawable()).getBitmap());
        // Progress -1: 20 dp up the slant's x and 20 * 1.69 down.
        assertEquals(restLeft - 20, moving.getLeft());
        // 20 * 1.69 = 33.8, which the layout cuts to 33 px (default mdpi, so dp equals px).
        assertEquals(restTop + 33, moving.getTop());

        touch(pen.mBiTou, MotionEvent.ACTION_UP, pen.mBiTou.getWidth() * 0.75f, 10);
        Host.idle(200);
        assertTrue(shadowOf(pen.soundPool).wasResourcePlayed(R.raw.up4));
        // Every other press rests at progress -0.6.
        assertEquals(restLeft - 12, moving.getLeft());
        // 0.6 * 20 * 1.69 = 20.28, cut to 20 px.
        assertEquals(restTop + 20, moving.getTop());
    }

    @Test
    public void penIgnoresPressesOffTheCapAndSwapsPicturesEveryHundredPressesInAShuffledRound() throws Exception {
        GamePenActivity pen = Host.<GamePenActivity>openGame(0).get();
        // Neither a press at a quarter of the width nor one 101 px down counts, so the title keeps
        // no count suffix.
        touch(pen.mBiTou, MotionEvent.ACTION_DOWN, pen.mBiTou.getWidth() * 0.25f, 10);
        touch(pen.mBiTou, MotionEvent.ACTION_DOWN, pen.mBiTou.getWidth() * 0.75f, 101);
        assertEquals("圆珠笔", pen.mTitle.getText().toString());

        Set<String> round = new HashSet<>();
        for (int press = 1; press <= 400; press++) {
            touch(pen.mBiTou, MotionEvent.ACTION_DOWN, pen.mBiTou.getWidth() * 0.75f, 10);
            if (press % 100 == 0) {
                // Every hundredth press changes the picture; the cap and body names must pair,
                // with bitou swapped for bigan.
                String cap = Host.drawableName(pen.mBiTou);
                assertEquals(cap.replace("bitou", "bigan"), Host.drawableName(pen.mBiXing));
                round.add(cap);
            }
        }
        // 400 presses and four swaps; the set collects the four cap names shown.
        assertEquals("圆珠笔  400", pen.mTitle.getText().toString());
        // The first picture is already on screen, so the first round shows the other four.
        assertEquals(new HashSet<>(java.util.Arrays.asList("pic_bitou2", "pic_bitou3", "pic_bitou4", "pic_bitou5")), round);
    }

    @Test
    public void switchTogglesLightAndInsectsInsideItsAreaOnly() throws Exception {
        GameSwitchActivity game = Host.<GameSwitchActivity>openGame(2).get();
        View image = game.mSwitch;
        // The switch image is laid out square, so its centre is at half of either side.
        assertEquals(image.getWidth(), image.getHeight());
        ShadowMediaPlayer insects = null;
        // Finds the looping insects player by its asset data source among the players made so far.
        for (android.media.MediaPlayer player : Host.players) {
            if (Host.asset("insects.mp3").equals(shadowOf(player).getDataSource())) {
                insects = shadowOf(player);
            }
        }

        // A press near the corner at (10, 10) lies outside the switch's active area and leaves the
        // count at zero.
        touch(image, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals("开关", game.mTitle.getText().toString());
        float x = image.getWidth() / 2f;
        float y = image.getHeight() / 2f;
        // The first centre press turns the light off: the image is not selected, the bar and dark
        // mask show, and the sound and vibration play.
        touch(image, MotionEvent.ACTION_DOWN, x, y);
        assertEquals("开关  1", game.mTitle.getText().toString());
        assertFalse(image.isSelected());
        assertEquals(View.VISIBLE, game.mBar.getVisibility());
        assertEquals(View.VISIBLE, game.mDarkMask.getVisibility());
        assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.switch_ring));
        assertArrayEquals(PATTERN, vibration());
        // Insects start only after a delay; idling 1000 ms lets the pending start run.
        assertFalse(insects.isReallyPlaying());
        Host.idle(1000);
        assertTrue(insects.isReallyPlaying());

        // The second press turns the light back on (selected), hides the bar and stops the
        // insects.
        touch(image, MotionEvent.ACTION_DOWN, x, y);
        Host.idle(10);
        assertTrue(image.isSelected());
        assertEquals(View.INVISIBLE, game.mBar.getVisibility());
        assertFalse(insects.isReallyPlaying());

        // Off and straight back on: the pending start is dropped.
        touch(image, MotionEvent.ACTION_DOWN, x, y);
        touch(image, MotionEvent.ACTION_DOWN, x, y);
        // 1100 ms is past the 1000 ms that started the insects before, so silence here means the
        // start was dropped, not just late.
        Host.idle(1100);
        // Four centre presses in all; the corner press did not count.
        assertEquals("开关  4", game.mTitle.getText().toString());
        assertFalse(insects.isReallyPlaying());
    }
}
