/*
 * Shows the videos in a two-column vertical grid backed by a MainAdapter in TYPE_LIST_VIDEO mode;
 * the close button, wired by the binding class, finishes the activity.
 */
package com.solnevik.relax.page;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solnevik.relax.R;
import com.solnevik.relax.core.BaseActivity;

/**
 * 视频列表页
 */
public class VideoListActivity extends BaseActivity {

    /**
     * Assigned by VideoListActivity_ViewBinding, so these fields cannot be private.
     */
    ImageView mClose;
    RecyclerView mRecycler;
    private MainAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // Must run before mRecycler is used, as it is null until bound.
        ButterKnife.bind(this);
        mRecycler.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        mAdapter = new MainAdapter(MainAdapter.TYPE_LIST_VIDEO);
        mRecycler.setAdapter(mAdapter);
    }


    public void onViewClicked() {
        finish();
    }
}
