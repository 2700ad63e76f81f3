/*
 * A RecyclerView adapter for shipment tracking entries. Each row inflates item_logistics and shows
 * the entry's context text and time, in list order.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.entity.LogisticsEntity;

import org.unionapp.guoye.R;

import java.util.List;

public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.ViewHolder> {

    private Context context;
    /**
     * The list is held by reference, so the owner must notify the adapter after changing it.
     */
    private List<LogisticsEntity.ListBean.ExpressListBean> list;

    public LogisticsAdapter(Context context, List<LogisticsEntity.ListBean.ExpressListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView attaches the row itself while the parent's
        // layout params still apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_logistics, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvContext.setText(list.get(position).getContext());
        holder.tvTime.setText(list.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The holder finds the two TextViews once per row view, so binding does not search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContext;
        TextView tvTime;

        ViewHolder(View view) {
            super(view);
            tvContext = (TextView) view.findViewById(R.id.tv_context);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
