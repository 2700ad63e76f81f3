/*
 * Shows a paged two-column grid of score products, with a banner carousel and the user's score.
 * The fields page and flag track paging. When flag is true the response is a first page, from
 * onResume or pull-to-refresh, and it rebuilds the carousel, the adapter and the grid. When flag
 * is false the response is a load-more page and is appended to the existing adapter. The history
 * and tips views open other screens, and the tips link comes from the latest parsed response.
 */
package com.module.SignIn.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.activity.ActivityWeb;
import com.alibaba.fastjson.JSONObject;
import com.base.BaseActivity;
import com.base.http.IHttpRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.ClassUtils;
import com.common.UserUntil;
import com.custom.FullyGridLayoutManager;
import com.module.SignIn.adapter.WyqScoreProductListAdapter;
import com.module.SignIn.entity.WyqScoreProductListEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.ActivityScoreProductListBinding;

/**
 * 积分商品列表
 */
public class ActivityScoreProductList extends BaseActivity implements IHttpRequest,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private ActivityScoreProductListBinding mBinding = null;
    private WyqScoreProductListEntity mEntity = new WyqScoreProductListEntity();
    /**
     * Page number sent in the query, counted from 1.
     */
    private int page = 1;
    /**
     * True while the pending request is for page 1, false while it is a load-more request.
     */
    private boolean flag = true;
    private WyqScoreProductListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(context, R.layout.activity_score_product_list);
        initToolBar(mBinding.toolbar);
        initClick();
    }

    @Override
    protected void onResume() {
        // Reloads from page 1 every time the activity returns to the foreground.
        super.onResume();
        page = 1;
        flag = true;
        // The indicator is stopped in responseSucceed or requestFailure.
        startLoad(1);
        initData();
    }

    private void initAdapter() {
        mBinding.swipe.setColorSchemeColors(ContextCompat.getColor(context, R.color
                .app_home_color));
        mBinding.swipe.setOnRefreshListener(this);
        // The adapter starts with no data and the current score. It is rebuilt on every first-page
        // response, so a refresh drops any appended pages.
        adapter = new WyqScoreProductListAdapter(context, null, mEntity.getList().getMyScore());
        adapter.setOnLoadMoreListener(this);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 2);
        mBinding.recyclerview.setLayoutManager(manager);
    }

    private void initData() {
        String url = "apps/member/scoreProductList?token=" +
                UserUntil.getToken(context) + "&page=" + page;
        // The swipe layout is handed to the request helper along with the request. responseSucceed
        // ignores tag 0.
        httpGetRequset(this, url, null, mBinding.swipe, 0);
    }

    private void initClick() {
        //兑换记录
        mBinding.relHistory.setOnClickListener(v -> StartActivity(ActivityWyqScoreHistory.class));
        mBinding.scoreTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Takes the link from the most recently parsed response.
                bundle.putString("url", mEntity.getList().getWeburl());
                StartActivity(ActivityWeb.class, bundle);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Hidden during a refresh, then shown again at the end of responseSucceed or in
        // requestFailure.
        mBinding.recyclerview.setVisibility(View.INVISIBLE);
        page = 1;
        flag = true;
        initData();
    }

    @Override
    public void requestFailure(Request request, IOException e) {
        stopLoad();
        Toast(getString(R.string.tips_net_error));
        mBinding.recyclerview.setVisibility(View.VISIBLE);
        // A failed later page is not counted, and load-more ends until a refresh.
        if (!flag) {
            page = page - 1;
            adapter.loadComplete();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page count goes up before the request. For example, page 2 becomes 3, and
        // requestFailure sets it back to 2.
        page = page + 1;
        flag = false;
        initData();
    }

    @Override
    public void responseSucceed(int type, String response, Object mClass) {
        stopLoad();
        // Each response replaces mEntity, so the score, link and carousel follow the latest page.
        mEntity = JSONObject.parseObject(response, WyqScoreProductListEntity.class);
        mBinding.tvScore.setText(mEntity.getList().getMyScore());
        if (flag) {
            initCarousel();
            initAdapter();
            // When the first page is empty, no adapter is attached here, and the grid keeps
            // whatever adapter it had before, or none.
            if (mEntity.getList().getProductList().size() > 0) {
                adapter.setNewData(mEntity.getList().getProductList());
                mBinding.recyclerview.setAdapter(adapter);
            }
        } else {
            // An empty later page ends load-more.
            if (mEntity.getList().getProductList().size() == 0) {
                adapter.loadComplete();
            } else {
                adapter.addData(mEntity.getList().getProductList());
            }
        }
        mBinding.recyclerview.setVisibility(View.VISIBLE);
    }

    private void initCarousel() {
        ArrayList<Map<String, String>> list = new ArrayList<>();
        // Each carousel entry is copied into a map with five keys for ClassUtils.CommonCarouse.
        for (int i = 0; i < mEntity.getList().getCarouselList().size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("data_id", mEntity.getList().getCarouselList().get(i).getData_id());
            map.put("href_type", mEntity.getList().getCarouselList().get(i).getHref_type());
            map.put("img", mEntity.getList().getCarouselList().get(i).getImg());
            map.put("href_model", mEntity.getList().getCarouselList().get(i).getHref_model());
            map.put("href", mEntity.getList().getCarouselList().get(i).getHref());
            list.add(map);
        }
        ClassUtils.CommonCarouse(context, mBinding.banner, list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner's auto-play when the screen is destroyed.
        mBinding.banner.stopAutoPlay();
    }
}
