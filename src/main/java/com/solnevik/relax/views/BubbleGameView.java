/*
 * Shows a fixed grid of tappable bubbles and swaps between bubble layouts as each one is cleared.
 * setCheckPoint builds the layout as a list of Bubble rectangles. onDraw paints each bubble's
 * shadow and icon. onTouchEvent pops the bubble under a down or move event, which swaps its icon,
 * plays a pooled sound and vibrates. Each pop reports the running count to the listener, then
 * advanceIfCleared checks whether every bubble is popped and, if so, loads the next layout. The
 * sound pool is created in the constructor and released when the view is detached.
 */
package com.solnevik.relax.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solnevik.relax.R;
import com.solnevik.util.UiUtil;

import java.util.ArrayList;
import java.util.Random;

public class BubbleGameView extends View {

    /**
     * Holds three unpopped icons, and each Bubble picks one at random when it is created, so this
     * array must be filled before setCheckPoint first builds bubbles at the end of the
     * constructor.
     */
    Drawable[] normalIcons = null;
    /**
     * Holds three popped icons; pop replaces a bubble's icon with a random one of these.
     */
    Drawable[] selectedIcons = null;
    /**
     * Starts at -1 so the constructor's setCheckPoint(0) passes the same-value early return and
     * builds the first layout.
     */
    private int checkPoint = -1;

    private OnClickCountListener listener;

    /**
     * Shared by the layout choice in advanceIfCleared and the icon choice in Bubble.
     */
    Random random = new Random();

    /**
     * Replaced on every layout change; touch handling, drawing and the clear check all read
     * whichever list is current.
     */
    private ArrayList<Bubble> bubbles = null;

    private Drawable shadowDrawable;
    private int bubbleSpacing;
    private int bubbleSize;
    private int bubbleMargin;
    private int padding;
    /**
     * Counts pops across all layouts and is never reset, so the listener sees a running total.
     */
    private int clickCount;
    /**
     * Together with rows, gives the 7 by 12 grid that onMeasure sizes to; the layouts below also
     * use the literal 7 as the full row width.
     */
    private int columns = 7;
    private int rows = 12;

    SoundPool soundPool;
    int soundId;

    public BubbleGameView(Context context) {
        this(context, null);
    }

    public BubbleGameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //icon
        normalIcons = new Drawable[]{
                getResources().getDrawable(R.drawable.icon_nor_1),
                getResources().getDrawable(R.drawable.icon_nor_2),
                getResources().getDrawable(R.drawable.icon_nor_3)
        };
        selectedIcons = new Drawable[]{
                getResources().getDrawable(R.drawable.icon_sel_1),
                getResources().getDrawable(R.drawable.icon_sel_2),
                getResources().getDrawable(R.drawable.icon_sel_3)
        };
        shadowDrawable = getResources().getDrawable(R.drawable.bubble_shadow);

        // Sizes are converted to pixels once; the pitch from one cell to the next is bubbleSize +
        // bubbleSpacing.
        bubbleSpacing = UiUtil.dp2px(context, 3.0F);
        bubbleSize = UiUtil.dp2px(context, 44.0F);
        bubbleMargin = UiUtil.dp2px(context, 60.0F);
        padding = UiUtil.dp2px(context, 8.0F);

        initSound();

