/*
 * Shows each Bitmap of the given list as an 80dp square, center-cropped thumbnail. The list is
 * held by reference, so changes show once the owner notifies the adapter.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.common.CommonUntil;

import java.util.List;

/**
 * Thumbnails of picked images, for a HorizontalListView.
 */
public class ListViewImageViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<Bitmap> list;

    public ListViewImageViewAdapter(Context context, List<Bitmap> list) {
        this.context = context;
        this.list = list;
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
        // A new ImageView is made on every call. convertView is never reused, so each row's size
        // and bitmap are set fresh.
        ImageView image = new ImageView(context);
        // dip2px turns 80dp into pixels for the current screen density.
        int size = CommonUntil.dip2px(context, 80);
        image.setLayoutParams(new ViewGroup.MarginLayoutParams(size, size));
        image.setPadding(4, 4, 4, 4);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(list.get(position));
        return image;
    }
}
