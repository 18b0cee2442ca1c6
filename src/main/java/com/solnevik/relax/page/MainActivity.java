/*
 * Home screen: after inflating and binding the layout it builds two horizontal card rows, games
 * and videos, each backed by a MainAdapter, sets a time-of-day greeting, and adjusts spacing once
 * the layout is measured. A GuideHelper is created in a post so it runs after the current layout
 * pass. The two more buttons log an analytics event and open the full game or video list.
 * Destroying the activity releases the shared MainMusicManager instance.
 */
package com.solnevik.relax.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnevik.relax.R;
import com.solnevik.relax.core.BaseActivity;
import com.solnevik.relax.page.game.GuideHelper;
import com.solnevik.relax.utils.Analytics;
import com.solnevik.relax.views.MusicSelectHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MainActivity extends BaseActivity {


    TextView mSayHello;
    ImageView mMoreGame;
    RecyclerView mGamePager;
    ImageView mMoreVideo;
    RecyclerView mVideoList;
    FrameLayout mTopGroup;
    FrameLayout mRoot;

    private MusicSelectHelper musicSelector;
    MainAdapter gameAdapter;
    ViewGroup mScroll;
    ViewGroup mContentGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Posted to mRoot's queue so the helper is created after layout rather than in the middle
        // of onCreate.
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                new GuideHelper(MainActivity.this);
            }
        });
        initLists();
        updateGreeting();
    }

    private void updateGreeting() {
        Calendar calendar = GregorianCalendar.getInstance();
        // Seconds since midnight; at 14:30:00 this is 52200, which is at least 43200 (noon) and
        // below 64800 (18:00), so the afternoon greeting is chosen.
        int s = calendar.get(Calendar.HOUR_OF_DAY) * 3600
                + calendar.get(Calendar.MINUTE) * 60
                + calendar.get(Calendar.SECOND);
        if (s < 12 * 3600) {
            mSayHello.setText("早上好");
        } else if (s < 18 * 3600) {
            mSayHello.setText("下午好");
        } else {
            mSayHello.setText("晚上好");
        }
        // Runs after measurement so both heights are real. When the content is shorter than the
        // scroll view, a third of the slack goes to each of the greeting's top margin, its bottom
        // margin and the content's bottom padding; sh 1800 and gh 1500 give ds 100, adding 300 in
        // total. Integer division can leave up to two pixels unused.
        mScroll.post(new Runnable() {
            @Override
            public void run() {
                int sh = mScroll.getMeasuredHeight();
                int gh = mContentGroup.getMeasuredHeight();
                if (gh < sh) {
                    int ds = (sh - gh) / 3;
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) (mSayHello.getLayoutParams());
                    params.topMargin += ds;
                    params.bottomMargin += ds;
                    mContentGroup.setPadding(mContentGroup.getPaddingLeft(),
                            mContentGroup.getPaddingTop(), mContentGroup.getPaddingRight(),
                            mContentGroup.getPaddingBottom() + ds);
                }
            }
        });
    }

    private void initLists() {

        musicSelector = new MusicSelectHelper(mRoot);

        LinearLayoutManager lmg = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mGamePager.setLayoutManager(lmg);
        gameAdapter = new MainAdapter(MainAdapter.TYPE_MAIN_GAME);
        mGamePager.setAdapter(gameAdapter);

        LinearLayoutManager lmv = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mVideoList.setLayoutManager(lmv);

        MainAdapter mainAdapter = new MainAdapter(MainAdapter.TYPE_MAIN_VIDEO);
        mVideoList.setAdapter(mainAdapter);
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.more_game:
                Analytics.logEvent("Card.game.MORE", null);
                startActivity(new Intent(this, GameListActivity.class));
                break;
            case R.id.more_video:
                Analytics.logEvent("Card.vedio.MORE", null);
                startActivity(new Intent(this, VideoListActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainMusicManager.getInstance().release();
    }
}
