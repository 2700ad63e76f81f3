/*
 * Moves the screen's content into itself and lets a rightward drag that starts near the left edge
 * slide the content. The touch is taken from the children only once the finger moves right.
 * Letting go past a third of the width closes the screen; otherwise the content slides back.
 */
package com.base.swipeback;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps a screen's content: a swipe that starts at the left edge drags the content, and releasing
 * it past a third of the width closes the screen.
 */
public class SwipeBackLayout extends FrameLayout {
    private Activity activity;
    private boolean enableGesture = true;
    /**
     * The x at which a tracked drag started, or -1 when no edge drag is in progress.
     */
    private float downX = -1;
    private final int edge;

    public SwipeBackLayout(Context context) {
        super(context);
        // 20 dp in pixels; at density 3 the edge strip is 60 px wide.
        edge = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /**
     * Requires a window decor view. Its first child, the content, is moved under this layout,
     * which then takes its place.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        // Stops a second attach from wrapping this layout inside itself.
        if (content == null || content == this) {
            return;
        }
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch is tracked only when the gesture is on and it starts inside the edge
            // strip.
            downX = enableGesture && ev.getX() < edge ? ev.getX() : -1;
        }
        // Children keep the touch until the finger moves right of its start point.
        return downX >= 0 && ev.getAction() == MotionEvent.ACTION_MOVE && ev.getX() - downX > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches not started at the edge are handled the normal way.
        if (downX < 0 || getChildCount() == 0) {
            return super.onTouchEvent(ev);
        }
        View content = getChildAt(0);
        // Clamped at zero, so dragging left of the start point never moves the content past its
        // place.
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downX = -1;
                // On a 1080 px wide layout the drag must pass 360 px. A cancel always slides back,
                // however far the drag went.
                if (dx > getWidth() / 3f && ev.getAction() == MotionEvent.ACTION_UP) {
                    activity.finish();
                } else {
                    content.setTranslationX(0);
                }
                break;
        }
        return true;
    }
}
