/*
 * A subclass that adds no behavior; it shows its URL list exactly as ListViewImageViewsAdapter
 * does.
 */
package com.adapter;

import android.content.Context;

import java.util.List;

/**
 * The certificates a company has stored, shown like the newly added ones.
 */
public class ListViewImageViewsAdapter2 extends ListViewImageViewsAdapter {
    public ListViewImageViewsAdapter2(Context context, List<String> list) {
        super(context, list);
    }
}
