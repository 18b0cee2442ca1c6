/*
 * Drives the bubble board with GamesTest's touch helper and reads the title's counter to see which
 * touches popped a bubble, and that clearing the board brings a new layout.
 */
package com.solnevik.relax.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import com.solnevik.relax.Host;
import com.solnevik.relax.R;
import com.solnevik.relax.page.game.GameBubbleActivity;
import com.solnevik.relax.page.game.GamesTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BubbleGameTest {

    @Test
    public void bubblesPopOnceEachByTouchOrDragAndAClearedBoardGivesANewLayout() throws Exception {
        GameBubbleActivity game = Host.<GameBubbleActivity>openGame(1).get();
        BubbleGameView board = (BubbleGameView) game.findViewById(R.id.game_view);
        GamesTest.touch(board, MotionEvent.ACTION_DOWN, 30, 30);
        // A second press on the same spot does not count: each bubble pops once.
        GamesTest.touch(board, MotionEvent.ACTION_DOWN, 30, 30);
        assertEquals("挤泡泡  1", game.mTitle.getText().toString());
        assertTrue(shadowOf(board.soundPool).wasResourcePlayed(R.raw.bubble));
        assertArrayEquals(GamesTest.PATTERN, GamesTest.vibration());
        // A move to x = 77, one 47 px step right, pops the neighbouring bubble by dragging alone.
        GamesTest.touch(board, MotionEvent.ACTION_MOVE, 77, 30);
        assertEquals("挤泡泡  2", game.mTitle.getText().toString());

        // Moves over all 84 centres of a 7 by 12 grid, 47 px apart from (30, 30); popped cells add
        // nothing.
        for (int row = 0; row < 12; row++) {
            for (int column = 0; column < 7; column++) {
                GamesTest.touch(board, MotionEvent.ACTION_MOVE, 30 + 47 * column, 30 + 47 * row);
            }
        }
        // 84 distinct cells and 84 pops: the first board filled every cell, and clearing it gives
        // the new layout tried below.
        assertEquals("挤泡泡  84", game.mTitle.getText().toString());
        // The top-left cell is empty in every shape; the cell at (130, 500) is filled in all.
        GamesTest.touch(board, MotionEvent.ACTION_DOWN, 30, 30);
        assertEquals("挤泡泡  84", game.mTitle.getText().toString());
        GamesTest.touch(board, MotionEvent.ACTION_DOWN, 130, 500);
        assertEquals("挤泡泡  85", game.mTitle.getText().toString());
    }
}
