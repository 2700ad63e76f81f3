/*
 * Holds only the callback interface that PhotoView uses to report taps.
 */
package com.custom.photoView;

import android.view.View;

/**
 * What a PhotoView reports.
 */
public class PhotoViewAttacher {
    public interface OnPhotoTapListener {
        /** x, y: where the tap fell, as fractions (0..1) of the view's width and height. */
        void onPhotoTap(View view, float x, float y);
    }
}
