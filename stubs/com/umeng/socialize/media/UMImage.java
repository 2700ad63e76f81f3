package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for Umeng social's share image (the SDK and its share services cannot be had).
 */
public class UMImage {
    /**
     * Both constructors drop the image, which Umeng's UMImage keeps for the share.
     */
    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, String url) {
    }
}
