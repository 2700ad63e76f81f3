/*
 * Shows products as list rows by reusing the parent adapter's binding with the list row layout,
 * and adding the sold count to each row.
 */
package com.adapter;

import android.content.Context;
import android.widget.TextView;

import com.entity.ProductEntity;

import org.unionapp.guoye.R;

import java.util.List;

/**
 * Products as list rows: the grid cell's image, title and price, plus the number sold.
 */
public class SecondaryClassifyListAdapter extends ProductAdapter {

    public SecondaryClassifyListAdapter(Context context, List<ProductEntity.ListBean.ProductListBean> list) {
        // The list layout must have the views the parent binds as well as tv_sale.
        super(context, list, R.layout.item_product_list);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The parent binds first, so this only adds the sold count for the same position.
        super.onBindViewHolder(holder, position);
        ((TextView) holder.itemView.findViewById(R.id.tv_sale)).setText(context.getString(R.string.product_sale_num, list.get(position).getSale_num()));
    }
}
