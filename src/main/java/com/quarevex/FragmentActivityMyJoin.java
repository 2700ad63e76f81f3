/*
 * Loads the merchant's product list for the type chosen by the "pos" argument, and on each
 * successful reply shows it through a new AddActivityProductAdapter. Pull-to-refresh and the
 * adapter's options callback both call initData again, so any change an option makes is followed
 * by a full reload of the tab.
 */
package com.quarevex;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adapter.AddActivityProductAdapter;
import com.base.BaseFragment;
import com.base.http.IHttpRequest;
import com.common.UserUntil;
import com.entity.ProductManageNewEntity;

import java.io.IOException;

import okhttp3.Request;

import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.FragmentActivityMyJoinBinding;

/**
 * The merchant's products of one tab of ActivityAddActivityProduct; argument "pos" is the tab's
 * mode: 0 all in a promotion, 1 flash sale, 2 group buy, 3 bargain, 4 not joined.
 */
public class FragmentActivityMyJoin extends BaseFragment implements IHttpRequest, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Indexed by pos, so pos must be between 0 and 4; for example, pos 2 sends type=4 and pos 4
     * sends type=none.
     */
    private static final String[] TYPES = {"0", "1", "4", "5", "none"};
    private FragmentActivityMyJoinBinding mBinding = null;
    private int pos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_activity_my_join, container, false);
        // Read once per view creation; a missing "pos" key reads as 0, while a missing arguments
        // bundle makes getArguments() null.
        pos = getArguments().getInt("pos");
        mBinding.swipe.setOnRefreshListener(this);
        mBinding.recyclerview.setLayoutManager(new LinearLayoutManager(context));
        initData();
        return mBinding.getRoot();
    }

    private void initData() {
        httpGetRequset(this, "apps/merchantsProduct/activityList?token=" + UserUntil.getToken(context)
                + "&type=" + TYPES[pos], ProductManageNewEntity.class, mBinding.swipe, 0);
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void responseSucceed(int type, String data, Object mClass) {
        ProductManageNewEntity entity = (ProductManageNewEntity) mClass;
        // Only code "40000" counts as success; any other code shows the hint and leaves the
        // current list in place.
        if (!entity.getCode().equals("40000")) {
            Toast(entity.getHint());
            return;
        }
        // A new adapter replaces the old one on each load, and pos is passed on so the rows match
        // the tab's mode.
        AddActivityProductAdapter adapter = new AddActivityProductAdapter(context, entity.getList().getProduct_list(), pos);
        // Once an option has been handled, the whole tab reloads from the server.
        adapter.setOnOptionsClickListener(new AddActivityProductAdapter.OnOptionsClickListener() {
            @Override
            public void onOptionsClick() {
                initData();
            }
        });
        mBinding.recyclerview.setAdapter(adapter);
    }

    @Override
    public void requestFailure(Request request, IOException e) {
    }
}
