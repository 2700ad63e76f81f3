/*
 * Loads images into ImageViews through Glide: unchanged, resized to a given size, or with rounded
 * corners. The overloads delegate to each other, so the plain load and the sized load each live in
 * one place. All methods are static; the held instance has no state.
 */
package com.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Loads images through Glide, optionally sized or with rounded corners.
 */
public class ImageLoad {
    private static final ImageLoad instance = new ImageLoad();

    public static ImageLoad getInstance() {
        return instance;
    }

    public static void glideLoader(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void glideLoader(Context context, ImageView imageView, String url, final int radius) {
        // Loads the image as a Bitmap so the transformation below receives decoded pixels.
        Glide.with(context).load(url).asBitmap().transform(new BitmapTransformation(context) {
            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                // Draws a copy at the source's own size, painting it through a clamped shader
                // inside a rounded rectangle; everything outside the corners stays transparent.
                Bitmap out = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                new Canvas(out).drawRoundRect(new RectF(0, 0, out.getWidth(), out.getHeight()), radius, radius, paint);
                return out;
            }

            @Override
            public String getId() {
                // Glide uses this id in its cache key, so images loaded with different radii do
                // not share one cached result.
                return "round" + radius;
            }
        }).into(imageView);
    }

    public static void glideLoader(Context context, ImageView imageView, String url, int width, int height) {
        displayImage(context, imageView, url, width, height);
    }

    public static void displayImage(ImageView imageView, String url, int width, int height) {
        displayImage(imageView.getContext(), imageView, url, width, height);
    }

    public static void displayImage(Context context, ImageView imageView, String url, int width, int height) {
        // override makes Glide decode to width by height pixels instead of the view's size.
        Glide.with(context).load(url).override(width, height).into(imageView);
    }

    public static void displayImage(Context context, ImageView imageView, String url) {
        glideLoader(context, imageView, url);
    }
}
