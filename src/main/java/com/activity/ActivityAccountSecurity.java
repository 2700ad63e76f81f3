/*
 * Account-security screen: it inflates its layout, sets up the toolbar, then wires its single row,
 * which opens the password-reset screen.
 */
package com.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.base.BaseActivity;

import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.ActivityAccountSecurityBinding;

/**
 * 账户安全 activity
 */
public class ActivityAccountSecurity extends BaseActivity {
    private ActivityAccountSecurityBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(context, R.layout.activity_account_security);
        initToolBar(mBinding.toolbar);
        initClick();
    }

    /**
     * Only one row is wired, and it opens ActivityResetPassword with no extras.
     */
    private void initClick() {
        mBinding.rlAccountSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(ActivityResetPassword.class);
            }
        });
    }
}
