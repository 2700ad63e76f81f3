/*
 * Shows the user's score screen. On create it starts the loading indicator and requests page 1 of
 * the type 1 score data. On success it fills the score and consecutive-days text and builds three
 * tab pages. Each page is a FragmentMyScore given an "id" argument of 1, 2 or 3 with a matching
 * title, and the pages are tied to the tab bar through the ViewPager. The exchange button opens
 * the score product list.
 */
package com.module.SignIn.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alibaba.fastjson.JSONObject;
import com.base.BaseActivity;
import com.base.http.IHttpRequest;
import com.common.UserUntil;
import com.module.SignIn.entity.WyqMyScoreEntity;
import com.module.SignIn.fragment.FragmentMyScore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.ActivityMyScoreBinding;

/**
 * 我的积分
 */

public class ActivityMyScore extends BaseActivity implements IHttpRequest {
    private ActivityMyScoreBinding mBinding = null;
    /**
     * Starts as an empty entity and is replaced by the parsed response.
     */
    private WyqMyScoreEntity entity = new WyqMyScoreEntity();
    private List<FragmentMyScore> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(context, R.layout.activity_my_score);
        initToolBar(mBinding.toolbar);
        // The loading indicator started here is stopped at the top of responseSucceed, or in
        // requestFailure.
        startLoad(1);
        initData();
        initClick();
    }

    private void initData() {
        String url = "apps/member/myScore?token=" + UserUntil.getToken
                (context) + "&page=1&type=1";
        // Tag 0 is the only type that responseSucceed handles.
        httpGetRequset(this, url, null, null, 0);
    }

    private void initClick() {
        mBinding.duihuan.setOnClickListener(v -> StartActivity(ActivityScoreProductList.class));
    }

    @Override
    public void requestFailure(Request request, IOException e) {
        stopLoad();
        Toast(getString(R.string.tips_net_error));
    }

    @Override
    public void responseSucceed(int type, String response, Object mClass) {
        // The loading indicator is stopped before the type check, so any reply ends it.
        stopLoad();
        if (type == 0) {
            entity = JSONObject.parseObject(response, WyqMyScoreEntity.class);
            mBinding.tvScore.setText(entity.getList().getMyScore());
            mBinding.tvDay.setText(entity.getList().getContinuousDays());
            // The tabs are built only after a successful response, so the pager stays empty until
            // then.
            initFragment();
        }
    }

    private void initFragment() {
        fragmentList = new ArrayList<>();
        List<String> fragmentTitle = new ArrayList<>();
        List<String> id = new ArrayList<>();
        //类型 1=全部记录 2=收入记录 3=支出记录
        fragmentTitle.add("全部记录");
        id.add("1");
        fragmentTitle.add("收入记录");
        id.add("2");
        fragmentTitle.add("支出记录");
        id.add("3");
        // The index pairs each title with its id. For example, i = 1 gives "收入记录" with id "2".
        for (int i = 0; i < fragmentTitle.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("id", id.get(i));
            FragmentMyScore fragment = new FragmentMyScore();
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        TabAdapter tabAdapter = new TabAdapter(getSupportFragmentManager(), fragmentList,
                fragmentTitle);
        mBinding.viewpager.setAdapter(tabAdapter);
        // The tab labels come from TabAdapter.getPageTitle.
        mBinding.tabs.setupWithViewPager(mBinding.viewpager);
    }

    /**
     * The page count comes from the title list while the pages come from the fragment list, so
     * both lists must have the same length; initFragment builds three of each.
     */
    class TabAdapter extends FragmentStatePagerAdapter {
        private List<FragmentMyScore> fragmentList;
        private List<String> mList;

        public TabAdapter(FragmentManager fm, List<FragmentMyScore> fragmentList, List<String>
                mList) {
            super(fm);
            this.fragmentList = fragmentList;
            this.mList = mList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mList.get(position);
        }
    }
}
