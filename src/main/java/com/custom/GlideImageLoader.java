/*
 * Adapts the banner library's image loader to ImageLoad. Every path is turned into a string and
 * shown centre-cropped.
 */
package com.custom;

import android.content.Context;
import android.widget.ImageView;

import com.common.ImageLoad;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads the banner's images through Glide.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // String.valueOf accepts any path object; a null path becomes the text "null".
        ImageLoad.glideLoader(context, imageView, String.valueOf(path));
    }
}
