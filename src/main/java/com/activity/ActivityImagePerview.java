/*
 * A full-screen pager over image paths taken from the intent. The adapter builds one ImageView per
 * page on demand and removes it when the pager lets it go. A page listener and the initial setup
 * keep the toolbar counter in step with the page shown.
 */
package com.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.BaseActivity;

import java.util.ArrayList;

import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.ActivityImagePerviewBinding;

/**
 * Pages through the local images of "arraylist", starting at "index"; the title shows "n/N".
 */
public class ActivityImagePerview extends BaseActivity {
    private ActivityImagePerviewBinding binding;
    private ArrayList<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_image_perview);
        initToolBar(binding.toolbar);
        // arraylist is required, because getCount and both title updates read its size.
        list = getIntent().getStringArrayListExtra("arraylist");
        binding.imagePager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // A page is identified by its view itself, since instantiateItem returns the
                // ImageView as the page object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // This pairs with destroyItem: every view added here is removed there once its
                // page leaves the pager's cache.
                ImageView image = new ImageView(context);
                LoadImage(image, list.get(position));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        binding.imagePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the third of five images shows 3/5.
                binding.toolbar.setTitle((position + 1) + "/" + list.size());
            }
        });
        int index = getIntent().getIntExtra("index", 0);
        binding.imagePager.setCurrentItem(index);
        // The title is written here as well, so the counter is right from the start without
        // relying on the listener. For example, index 2 of 4 shows 3/4.
        binding.toolbar.setTitle((index + 1) + "/" + list.size());
    }
}
