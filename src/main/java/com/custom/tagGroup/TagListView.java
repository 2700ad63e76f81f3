/*
 * A ViewGroup that places its TextView tags from left to right and starts a new row when the next
 * tag would overflow the width. initStyle must run before addTag, because addTag inflates the
 * stored layout and applies the stored background. onMeasure and onLayout share flow: the first
 * only sums the row heights, and the second also positions the children. Clicks go to the
 * listener, which can call setCheckedTag to restyle the chosen view.
 */
package com.custom.tagGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Tags laid out in rows that wrap; one of them can be checked at a time.
 */
public class TagListView extends ViewGroup {
    /**
     * Resource ids set by initStyle and read by every later addTag.
     */
    private int layout, background;
    private OnTagClickListener listener;

    public interface OnTagClickListener {
        void onTagClick(TextView tagView, Tag tag);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Each tag is a TextView inflated from layout, on the background drawable. */
    public void initStyle(int layout, int background) {
        this.layout = layout;
        this.background = background;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void addTag(final Tag tag) {
        // Inflating against this group gives the tag MarginLayoutParams through
        // generateLayoutParams. Because attachToRoot is false, addView below attaches it exactly
        // once.
        final TextView view = (TextView) LayoutInflater.from(getContext()).inflate(layout, this, false);
        view.setText(tag.getTitle());
        view.setBackgroundResource(background);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagClick(view, tag);
                }
            }
        });
        addView(view);
    }

    /** Checks tag (on view) and unchecks the others. */
    public void setCheckedTag(TextView view, Tag tag, int checkedBackground, int background, int checkedColor, int color) {
        // Every child is restyled and matched to view by identity. Exactly one child ends up
        // checked when view is a child of this group, and none otherwise.
        for (int i = 0; i < getChildCount(); i++) {
            TextView child = (TextView) getChildAt(i);
            boolean checked = child == view;
            child.setBackgroundResource(checked ? checkedBackground : background);
            child.setTextColor(checked ? checkedColor : color);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first because flow reads their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = flow(width - getPaddingLeft() - getPaddingRight(), false) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the summed height unless the parent's spec caps or fixes it. The width
        // always takes the spec size.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /** Places the tags in rows of the given width; returns the height they take. */
    private int flow(int width, boolean layout) {
        // x is the width used so far in the current row, y is that row's top, and row is the
        // height of its tallest child, margins included.
        int x = 0, y = 0, row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // The x > 0 check gives a tag wider than the whole row a row of its own rather than an
            // empty row before it. Example: with width 300 and three tags 120 wide, the third sees
            // x=240 and 360 > 300, so it starts row two at y equal to the taller of the first two.
            if (x > 0 && x + w > width) {
                x = 0;
                y += row;
                row = 0;
            }
            if (layout) {
                int left = getPaddingLeft() + x + lp.leftMargin, top = getPaddingTop() + y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += w;
            row = Math.max(row, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        // Adds the last row's height. With no children the result is 0.
        return y + row;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Every child needs MarginLayoutParams because flow casts each child's params to that
        // type.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
