/*
 * Bubble-popping game page. It supplies activity_game_bubble as the base screen's content, sets
 * the title and the mask image, and registers itself with the game view. After that, each count
 * change from the view rewrites the title.
 */
package com.solnevik.relax.page.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.solnevik.relax.R;
import com.solnevik.relax.views.BubbleGameView;

public class GameBubbleActivity extends GameBaseActivity implements BubbleGameView.OnClickCountListener {
    BubbleGameView mGameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has added the game layout, so the game view can be found. This
        // second binding also reassigns the base fields and replaces their click listeners.
        ButterKnife.bind(this);
        mTitle.setText("挤泡泡");
        mGameView.setListener(this);
        mMask.setImageResource(R.drawable.game_bubble_bg);
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_game_bubble, null);
    }

    @Override
    public void onCountChanged(final int popCount) {
        // For example, a count of 5 sets the title to "挤泡泡  5".
        mTitle.setText(String.format("挤泡泡  %d",popCount));
    }
}
