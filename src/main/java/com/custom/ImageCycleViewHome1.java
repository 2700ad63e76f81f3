/*
 * Shows a ViewPager of ImageViews with a row of dots at the bottom and advances one page every
 * DELAY ms while attached to a window. setImageResources stores the list and listener, rebuilds
 * one dot per entry, and sets a new PagerAdapter. That adapter reads the stored list and listener
 * when each page is created, and the listener loads each page's image and receives its clicks. The
 * page-change listener colours the selected dot with app_btn and the others with app_background.
 */
package com.custom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.CommonUntil;

import java.util.ArrayList;
import java.util.Map;

import org.unionapp.guoye.R;

/**
 * An image carousel: one page per map (its "image" URL shown through the listener), a dot per
 * page, and a turn to the next page every few seconds while on screen.
 */
public class ImageCycleViewHome1 extends FrameLayout {
    /**
     * Milliseconds between automatic page turns.
     */
    private static final int DELAY = 4000;
    private final ViewPager pager;
    private final LinearLayout dots;
    private ArrayList<Map<String, String>> infos = new ArrayList<>();
    private ImageCycleViewListener listener;

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(Map<String, String> info, int position, View imageView);
    }

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (infos.size() > 1) {
                // Wraps to the first page after the last: with 3 pages, moving from page 2 gives
                // (2 + 1) % 3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % infos.size());
            }
            // Reposts itself even with one page or none, so the cycle keeps running until the view
            // is detached.
            postDelayed(this, DELAY);
        }
    };

    public ImageCycleViewHome1(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager);
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dots.getChildCount(); i++) {
                    dots.getChildAt(i).setBackgroundResource(i == position ? R.color.app_btn : R.color.app_background);
                }
            }
        });
    }

    public void setImageResources(ArrayList<Map<String, String>> infos, ImageCycleViewListener listener) {
        // The list and listener are stored before the adapter is set, because creating pages calls
        // both.
        this.infos = infos;
        this.listener = listener;
        dots.removeAllViews();
        // Each dot is 6dp square, with half that as side margins and the full size above and
        // below.
        int size = CommonUntil.dip2px(getContext(), 6);
        for (int i = 0; i < infos.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            View dot = new View(getContext());
            // The first dot starts highlighted, because the new adapter opens on page 0.
            dot.setBackgroundResource(i == 0 ? R.color.app_btn : R.color.app_background);
            dots.addView(dot, params);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return ImageCycleViewHome1.this.infos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself, so identity is the right test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is fixed when the page is created, so the click reports the
                        // entry that page was built from.
                        ImageCycleViewHome1.this.listener.onImageClick(ImageCycleViewHome1.this.infos.get(position), position, imageView);
                    }
                });
                container.addView(imageView);
                ImageCycleViewHome1.this.listener.displayImage(ImageCycleViewHome1.this.infos.get(position).get("image"), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the cycle only while on screen; the first turn comes one DELAY after attaching.
        postDelayed(next, DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending turn so the Runnable stops reposting after the view leaves the
        // window.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
