/*
 * Hosts one FragmentCategoryProduct under a toolbar titled from the "title" extra. The fragment
 * gets all of the launching intent's extras as its arguments, so it reads cid itself.
 */
package com.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.base.BaseActivity;
import com.quarevex.FragmentCategoryProduct;

import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.ActivityCategoryProductBinding;

/**
 * The products of a category ("cid"), titled with its "title".
 */
public class ActivityCategoryProduct extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCategoryProductBinding mBinding = DataBindingUtil.setContentView(context, R.layout.activity_category_product);
        mBinding.toolbar.setTitle(getIntent().getStringExtra("title"));
        initToolBar(mBinding.toolbar);
        FragmentCategoryProduct fragment = new FragmentCategoryProduct();
        // Passing the whole extras bundle means any key the caller sets reaches the fragment
        // unchanged.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }
}
