/*
 * Launches the app and checks the greeting is one of the three time-of-day texts, and that after
 * 100 ms the game pager (3 cards) and video list (8 cards) have laid-out children.
 */
package com.solnevik.relax.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solnevik.relax.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherScreenGreetsAndFillsBothCardLists() throws Exception {
        MainActivity main = (MainActivity) Host.launch();
        Host.idle(100);

        assertTrue(Arrays.asList("早上好", "下午好", "晚上好").contains(main.mSayHello.getText().toString()));
        assertEquals(3, main.mGamePager.getAdapter().getItemCount());
        assertEquals(8, main.mVideoList.getAdapter().getItemCount());
        assertTrue(main.mGamePager.getChildCount() > 0);
        assertTrue(main.mVideoList.getChildCount() > 0);
    }
}
