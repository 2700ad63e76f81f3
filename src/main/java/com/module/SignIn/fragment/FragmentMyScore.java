/*
 * Fetches one page of point records for the tab type given in the "id" argument and shows them in
 * a BaseQuickAdapter list. The first page replaces the data. Load-more increments page and
 * requests again, and each reply is appended until an empty page ends loading. The page counter is
 * the only state shared between the request side and the reply side, so each reply is read against
 * the page most recently requested.
 */
package com.module.SignIn.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.BaseFragment;
import com.base.http.IHttpRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.UserUntil;
import com.module.SignIn.entity.WyqMyScoreEntity;
import com.module.SignIn.entity.WyqMyScoreEntity.ListBean.ScoreListBean;

import org.unionapp.guoye.R;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

/**
 * One tab of my points: the records of type "id" (1 all, 2 income, 3 expense), page by page.
 */
public class FragmentMyScore extends BaseFragment implements IHttpRequest, BaseQuickAdapter.RequestLoadMoreListener {
    private int page = 1;
    private BaseQuickAdapter<ScoreListBean> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_my_score, container, false);
        // Reset on every view creation so that a recreated view starts again at the first page.
        page = 1;
        // Starts with null data; the first reply fills it through setNewData.
        adapter = new BaseQuickAdapter<ScoreListBean>(R.layout.item_my_score, null) {
            @Override
            protected void convert(BaseViewHolder helper, ScoreListBean item) {
                helper.setText(R.id.tvTitle, item.getTitle()).setText(R.id.tvTime, item.getCtime())
                        .setText(R.id.tvScore, item.getScore());
            }
        };
        adapter.setOnLoadMoreListener(this);
        view.setLayoutManager(new LinearLayoutManager(context));
        view.setAdapter(adapter);
        initData();
        return view;
    }

    /**
     * Needs an arguments bundle with a string "id". For example, page 2 and id "3" produce a query
     * ending in "&page=2&type=3".
     */
    private void initData() {
        String url = "apps/member/myScore?token=" + UserUntil.getToken(context) + "&page=" + page + "&type="
                + getArguments().getString("id");
        httpGetRequset(this, url, WyqMyScoreEntity.class, null, 0);
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request so that responseSucceed sees the page that was asked for.
        page++;
        initData();
    }

    @Override
    public void responseSucceed(int type, String body, Object parsed) {
        List<ScoreListBean> list = ((WyqMyScoreEntity) parsed).getList().getScoreList();
        // Page 1 always replaces the adapter data, even when the list is empty.
        if (page == 1) {
            adapter.setNewData(list);
        } else if (list.isEmpty()) {
            adapter.loadComplete();
        } else {
            adapter.addData(list);
        }
    }

    @Override
    public void requestFailure(Request request, IOException e) {
    }
}
