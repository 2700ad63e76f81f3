/*
 * Adds one FragmentCategoryProduct to the container and forwards the trimmed search text to its
 * search method. The search button and the keyboard's editor action both run this same path.
 */
package com.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.base.BaseActivity;
import com.quarevex.FragmentCategoryProduct;

import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.ActivitySearchNewBinding;

/**
 * Product search: the list of all products, narrowed to the titles holding the search text.
 */
public class ActivitySearchNew extends BaseActivity {
    private ActivitySearchNewBinding mBinding;
    /**
     * The fragment is created with the activity and kept in a field, so the click handler calls
     * search on the same instance that was added.
     */
    private FragmentCategoryProduct fragment = new FragmentCategoryProduct();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(context, R.layout.activity_search_new);
        initToolBar(mBinding.toolbar);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        mBinding.tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.search(mBinding.etSearch.getText().toString().trim());
            }
        });
        mBinding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action triggers the search. performClick returns true here because
                // a click listener is set, so the action counts as handled.
                return mBinding.tvSearch.performClick();
            }
        });
    }
}
