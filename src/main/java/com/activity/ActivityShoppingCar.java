/*
 * Adds a FragmentShoppingCart once and publishes the attached instance through a static field, so
 * other code can reach the cart list.
 */
package com.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.base.BaseActivity;
import com.quarevex.FragmentShoppingCart;

import org.unionapp.guoye.R;

/**
 * The cart screen: a toolbar over the cart list.
 */
public class ActivityShoppingCar extends BaseActivity {
    /**
     * Set in onAttachFragment, which also covers a fragment the system restores. It holds the last
     * attached instance and is never cleared here.
     */
    public static FragmentShoppingCart fragmentshoppingcar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_car);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_shopping_car);
        initToolBar(toolbar);
        // Only a fresh start adds the fragment. After recreation the restored one is reused, so no
        // second cart is stacked.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new FragmentShoppingCart()).commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof FragmentShoppingCart) {
            fragmentshoppingcar = (FragmentShoppingCart) fragment;
        }
    }
}
