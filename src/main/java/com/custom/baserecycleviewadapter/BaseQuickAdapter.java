package com.custom.baserecycleviewadapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.CommonUntil;
import com.common.ImageLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * The project's list adapter: one row layout bound by convert(holder, item, position), an
 * optional header view above the rows, and the screen helpers its subclasses call.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int HEADER = 1;
    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private View mHeaderView;

    public BaseQuickAdapter(Context context, int layoutResId, List<T> data) {
        mContext = context;
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder helper, T item, int position);

    public void addHeaderView(View header) {
        mHeaderView = header;
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderCount() ? HEADER : 0;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mData.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            return new BaseViewHolder(mContext, mHeaderView);
        }
        return new BaseViewHolder(mContext, LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() != HEADER) {
            int index = position - getHeaderCount();
            convert(holder, mData.get(index), index);
        }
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
