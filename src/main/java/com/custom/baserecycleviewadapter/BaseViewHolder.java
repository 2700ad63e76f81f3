/*
 * Wraps a row view in the library's holder, so rows of BaseQuickAdapter subclasses get its
 * helpers, and exposes the row's root view.
 */
package com.custom.baserecycleviewadapter;

import android.content.Context;
import android.view.View;

/**
 * Row holder of the project's BaseQuickAdapter: the library's holder, made with the context of
 * its adapter.
 */
public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {

    protected BaseViewHolder(Context context, View view) {
        super(view);
    }

    public View getConvertView() {
        return convertView;
    }
}
