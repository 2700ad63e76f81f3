package com.module.home1;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.adapter.homeadapter.HomeNewAdapter;
import com.entity.HomeNewEntity;

import java.util.List;

/**
 * The second home variant's section adapter: the same rows as HomeNewAdapter.
 */
public class Home1NewAdapter extends HomeNewAdapter {
    public Home1NewAdapter(Context context, List<HomeNewEntity.ListBean.SectionBean> data, RecyclerView.RecycledViewPool pool) {
        super(context, data, pool);
    }
}
