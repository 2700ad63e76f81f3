/*
 * Turns off vertical scrolling in the list, so vertical drags go to an enclosing scrolling view.
 */
package com.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A list that takes the full height of its rows and leaves scrolling to the page around it.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
