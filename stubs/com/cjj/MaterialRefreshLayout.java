// Stand-in for cjj's MaterialRefreshLayout (not served): holds one scrolling child; a pull down
// while the child is at its top refreshes, a pull up while it is at its end loads more (when
// load-more is on). A spinner shows at the top or bottom until the matching finish call.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MaterialRefreshLayout extends FrameLayout {
    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private View content;
    private ProgressBar progress;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        progress = new ProgressBar(getContext());
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void finishRefresh() {
        refreshing = false;
        showProgress();
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
        showProgress();
    }

    /**
     * Only a spinner shows, pinned to the top or bottom; the library instead drags the child along
     * with the pull under its wave header.
     */
    private void showProgress() {
        ((LayoutParams) progress.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | (refreshing ? Gravity.TOP : Gravity.BOTTOM);
        progress.setVisibility(refreshing || loadingMore ? VISIBLE : GONE);
        progress.requestLayout();
    }

    private float pull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (listener == null || refreshing || loadingMore || content == null) {
            return 0;
        }
        if (dy > 0 && !content.canScrollVertically(-1) || dy < 0 && loadMore && !content.canScrollVertically(1)) {
            return dy;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(pull(ev)) > 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = pull(ev);
            if (dy > 48 * getResources().getDisplayMetrics().density) {
                refreshing = true;
                showProgress();
                listener.onRefresh(this);
            } else if (dy < -48 * getResources().getDisplayMetrics().density) {
                loadingMore = true;
                showProgress();
                listener.onRefreshLoadMore(this);
            }
        }
        return true;
    }
}
