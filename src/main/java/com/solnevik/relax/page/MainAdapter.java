/*
 * Feeds the home screen rows and the list screens with game or video cards in an order that stays
 * the same for a whole day. The constructor picks game or video data by its mode, then restores a
 * stored index order from AppSetting or makes and stores a new shuffled one; getItemCount follows
 * that order's length. Each holder maps its adapter position through order to an index into the
 * image or banner arrays, logs a one-time impression on the home screen, and on click opens the
 * video screen or a game with a captured-bitmap transition.
 */
package com.solnevik.relax.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.solnevik.relax.R;
import com.solnevik.relax.core.AppSetting;
import com.solnevik.relax.core.BaseHolder;
import com.solnevik.relax.page.game.GameBaseActivity;
import com.solnevik.relax.page.game.GameBubbleActivity;
import com.solnevik.relax.page.game.GamePenActivity;
import com.solnevik.relax.page.game.GameSwitchActivity;
import com.solnevik.relax.utils.Analytics;
import com.solnevik.relax.utils.BitmapUtil;
import com.solnevik.relax.utils.Utils;
import com.solnevik.relax.views.RoundFrameLayout;
import com.solnevik.relax.views.TransImageView;

public class MainAdapter extends RecyclerView.Adapter {
    /**
     * MAIN modes are the home screen rows and LIST modes the full-screen lists; MAIN_GAME and
     * LIST_GAME use game data, the other two use video data.
     */
    public static final int TYPE_MAIN_GAME = 1;
    public static final int TYPE_MAIN_VIDEO = 2;
    public static final int TYPE_LIST_VIDEO = 3;
    public static final int TYPE_LIST_GAME = 4;

    /**
     * VIDEO_IMAGES and VIDEO_FILES are indexed by the same video index, so both must keep eight
     * entries in matching order.
     */
    public static final int[] VIDEO_IMAGES = {R.drawable.video_1, R.drawable.video_2, R.drawable.video_3, R.drawable.video_4,
            R.drawable.video_5, R.drawable.video_6, R.drawable.video_7, R.drawable.video_8};

    public static final String[] VIDEO_FILES = {"1.mp4", "2.mp4", "3.mp4", "4.mp4",
            "5.mp4", "6.mp4", "7.mp4", "8.mp4"};

    /**
     * Banner order matters: onViewClicked launches the pen game for index 0, bubble for 1 and
     * switch for anything else.
     */
    public static final int[] GAME_BANNERS = {R.drawable.game_banner_pen,
            R.drawable.game_banner_bubble, R.drawable.game_banner_switch};

    private int viewType = TYPE_MAIN_GAME;

    /**
     * Maps an adapter position to a content index; its length is also the item count.
     */
    private int[] order;

    public MainAdapter(int viewType) {
        this.viewType = viewType;
        // For game modes the JSON stored under game_list holds the index array under "date" and
        // the day string under "time". It is reused only when its length matches the banners and
        // its day equals today's yyyyMMdd string, so within one day the home row and the game list
        // show the same order.
        if (viewType == TYPE_MAIN_GAME || viewType == TYPE_LIST_GAME) {
            String dates = AppSetting.getInstance().getString("game_list", "");
            String time = Utils.formatDate("yyyyMMdd");
            if (!TextUtils.isEmpty(dates)) {
                JSONObject json = JSONObject.parseObject(dates);
                JSONArray ja = json.getJSONArray("date");
                String lt = json.getString("time");
                if (ja.size() == GAME_BANNERS.length && time.equals(lt)) {
                    order = new int[ja.size()];
                    for (int i = 0; i < ja.size(); i++) {
                        order[i] = ja.getIntValue(i);
                    }
                }
            }

            // Reached when nothing is stored, the stored day differs or the length is wrong: start
            // from 0, 1, 2, shuffle, and persist the result with today's day string.
            if (order == null) {
                int[] game = new int[GAME_BANNERS.length];
                for (int i = 0; i < game.length; i++) {
                    game[i] = i;
                }
                order = Utils.shuffle(game);
                JSONObject json = new JSONObject();
                json.put("date", order);
                json.put("time", time);
                AppSetting.getInstance().putString("game_list", json.toJSONString());
            }
        } else {
            // Video modes repeat the same scheme under video_list, checked against VIDEO_IMAGES,
            // so the home row and the video list share one daily order.
            String dates = AppSetting.getInstance().getString("video_list", "");
            String time = Utils.formatDate("yyyyMMdd");
            if (!TextUtils.isEmpty(dates)) {
                JSONObject json = JSONObject.parseObject(dates);
                JSONArray ja = json.getJSONArray("date");
                String lt = json.getString("time");
                if (ja.size() == VIDEO_IMAGES.length && time.equals(lt)) {
                    order = new int[ja.size()];
                    for (int i = 0; i < ja.size(); i++) {
                        order[i] = ja.getIntValue(i);
                    }
                }
            }

            if (order == null) {
                int[] vis = new int[VIDEO_IMAGES.length];
                for (int i = 0; i < vis.length; i++) {
                    vis[i] = i;
                }
                order = Utils.shuffle(vis);
                JSONObject json = new JSONObject();
                json.put("date", order);
                json.put("time", time);
                AppSetting.getInstance().putString("video_list", json.toJSONString());
            }
        }

    }