        setCheckPoint(0);
    }

    /**
     * Builds the layout for the given value: each bubble starts as a bubbleSize square, moves in
     * by padding, then by its column and row pitch. Any value other than 0 to 4 falls into the
     * final branch. Passing the current value returns without rebuilding, so popped bubbles stay
     * popped.
     */
    public void setCheckPoint(int problem) {
        if (checkPoint == problem) return;
        checkPoint = problem;
        bubbles = new ArrayList<>();
        // Layout 0 fills every cell: 12 rows of 7, so 84 bubbles.
        if (problem == 0) {
            for (int i = 0; i < rows; i++) {
                int top = (bubbleSize + bubbleSpacing) * i;
                //创建一行
                for (int j = 0; j < columns; j++) {
                    Bubble bubble = new Bubble();
                    Rect bounds = new Rect();
                    bounds.set(0, 0, bubbleSize, bubbleSize);
                    bounds.offset(padding, padding);
                    bounds.offset((bubbleSize + bubbleSpacing) * j, top);
                    bubble.setBounds(bounds);
                    bubbles.add(bubble);
                }
            }
        } else if (problem == 1) {
            for (int i = 0; i < rows; i++) {
                int count = 0;
                // Rows 0–5 grow from 2 to 7 bubbles; rows 6–11 use 7 - i % 6, so they shrink 7, 6,
                // 5, 4, 3, 2.
                if (i <= 5){
                    count = i + 2;
                } else {
                    count = 7 - i % 6;
                }
                // Centres a short row in the 7-cell width by shifting it half the pitch of the
                // unused cells. With 1dp = 1px, a count of 2 gives (7 - 2) * 47 / 2 = 117 after
                // integer division, so odd gaps put the row at half-cell offsets.
                int gap = (7 - count) * (bubbleSize + bubbleSpacing) / 2;
                int top = (bubbleSize + bubbleSpacing) * i;
                //创建一行
                for (int j = 0; j < count; j++) {
                    Bubble bubble = new Bubble();
                    Rect bounds = new Rect();
                    bounds.set(0, 0, bubbleSize, bubbleSize);
                    bounds.offset(padding, padding);
                    bounds.offset((bubbleSize + bubbleSpacing) * j, top);
                    bounds.offset(gap, 0);
                    bubble.setBounds(bounds);
                    bubbles.add(bubble);
                }
            }
        } else if (problem == 2) {
            for (int i = 0; i < rows; i++) {
                int count = 0;
                // Rows 0–6 grow from 1 to 7 bubbles; rows 7–11 each hold 2 centred bubbles.
                if (i <= 6) {
                    count = i + 1;
                } else {
                    count = 2;
                }
                int gap = (7 - count) * (bubbleSize + bubbleSpacing) / 2;
                int top = (bubbleSize + bubbleSpacing) * i;
                //创建一行
                for (int j = 0; j < count; j++) {
                    Bubble bubble = new Bubble();
                    Rect bounds = new Rect();
                    bounds.set(0, 0, bubbleSize, bubbleSize);
                    bounds.offset(padding, padding);
                    bounds.offset((bubbleSize + bubbleSpacing) * j, top);
                    bounds.offset(gap, 0);
                    bubble.setBounds(bounds);
                    bubbles.add(bubble);
                }
            }
        } else if (problem == 3) {
            for (int i = 0; i < rows; i++) {
                int count = 0;
                int gap = 0;
                int top = (bubbleSize + bubbleSpacing) * i;
                // Rows 0–2 hold 3, 5 and 7 centred bubbles.
                if (i <= 2) {
                    count = 2 * i + 3;
                } else if (3 <= i && i <= 8) {
                    count = 7;
                    //创建一行
                    for (int j = 0; j < count; j++) {
                        if (j <= 1 || j >= 5) {
                            Bubble bubble = new Bubble();
                            Rect bounds = new Rect();
                            bounds.set(0, 0, bubbleSize, bubbleSize);
                            bounds.offset(padding, padding);
                            bounds.offset((bubbleSize + bubbleSpacing) * j, top);
                            bubble.setBounds(bounds);
                            bubbles.add(bubble);
                        }
                    }
                    continue;
                } else {
                    // Rows 9–11 hold 7, 5 and 3 centred bubbles.
                    count = 7 - 2 * (i - 9);
                }
                gap = (7 - count) * (bubbleSize + bubbleSpacing) / 2;
                //创建一行
                for (int j = 0; j < count; j++) {
                    Bubble bubble = new Bubble();
                    Rect bounds = new Rect();
                    bounds.set(0, 0, bubbleSize, bubbleSize);
                    bounds.offset(padding, padding);
                    bounds.offset((bubbleSize + bubbleSpacing) * j, top);
                    bounds.offset(gap, 0);
                    bubble.setBounds(bounds);
                    bubbles.add(bubble);
                }
            }
        } else if (problem == 4) {
            for (int i = 0; i < rows; i++) {
                int top = (bubbleSize + bubbleSpacing) * i;
                //创建一行
                for (int j = 0; j < columns; j++) {
                    // These skips keep row 0 columns 2–4, row 1 columns 1–4, rows 2–3 columns 0–4,
                    // rows 4–9 columns 2–4, and all seven columns of rows 10–11.
                    if (i == 0 && j < 2) continue;
                    if (i == 1 && j < 1) continue;
                    if ((3 < i && i < 10) && j < 2) continue;
                    if (i < 10 && j > 4) continue;
                    Bubble bubble = new Bubble();
                    Rect bounds = new Rect();
                    bounds.set(0, 0, bubbleSize, bubbleSize);
                    bounds.offset(padding, padding);
                    bounds.offset((bubbleSize + bubbleSpacing) * j, top);
                    bubble.setBounds(bounds);
                    bubbles.add(bubble);
                }
            }
        } else {
            for (int i = 0; i < rows; i++) {
                int count = 7;
                int top = (bubbleSize + bubbleSpacing) * i;
                // Rows 0 and 11 hold 3 bubbles, rows 1 and 10 hold 5, rows 5 and 6 hold 3, and
                // every other row holds 7, each row centred.
                if (i == 0 || i == rows - 1) {
                    count = 3;
                } else if (i == 1 || i == rows - 2) {
                    count = 5;
                } else if (i == 5 || i == 6) {
                    count = 3;
                }
                int gap = (7 - count) * (bubbleSize + bubbleSpacing) / 2;
                //创建一行
                for (int j = 0; j < count; j++) {
                    Bubble bubble = new Bubble();
                    Rect bounds = new Rect();
                    bounds.set(0, 0, bubbleSize, bubbleSize);
                    bounds.offset(padding, padding);
                    bounds.offset((bubbleSize + bubbleSpacing) * j, top);
                    bounds.offset(gap, 0);
                    bubble.setBounds(bounds);
                    bubbles.add(bubble);
                }
            }
        }
        invalidate();
    }

    /**
     * Switches only when every bubble in the current list is popped. From layout 0 it jumps to a
     * random value from 1 to 6; from any other layout it goes back to 0, so layout 0 comes between
     * all the others. Values 5 and 6 both build the final branch's layout.
     */
    private void advanceIfCleared() {
        //设置下一关
        boolean next = true;
        for (int i = 0; i < bubbles.size(); i++) {
            Bubble bubble = bubbles.get(i);
            if (!bubble.popped) {
                next = false;
                break;
            }
        }
        if (next) {
            if (checkPoint == 0) {
                setCheckPoint(random.nextInt(6) + 1);
            } else {
                setCheckPoint(0);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and sizes exactly to the grid plus 16dp, which is
        // padding on both sides. With 1dp = 1px the width is 7*44 + 6*3 + 16 = 342 and the height
        // is 12*44 + 11*3 + 16 = 577.
        int width = bubbleSize * columns + (columns - 1) * bubbleSpacing + UiUtil.dp2px(getContext(), 16.0F);
        int height = bubbleSize * rows + (rows - 1) * bubbleSpacing + UiUtil.dp2px(getContext(), 16.0F);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and move both pop bubbles, so dragging a finger pops every bubble it passes over.
        if (event.getAction() == MotionEvent.ACTION_DOWN ||
                event.getAction() == MotionEvent.ACTION_MOVE) {
            final float x = event.getX();
            final float y = event.getY();
            // Handles at most one bubble per event: the loop breaks at the first rect that holds
            // the point, whether or not that bubble is popped. Touches in the spacing or the
            // padding hit nothing.
            for (int i = 0; i < bubbles.size(); i++) {
                Bubble bubble = bubbles.get(i);
                if (!bubble.contains((int) x, (int) y)) {
                    continue;
                }
                if (!bubble.popped) {
                    clickCount++;
                    bubble.pop();
                    // The redraw is posted 50 ms later rather than drawn at once.
                    postInvalidateDelayed(50);
                    if (listener != null) {
                        listener.onCountChanged(clickCount);
                    }
                    // This call may replace bubbles with a new layout; the break right after it
                    // ends the loop, so the old index is never used on the new list.
                    advanceIfCleared();
                }
                break;
            }
            // Consuming down and move keeps the rest of the gesture's move events coming to this
            // view; every other action goes to View's default handling.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bubbles == null || bubbles.isEmpty()) return;
        for (int i = 0; i < bubbles.size(); i++) {
            Bubble bubble = bubbles.get(i);
            bubble.draw(canvas);
        }
    }

    public void setListener(OnClickCountListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the running pop total after each pop.
     */
    public static interface OnClickCountListener {
        void onCountChanged(int count);
    }

    /**
     * Represents one cell: its square bounds, used for hit testing and for the icon, a larger
     * shadow rect, and a popped flag. It is an inner class so it can read the view's icons,
     * padding, random and sound.
     */
    class Bubble {
        public Rect bounds;
        public Rect shadowBounds;
        public boolean popped;
        Drawable icon = normalIcons[random.nextInt(3)];

        public Bubble() {
        }

        /**
         * Keeps the passed Rect itself. The shadow grows by padding on every side and shifts 4dp
         * down: with 1dp = 1px, bounds (8,8,52,52) give a shadow of (0,4,60,64).
         */
        public void setBounds(Rect rect) {
            bounds = rect;
            shadowBounds = new Rect(bounds);
            shadowBounds.inset(-padding, -padding);
            shadowBounds.offset(0, UiUtil.dp2px(getContext(), 4.0F));
        }

        public boolean contains(int x, int y) {
            return bounds.contains(x, y);
        }

        /**
         * Repeat calls do nothing, so the sound and the vibration happen once per bubble.
         */
        public void pop() {
            if (popped) {
                return;
            }
            popped = true;
            icon = selectedIcons[random.nextInt(3)];
            playSound();
            vibrate();
        }

        /**
         * Draws the shadow first so the icon sits on top; the one shared shadow drawable is given
         * new bounds for each bubble.
         */
        public void draw(Canvas canvas) {
            if (shadowBounds != null) {
                shadowDrawable.setBounds(shadowBounds);
                shadowDrawable.draw(canvas);
            }
            if (icon != null) {
                icon.setBounds(bounds);
                icon.draw(canvas);
            }
        }
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern waits 0 ms, vibrates 20, pauses 25 and vibrates 20; a repeat index of -1
        // plays it once.
        vibrator.vibrate(new long[]{0, 20, 25, 20}, -1);
    }

    private void playSound() {
        // Plays at full volume on both channels, with priority 0, no loop and normal rate.
        soundPool.play(soundId, 1, 1, 0, 0, 1);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view leaves the window when its screen is destroyed: free the pool with it.
        soundPool.release();
    }

    private void initSound() {
        // Allows up to 10 streams at once, so rapid pops can overlap. load returns the id that
        // play uses later.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(getContext(), R.raw.bubble, 1);
    }
}
