/*
 * Adapts a list of image strings to grid cells, building one ImageView per cell and handing each
 * string to ImageLoad.glideLoader.
 */
package com.friendcicle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.common.CommonUntil;
import com.common.ImageLoad;

import java.util.List;

/**
 * The images of a circle post as square cells of a grid.
 */
public class GridViewAdapter extends BaseAdapter {
    private final Context context;
    private List<String> list;

    public GridViewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps in the new list reference and tells the grid to redraw. The list must not be null,
     * since getCount calls size on it.
     */
    public void reSetData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps the scale type and layout it got when first built, so only new
        // views get that setup. The image is still loaded on every call, so a reused cell shows
        // its new position's image.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUntil.dip2px(context, 100)));
        }
        ImageLoad.glideLoader(context, image, list.get(position));
        return image;
    }
}
