/*
 * Shows the full game list as a vertical RecyclerView whose cards come from a MainAdapter in
 * list-game mode. ButterKnife.bind fills the view fields and routes the close button to
 * onViewClicked, which finishes the activity.
 */
package com.solnevik.relax.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solnevik.relax.R;
import com.solnevik.relax.core.BaseActivity;

public class GameListActivity extends BaseActivity {

    ImageView mClose;
    RecyclerView mRecycler;


    private MainAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        // Must follow setContentView, because binding looks the views up in the layout just
        // inflated.
        ButterKnife.bind(this);

        LinearLayoutManager lm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecycler.setLayoutManager(lm);

        adapter = new MainAdapter(MainAdapter.TYPE_LIST_GAME);
        mRecycler.setAdapter(adapter);
    }

    public void onViewClicked() {
        finish();
    }
}
