/*
 * Turns single taps on an image into listener calls that give the tap's position as fractions of
 * the view's size. The normal touch handling still runs, so click and long-click listeners keep
 * working.
 */
package com.custom.photoView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image view that reports single taps with where they fell; long presses still reach the
 * OnLongClickListener.
 */
public class PhotoView extends ImageView {
    private PhotoViewAttacher.OnPhotoTapListener listener;
    private final GestureDetector gesture;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    // For example, a tap at x=150 in a view 300 pixels wide reports 0.5.
                    listener.onPhotoTap(PhotoView.this, e.getX() / getWidth(), e.getY() / getHeight());
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gesture.onTouchEvent(event);
        super.onTouchEvent(event);
        // Returning true keeps the gesture's later events coming here, and the detector needs the
        // up event to recognise a tap.
        return true;
    }
}
