/*
 * A container that stacks every child at its top-left padding corner. Each child is measured
 * against the group's width and a height derived from a fixed ratio, and the group takes the size
 * of its largest child. Any child whose tag is the string "trans", in any letter case, is shifted
 * by the offset passed to setOffset. Changing the offset asks for a fresh layout.
 */
package com.solnevik.relax.page.game;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class GameGroup extends ViewGroup{
    private int offsetX=0;
    private int offsetY=0;
    Rect bounds = new Rect();

    public GameGroup(Context context) {
        super(context);
    }

    public GameGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width =MeasureSpec.getSize(widthMeasureSpec);
        // The height follows a 1106:1576 width-to-height ratio. For example, a width of 553 gives
        // a height of 788.
        int height = (int) (width*1576f/1106f);
        int maxWidth=0;
        int maxHeight=0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // AT_MOST lets each child pick its own size up to these limits.
            view.measure(MeasureSpec.makeMeasureSpec(width,MeasureSpec.AT_MOST),MeasureSpec.makeMeasureSpec(height,MeasureSpec.AT_MOST));
            maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, view.getMeasuredHeight());
        }
        // Uses only the largest child's measurements and ignores padding and the incoming height
        // spec. With no children the group is 0 by 0.
        setMeasuredDimension(maxWidth,maxHeight);
    }

    public void setOffset(int x,int y){
        // An unchanged offset skips requestLayout.
        if(offsetX==x&&offsetY==y){
            return;
        }
        offsetX=x;
        offsetY=y;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object obj = child.getTag();
            // One Rect is reused for every child. Each child is placed at the padding origin with
            // its measured size.
            bounds.set(getPaddingLeft(),getPaddingTop(),getPaddingLeft()+child.getMeasuredWidth(),getPaddingTop()+child.getMeasuredHeight());
            if(obj instanceof String && ((String) obj).equalsIgnoreCase("trans")){
                bounds.offset(offsetX,offsetY);
            }
            child.layout(bounds.left,bounds.top,bounds.right,bounds.bottom);
        }
    }
}
