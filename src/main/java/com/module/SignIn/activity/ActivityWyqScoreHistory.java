/*
 * Screen that sets up the base activity's plain layout with the points-history title and loads
 * nothing else here.
 */
package com.module.SignIn.activity;

import android.os.Bundle;

import com.base.BaseActivity;

import org.unionapp.guoye.R;

public class ActivityWyqScoreHistory extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPlain(R.string.title_score_history);
    }
}
