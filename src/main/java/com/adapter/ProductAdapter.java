/*
 * A RecyclerView adapter that binds product beans into cells. Each bind loads the image URL
 * through ImageLoad.glideLoader, sets the title and price, and installs a click listener. That
 * listener reports the holder's current position to the optional OnItemClickLitener. Subclasses
 * reuse this binding with another row layout through the protected constructor.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.ImageLoad;
import com.entity.ProductEntity;
import com.view.TextViewPrice;

import org.unionapp.guoye.R;

import java.util.List;

/**
 * Products as grid cells: image, title, price.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
    protected final Context context;
    protected final List<ProductEntity.ListBean.ProductListBean> list;
    /**
     * The row layout inflated for every cell. The public constructor uses item_product_grid.
     */
    private final int layout;
    /**
     * Optional, and it may be set after rows are bound, because the click handler reads the field
     * at click time.
     */
    private OnItemClickLitener onItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public ProductAdapter(Context context, List<ProductEntity.ListBean.ProductListBean> list) {
        this(context, list, R.layout.item_product_grid);
    }

    protected ProductAdapter(Context context, List<ProductEntity.ListBean.ProductListBean> list, int layout) {
        this.context = context;
        this.list = list;
        this.layout = layout;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ProductEntity.ListBean.ProductListBean item = list.get(position);
        ImageLoad.glideLoader(context, holder.image, item.getImg());
        holder.title.setText(item.getTitle());
        holder.price.setmPrice(item.getPrice());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLitener != null) {
                    // getAdapterPosition is read at click time, so the reported index stays right
                    // after inserts or removals above the row. It can be NO_POSITION (-1) while
                    // the row is being removed.
                    onItemClickLitener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Any layout given to the protected constructor must contain iv_image, tv_title and tv_price
     * as these types, because the casts here and the binding depend on them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextViewPrice price;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_image);
            title = (TextView) view.findViewById(R.id.tv_title);
            price = (TextViewPrice) view.findViewById(R.id.tv_price);
        }
    }
}
