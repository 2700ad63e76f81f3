/*
 * Binds a list of items to RecyclerView rows that all inflate one layout. RecyclerView asks
 * getItemCount for the size, onCreateViewHolder inflates a row into a BaseViewHolder, and
 * onBindViewHolder passes each row, its item and its position to the subclass's convert. The list
 * is held by reference, so edits to it appear only after the adapter is notified. The other
 * methods forward to CommonUntil and ImageLoad with the adapter's context.
 */
package com.custom.baserecycleviewadapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.CommonUntil;
import com.common.ImageLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * The project's list adapter: one row layout bound by convert(holder, item, position), and the
 * screen helpers its subclasses call.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    public BaseQuickAdapter(Context context, int layoutResId, List<T> data) {
        mContext = context;
        mLayoutResId = layoutResId;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing. A given
        // list is kept as it is, not copied.
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder helper, T item, int position);

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, parent only supplies the layout params and RecyclerView
        // attaches the row itself.
        return new BaseViewHolder(mContext, LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, mData.get(position), position);
    }

    public void StartActivity(Class<?> cls) {
        StartActivity(cls, null);
    }

    public void StartActivity(Class<?> cls, Bundle bundle) {
        CommonUntil.StartActivity(mContext, cls, bundle);
    }

    public void Toast(String msg) {
        CommonUntil.Toast(mContext, msg);
    }

    public void LoadImage(ImageView imageView, String url) {
        ImageLoad.glideLoader(mContext, imageView, url);
    }

    public void LoadImage(ImageView imageView, String url, int width, int height) {
        ImageLoad.displayImage(mContext, imageView, url, width, height);
    }
}