    /**
     * The viewType argument is ignored; the adapter's own mode picks holder and layout, and
     * LIST_GAME or any unknown mode falls through to the list game layout.
     */
    public BaseHolder createHolder(ViewGroup group, int viewType) {
        if (this.viewType == TYPE_MAIN_GAME)
            return new GameHolder(group, R.layout.holder_main_game);
        if (this.viewType == TYPE_MAIN_VIDEO)
            return new VideoHolder(group, R.layout.holder_main_video);
        if (this.viewType == TYPE_LIST_VIDEO)
            return new VideoHolder(group, R.layout.holder_list_video);

        return new GameHolder(group, R.layout.holder_list_game);
    }

    public void bindHolder(BaseHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((BaseHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        // Each position from 0 to length minus one therefore has an order entry when bind indexes
        // it.
        return order.length;
    }

    public static String getFileName(int i) {
        return VIDEO_FILES[i];
    }

    class VideoHolder extends BaseHolder<Integer> {
        TransImageView previewImage;
        RoundFrameLayout root;

        private Integer position;
        private Integer videoIndex = 0;

        public VideoHolder(ViewGroup group, int layout) {
            super(group, layout);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Integer data) {
            // data is the adapter position and order[data] turns it into the video index; with
            // order 5, 2, ... position 1 shows VIDEO_IMAGES[2].
            position = data;
            videoIndex = order[data];
            previewImage.setImageResource(VIDEO_IMAGES[videoIndex]);
            if (viewType == TYPE_MAIN_VIDEO) {
                // The impression key uses the position, not the video index, so each home-row slot
                // is logged only while Analytics reports its key as not shown; the logged label is
                // 1-based.
                String key = "video" + data;
                if (!Analytics.isShown(key)) {
                    Analytics.markShown(key);
                    Analytics.logEvent("Card.vedio.IM", String.valueOf(data + 1));
                }
            }
        }

        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.preview_image:
                case R.id.root:
                    // Opens the video screen with the preview view plus the image and index of the
                    // video in this slot.
                    VideoActivity.start(context, VideoActivity.class, previewImage, VIDEO_IMAGES[videoIndex], videoIndex);
                    if (viewType == TYPE_MAIN_VIDEO) {
                        Analytics.logEvent("Card.vedio.CK", String.valueOf(position + 1));
                    } else {
                        Analytics.logEvent("Card.vedio.more.CK", null);
                    }
                    break;
            }
        }

    }

    class GameHolder extends BaseHolder<Integer> {
        ImageView previewImage;
        FrameLayout root;

        private Integer position;
        private Integer gameIndex = 0;

        public GameHolder(ViewGroup group, int layout) {
            super(group, layout);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Integer data) {
            position = data;
            // Same position-to-index mapping as VideoHolder, against GAME_BANNERS.
            gameIndex = order[data];
            previewImage.setImageResource(GAME_BANNERS[gameIndex]);
            RequestOptions roundOptions = RequestOptions.bitmapTransform(new RoundedCorners(12));
            // Glide then loads the same banner with 12-pixel rounded corners into the view,
            // replacing the plain image set just above once the load finishes.
            Glide.with(context)
                    .asBitmap()
                    .apply(roundOptions)
                    .load(GAME_BANNERS[gameIndex])
                    .into(previewImage);
            if (viewType == TYPE_MAIN_GAME) {
                String key = "game" + data;
                if (!Analytics.isShown(key)) {
                    Analytics.markShown(key);
                    Analytics.logEvent("Card.game.IM", String.valueOf(data + 1));
                }
            }
        }

        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.preview_image:
                case R.id.root:
                    // The clicked view, either the image or the root frame, becomes the transition
                    // cover.
                    if (gameIndex == 0) {
                        startGameWithTransition(GamePenActivity.class, view);
                    } else if (gameIndex == 1) {
                        startGameWithTransition(GameBubbleActivity.class, view);
                    } else {
                        startGameWithTransition(GameSwitchActivity.class,view);
                    }
                    if (viewType == TYPE_MAIN_GAME) {
                        Analytics.logEvent("Card.game.CK", String.valueOf(position + 1));
                    } else {
                        Analytics.logEvent("Card.game.more.CK", null);
                    }
                    break;
            }
        }


        /**
         * 启动带转场动画的Activity
         *
         * @param cls 要启动的Activity
         */
        private void startGameWithTransition(Class cls, View cover) {
            // The two bitmaps reach the game screen through static fields on GameBaseActivity, so
            // they must be set before startActivity.
            Intent intent = new Intent(context, cls);
            //转场动画Bitmap
            Bitmap transBitmap = BitmapUtil.captureView(cover);
            // 隐藏转场的View
            cover.setVisibility(View.INVISIBLE);
            // The cover is hidden only for this capture, so the background bitmap shows the screen
            // without the card, and it is made visible again at once.
            Bitmap rootBitmap = BitmapUtil.captureView(cover.getRootView());
            cover.setVisibility(View.VISIBLE);
            GameBaseActivity.transitionBitmap = transBitmap;
            GameBaseActivity.backgroundBitmap = rootBitmap;
            Rect rect = new Rect();
            cover.getGlobalVisibleRect(rect);
            // getGlobalVisibleRect gives only the visible part. A card cut off at the left edge
            // has left 0, so left is rebuilt from right minus the full width; otherwise right is
            // rebuilt from left plus the width. Width 600 visible from 0 to 400 gives left -200.
            if (rect.left == 0) {
                rect.left = rect.right - cover.getWidth();
            } else {
                rect.right = rect.left + cover.getWidth();
            }
            intent.putExtra("rect", rect);
            context.startActivity(intent);
        }
    }
}
