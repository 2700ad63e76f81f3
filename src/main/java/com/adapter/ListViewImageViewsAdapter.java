/*
 * Shows each image URL of the list as an 80dp square, center-cropped view loaded through
 * ImageLoad.glideLoader. getList hands out the same list the adapter reads, so callers can add
 * URLs to it and then notify.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.common.CommonUntil;
import com.common.ImageLoad;

import java.util.List;

/**
 * Images by URL in a row (certificates added on the company form), for a HorizontalListView.
 */
public class ListViewImageViewsAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> list;

    public ListViewImageViewsAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Returns the field itself, not a copy, so changes made through it show on the next
     * notifyDataSetChanged.
     */
    public List<String> getList() {
        return list;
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
        // A recycled view is reused only if it is an ImageView. Size, padding and scale type are
        // reset every time, so the result does not depend on where the view came from.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = CommonUntil.dip2px(context, 80);
        image.setLayoutParams(new ViewGroup.MarginLayoutParams(size, size));
        image.setPadding(4, 4, 4, 4);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoad.glideLoader(context, image, list.get(position));
        return image;
    }
}
