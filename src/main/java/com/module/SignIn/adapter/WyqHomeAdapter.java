/*
 * RecyclerView adapter over the sign-in rule list. Each cell shows the rule title and its score
 * with a "+" prefix, and gets a background chosen by the rule's sign flag. The list is held by
 * reference, so changes to it show up only after the caller notifies the adapter.
 */
package com.module.SignIn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.SignIn.entity.WyqHomeEntity;

import java.util.List;

import org.unionapp.guoye.R;

/**
 * The sign-in rules: one cell per day of the streak with its points, the days already signed
 * marked.
 */
public class WyqHomeAdapter extends RecyclerView.Adapter<WyqHomeAdapter.Holder> {
    private final Context context;
    /**
     * The caller's list is stored as is, not copied, and must not be null, because getItemCount
     * reads its size.
     */
    private final List<WyqHomeEntity.ListBean.SignInBean.RuleListBean> list;

    public WyqHomeAdapter(Context context, List<WyqHomeEntity.ListBean.SignInBean.RuleListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_wyq_home, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        WyqHomeEntity.ListBean.SignInBean.RuleListBean rule = list.get(position);
        holder.tvTitle.setText(rule.getTitle());
        // The score string is shown as given, with no number parsing; for example, "5" becomes
        // "+5".
        holder.tvScore.setText("+" + rule.getScore());
        // Only sign "1" counts as signed; any other value, including the entity's default empty
        // string, gets sign_off. sign must not be null here.
        holder.itemView.setBackgroundResource(rule.getSign().equals("1") ? R.color.sign_on : R.color.sign_off);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvScore;

        Holder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvScore = (TextView) view.findViewById(R.id.tv_score);
        }
    }
}
