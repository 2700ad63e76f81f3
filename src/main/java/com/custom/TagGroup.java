/*
 * Lays out CheckedTextView tags in rows that wrap at this view's width, with an 8dp gap between
 * them. A click toggles the tag through check, unchecks every other tag and reports the index. In
 * the cart's change-spec dialogs, reportTo sends that index to the cart screen as the top or the
 * lower spec index. onMeasure and onLayout share place: the first measures the children and sums
 * the row heights, and the second positions them with the sizes measured before.
 */
package com.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.activity.ActivityShoppingCar;
import com.common.CommonUntil;
import com.entity.ShoppingCarTypeEntity;
import com.quarevex.FragmentShoppingCart;

import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.DialogShoppingChangetypeActivityBinding;
import org.unionapp.guoye.databinding.DialogShoppingChangetypeBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The spec tags of a buy dialog, in wrapping rows; at most one is checked. A click checks the tag
 * (or unchecks it when it was checked) and reports its index to the listener.
 */
public class TagGroup extends ViewGroup {
    /**
     * 8dp in pixels; the gap between tags and rows, and the unit of the tag padding.
     */
    private final int gap;
    private OnTagCheckListener listener;

    public interface OnTagCheckListener {
        void onTagCheck(int index);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = CommonUntil.dip2px(context, 8);
    }

    public void setOnTagCheckListener(OnTagCheckListener listener) {
        this.listener = listener;
    }

    /** In a cart's change-spec dialog: reports checks to the cart as its spec-1 or spec-2 index. */
    public void setInfoAndBinding(ShoppingCarTypeEntity entity, DialogShoppingChangetypeBinding binding, Context context) {
        // Whether the index is the top spec or the other one depends on whether this view is the
        // binding's tagTop.
        reportTo(FragmentShoppingCart.fragmentshoppingcar, this == binding.tagTop);
    }

    public void setInfoAndBinding(ShoppingCarTypeEntity entity, DialogShoppingChangetypeActivityBinding binding, Context context) {
        reportTo(ActivityShoppingCar.fragmentshoppingcar, this == binding.tagTop);
    }

    private void reportTo(final FragmentShoppingCart host, final boolean top) {
        setOnTagCheckListener(new OnTagCheckListener() {
            @Override
            public void onTagCheck(int index) {
                if (top) {
                    host.setTagTopCheckIndex(index);
                } else {
                    host.setTagGroupCheckIndex(index);
                }
            }
        });
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        // The checked state is listed first because a ColorStateList uses the first matching
        // entry; the empty set matches every other state.
        ColorStateList colors = new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{ContextCompat.getColor(getContext(), R.color.app_text_bar), ContextCompat.getColor(getContext(), R.color.app_text_dark)});
        for (String tag : tags) {
            CheckedTextView view = new CheckedTextView(getContext());
            view.setText(tag);
            view.setTextColor(colors);
            view.setBackgroundResource(R.drawable.tag_spec);
            view.setPadding(gap * 2, gap / 2, gap * 2, gap / 2);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the index at click time, so it stays correct if tags are added or
                    // removed later.
                    check(indexOfChild(v));
                }
            });
            addView(view);
        }
    }

    private void check(int index) {
        boolean checked = getTagViewAt(index).isChecked();
        for (int i = 0; i < getChildCount(); i++) {
            // Leaves at most one tag checked; clicking the checked tag leaves none checked.
            getTagViewAt(i).setChecked(i == index && !checked);
        }
        if (listener != null) {
            // Reports the index whether the tag was checked or unchecked, so the listener cannot
            // tell which from the index alone.
            listener.onTagCheck(index);
        }
    }

    public CheckedTextView getTagViewAt(int index) {
        return (CheckedTextView) getChildAt(index);
    }

    public String[] getCheckTags() {
        List<String> checked = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getTagViewAt(i).isChecked()) {
                checked.add(getTagViewAt(i).getText().toString());
            }
        }
        // Holds zero or one tag, because check never leaves more than one checked.
        return checked.toArray(new String[0]);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, place(width, widthMeasureSpec, heightMeasureSpec, false));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Passes no specs because layout uses the sizes from the last measure, which must have
        // used this width.
        place(r - l, 0, 0, true);
    }

    /** Lays the tags out in rows of the given width (or measures them); returns the height. */
    private int place(int width, int widthSpec, int heightSpec, boolean layout) {
        int x = 0, y = 0, row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!layout) {
                measureChild(child, widthSpec, heightSpec);
            }
            // Wraps only when the row already holds a tag, so a tag wider than the row sits alone
            // at x 0. For example, at width 300 with a gap of 20 and tags 120 wide: the first ends
            // at x 140, the second is placed at 140, and the third, at 280 + 120 > 300, starts a
            // new row.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += row + gap;
                row = 0;
            }
            if (layout) {
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
            x += child.getMeasuredWidth() + gap;
            row = Math.max(row, child.getMeasuredHeight());
        }
        // Total height: rows above plus the tallest tag in the last row; 0 when there are no tags.
        return y + row;
    }
}
