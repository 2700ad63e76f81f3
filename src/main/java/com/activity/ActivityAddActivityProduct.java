/*
 * Builds a tabbed list of activity products with one FragmentActivityMyJoin page per tab title.
 * The tabs depend on a stored flag: two middle tabs appear only when "acitve_version" is "1".
 * mTitles and mSubs are filled in step, and the inner adapter pairs them by index and gives each
 * fragment its mode as a "pos" argument.
 */
package com.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.base.BaseActivity;
import com.common.LSharePreference;
import com.quarevex.FragmentActivityMyJoin;

import java.util.ArrayList;
import java.util.List;

import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.ActivityAddActivityProductBinding;

/**
 * 商品活动列表
 */
public class ActivityAddActivityProduct extends BaseActivity {

	private ActivityAddActivityProductBinding mBinding = null;
	private List<String> mTitles = new ArrayList<>();
	private List<Fragment> mSubs = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBinding = DataBindingUtil.setContentView(this, R.layout.activity_add_activity_product);
		initView();
	}

	private void initView() {
		initToolBar(mBinding.toolbar);
		
		mTitles.add("所有状态");
		mTitles.add("限时抢购");
		
		// With the flag set there are five tabs and 未参与 sits at index 4. Without it there are
		// three tabs and 未参与 sits at index 2, yet both layouts pass pos 4.
		if (LSharePreference.getInstance(context).getString("acitve_version", "").equals("1")) {
			mTitles.add("参与拼团");
			mTitles.add("参与砍价");
		}
		
		mTitles.add("未参与");
		

		// Exactly one fragment is created per title, so mSubs and mTitles keep equal sizes.
		// getCount reads mSubs while getPageTitle reads mTitles, and both rely on that.
		for (int i = 0; i < mTitles.size(); i++) {
			FragmentActivityMyJoin fragment = new FragmentActivityMyJoin();
			mSubs.add(fragment);
		}

		mBinding.vpContainer.setAdapter(new SubFragmentAdapter(getSupportFragmentManager()));
		mBinding.topTab.setupWithViewPager(mBinding.vpContainer);
		// Scrollable mode lets up to five tabs keep their natural width instead of being squeezed
		// into the screen.
		mBinding.topTab.setTabMode(TabLayout.MODE_SCROLLABLE);
	}

	private class SubFragmentAdapter extends FragmentPagerAdapter {

		public SubFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The fragment is taken from mSubs rather than created here, and its arguments are set
			// each time the pager asks for this position.
			Fragment f = mSubs.get(position);
			Bundle bundle = new Bundle();
			// The position depends on which tabs exist, so 未参与 is always handed over as mode 4.
			bundle.putInt("pos", "未参与".equals(mTitles.get(position)) ? 4 : position);
			f.setArguments(bundle);
			return f;
		}

		@Override
		public int getCount() {
			return mSubs.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles.get(position);
		}
	}

}
