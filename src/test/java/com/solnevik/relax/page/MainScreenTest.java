/*
 * Drives the launcher screen and the two "more" screens: greeting by hour, the split of spare
 * height, the guide overlay, the cards, and the daily order kept in AppSetting. The stored orders,
 * read with storedOrder, are the reference that cards and started intents are checked against.
 * click idles 10 ms so posted work runs, and next takes the next recorded started intent off the
 * queue.
 */
package com.solnevik.relax.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.relax.Host;
import com.solnevik.relax.R;
import com.solnevik.relax.core.AppSetting;
import com.solnevik.relax.core.BaseHolder;
import com.solnevik.relax.page.game.GameBaseActivity;
import com.solnevik.relax.page.game.GameBubbleActivity;
import com.solnevik.relax.page.game.GamePenActivity;
import com.solnevik.relax.page.game.GameSwitchActivity;
import com.solnevik.relax.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Indexed by the numbers in a stored game order, so GAMES[order[0]] is the activity the first
     * card opens.
     */
    private static final Class<?>[] GAMES = {GamePenActivity.class, GameBubbleActivity.class, GameSwitchActivity.class};

    private static int[] storedOrder(String key) {
        return JSONObject.parseObject(AppSetting.getInstance().getString(key, "")).getObject("date", int[].class);
    }

    private static void click(View view) {
        view.performClick();
        Host.idle(10);
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void greetingFollowsTheHour() throws Exception {
        TimeZone saved = TimeZone.getDefault();
        try {
            int[] hours = {9, 15, 21};
            String[] greetings = {"早上好", "下午好", "晚上好"};
            for (int i = 0; i < hours.length; i++) {
                // Picks the offset that makes the local hour the target, kept in -12..11: at 20:00
                // UTC, target 9 gives floorMod(1, 24) − 12 = −11, and 20 − 11 = 9.
                int offset = Math.floorMod(hours[i] - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
                TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
                MainActivity main = (MainActivity) Host.launch();
                assertEquals(greetings[i], main.mSayHello.getText().toString());
            }
        } finally {
            // Restoring the zone keeps later tests in the JVM from inheriting the last offset.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void spareHeightIsSplitAroundTheGreeting() throws Exception {
        MainActivity main = (MainActivity) Host.launch();
        Host.idle(100);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) main.mSayHello.getLayoutParams();
        // ds is the share added to the base top margin of 16; it is also the bottom margin and is
        // added to the 72 bottom padding, e.g. ds 100 gives 116, 100 and 172.
        int ds = params.topMargin - 16;
        assertTrue(ds > 0);
        assertEquals(ds, params.bottomMargin);
        assertEquals(72 + ds, main.mContentGroup.getPaddingBottom());
        // The content now fills the scroll view, less the remainder of the division by 3.
        assertTrue(main.mScroll.getHeight() - main.mContentGroup.getHeight() < 3);
    }

    @Test
    public void guideShowsAPairThenFadesAndIsRemoved() throws Exception {
        Activity main = Host.launch();
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The guide is the last view added to the decor; index 1 puts it directly above the window
        // content at 0.
        View guide = decor.getChildAt(decor.getChildCount() - 1);
        String left = Host.drawableName((ImageView) guide.findViewById(R.id.image_left));
        String right = Host.drawableName((ImageView) guide.findViewById(R.id.image_right));
        // Both halves come from one pair of drawables named ..._left and ..._right.
        assertTrue(left.endsWith("_left"));
        assertEquals(left.replace("_left", "_right"), right);

        assertEquals(1, decor.indexOfChild(guide));
        // After 2500 ms the guide has faded and left the decor.
        Host.idle(2500);
        assertEquals(-1, decor.indexOfChild(guide));
    }

    @Test
    public void gameCardsShowTodaysOrderAndOpenTheirGame() throws Exception {
        MainActivity main = (MainActivity) Host.launch();
        int[] order = storedOrder("game_list");
        int[] sorted = order.clone();
        Arrays.sort(sorted);
        // Sorting must yield 0, 1, 2, so the stored order is a permutation of the three games.
        assertTrue(Arrays.equals(new int[]{0, 1, 2}, sorted));
        // Two cards fit on the screen; each bound slot logs its impression.
        assertEquals(1, Collections.frequency(Host.events(), "Card.game.IM 1"));
        assertEquals(1, Collections.frequency(Host.events(), "Card.game.IM 2"));

        View card = main.mGamePager.findViewHolderForAdapterPosition(0).itemView;
        // Slots count from 1 in events: the card at position 0 logs "Card.game.CK 1".
        click(card);
        Intent intent = next(main);
        assertEquals(GAMES[order[0]].getName(), intent.getComponent().getClassName());
        // The "rect" extra carries the tapped card's bounds, and both static bitmaps are set
        // before the game starts.
        Rect rect = intent.getParcelableExtra("rect");
        assertEquals(card.getWidth(), rect.width());
        assertNotNull(GameBaseActivity.transitionBitmap);
        assertNotNull(GameBaseActivity.backgroundBitmap);
        assertTrue(Host.events().contains("Card.game.CK 1"));
    }

    @Test
    public void videoCardsShowTodaysOrderAndOpenTheVideo() throws Exception {
        MainActivity main = (MainActivity) Host.launch();
        int[] order = storedOrder("video_list");
        assertEquals(8, order.length);
        RecyclerView.ViewHolder holder = main.mVideoList.findViewHolderForAdapterPosition(1);
        ImageView preview = holder.itemView.findViewById(R.id.preview_image);
        // Drawables count from 1, so stored video n shows video_(n+1), and position 1 logs
        // impression slot 2.
        assertEquals("video_" + (order[1] + 1), Host.drawableName(preview));
        assertEquals(1, Collections.frequency(Host.events(), "Card.vedio.IM 2"));

        click(holder.itemView);
        Intent intent = next(main);
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        // The video screen gets the stored video number as "index" and its preview drawable id as
        // "pre_res".
        assertEquals(order[1], intent.getIntExtra("index", -1));
        assertEquals(MainAdapter.VIDEO_IMAGES[order[1]], intent.getIntExtra("pre_res", -1));
    }

    @Test
    public void moreGamesListsTheSameOrderShrinksWhileDraggingAndOpensTheGame() throws Exception {
        MainActivity main = (MainActivity) Host.launch();
        click(main.mMoreGame);
        Intent intent = next(main);
        GameListActivity list = Robolectric.buildActivity(GameListActivity.class, intent).setup().get();
        assertEquals(RecyclerView.VERTICAL, ((LinearLayoutManager) list.mRecycler.getLayoutManager()).getOrientation());
        assertEquals(3, list.mRecycler.getAdapter().getItemCount());

        View item = list.mRecycler.getChildAt(0);
        // Down at y 10 then a move to y 40 is a 30-pixel drag; 300 ms lets the item shrink to
        // 0.98, and the up returns it to 1.
        list.mRecycler.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.mRecycler.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 40, 0));
        Host.idle(300);
        assertEquals(0.98f, item.getScaleX(), 0.001f);
        list.mRecycler.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 40, 0));
        Host.idle(300);
        assertEquals(1f, item.getScaleX(), 0.001f);

        click(item);
        // The list's first item opens the same game as the first main card, since both follow the
        // stored order.
        assertEquals(GAMES[storedOrder("game_list")[0]].getName(), next(list).getComponent().getClassName());
        click(list.mClose);
        assertTrue(list.isFinishing());
    }

    @Test
    public void moreVideosShowsATwoColumnGridThatOpensTheVideo() throws Exception {
        MainActivity main = (MainActivity) Host.launch();
        click(main.mMoreVideo);
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, next(main)).setup().get();
        assertEquals(2, ((GridLayoutManager) list.mRecycler.getLayoutManager()).getSpanCount());
        assertEquals(8, list.mRecycler.getAdapter().getItemCount());

        // In the two-column grid child 3 is the right cell of the second row; child index equals
        // adapter position because the fresh list starts at the top.
        click(list.mRecycler.getChildAt(3));
        assertEquals(storedOrder("video_list")[3], next(list).getIntExtra("index", -1));
        click(list.mClose);
        assertTrue(list.isFinishing());
    }

    @Test
    public void storedOrderIsReusedOnlyWhenWrittenTodayWithTheRightLength() throws Exception {
        // Launching first creates the application that AppSetting reaches its preferences through.
        Activity activity = Host.launch();
        String today = Utils.formatDate("yyyyMMdd");
        AppSetting setting = AppSetting.getInstance();

        // Constructing an adapter replaces a game order dated in the past and writes today's date.
        setting.putString("game_list", "{\"date\":[2,1,0],\"time\":\"20000101\"}");
        new MainAdapter(MainAdapter.TYPE_LIST_GAME);
        assertEquals(today, JSONObject.parseObject(setting.getString("game_list", "")).getString("time"));

        // A video order written today but with 2 entries instead of 8 is replaced by a full one.
        setting.putString("video_list", "{\"date\":[0,1],\"time\":\"" + today + "\"}");
        new MainAdapter(MainAdapter.TYPE_LIST_VIDEO);
        assertEquals(8, storedOrder("video_list").length);

        // A today-dated, 8-entry order is kept exactly, and its first entry 7 makes position 0
        // show video_8.
        String kept = "{\"date\":[7,6,5,4,3,2,1,0],\"time\":\"" + today + "\"}";
        setting.putString("video_list", kept);
        MainAdapter adapter = new MainAdapter(MainAdapter.TYPE_MAIN_VIDEO);
        assertEquals(kept, setting.getString("video_list", ""));
        BaseHolder holder = adapter.createHolder(new FrameLayout(activity), 0);
        adapter.bindHolder(holder, 0);
        assertEquals("video_8", Host.drawableName((ImageView) holder.itemView.findViewById(R.id.preview_image)));
    }

    @Test
    public void aSlotLogsItsImpressionOnce() throws Exception {
        Activity activity = Host.launch();
        // The main screen's list already reported slot 1 at launch, so before is nonzero; two
        // binds from a new adapter add nothing, as a reported slot is not reported again in the
        // same process.
        MainAdapter adapter = new MainAdapter(MainAdapter.TYPE_MAIN_VIDEO);
        BaseHolder holder = adapter.createHolder(new FrameLayout(activity), 0);
        int before = Collections.frequency(Host.events(), "Card.vedio.IM 1");
        adapter.bindHolder(holder, 0);
        adapter.bindHolder(holder, 0);
        assertEquals(before, Collections.frequency(Host.events(), "Card.vedio.IM 1"));
        assertNotEquals(0, before);
    }
}
