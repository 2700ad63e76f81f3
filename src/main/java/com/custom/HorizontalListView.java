/*
 * Lays out one view per adapter item side by side and scrolls them with a GestureDetector. Changes
 * in the adapter clear the children and request layout. onMeasure then builds every item's view at
 * once, with no recycling, and onLayout places the items left to right and records the furthest
 * scroll. Drags move the content within that range, and taps are mapped back to an item for
 * performItemClick.
 */
package com.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A row of the adapter's views that scrolls sideways; a tap on an item reports it to the
 * OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * The largest scrollX, set in onLayout: total child width minus this view's width, never below
     * zero.
     */
    private int maxScroll;
    private final GestureDetector gesture;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Dropping the children makes onMeasure rebuild them from the adapter on the next
            // layout pass.
            removeAllViewsInLayout();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector receive the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is positive when the finger moves left. The result is clamped to [0,
                // maxScroll]: for example, at scrollX 390 with maxScroll 400, dx 30 gives 400.
                scrollTo(Math.max(0, Math.min(maxScroll, getScrollX() + (int) dx)), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adds the scroll offset to turn the touch point into content coordinates, which
                // is where the children are laid out.
                float x = e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // Child order equals adapter order, so the child index is used as the
                        // adapter position.
                        performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        // Clears and rebuilds at once for the new adapter.
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are created only when none exist, so after the first pass later measures reuse
        // them.
        if (getChildCount() == 0 && adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                addViewInLayout(child, -1, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
            }
        }
        // Every child gets exactly this view's measured height.
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With an UNSPECIFIED parent, a child with a fixed pixel width gets exactly that width
            // and a WRAP_CONTENT child picks its own width.
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, child.getLayoutParams().width), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // For example, five 200px children in a 600px-wide view give x 1000 and maxScroll 400.
        maxScroll = Math.max(0, x - (right - left));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gesture.onTouchEvent(event);
    }
}
