/*
 * Binds each recommended product to a row showing its picture, title and price, and reports row
 * taps to an optional listener with the row's current position. The list is held by reference, so
 * the caller must call the notify methods after changing it.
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
import com.entity.ProductDetailEntity;
import com.view.TextViewPrice;

import org.unionapp.guoye.R;

import java.util.List;

/**
 * The recommended products under a product's detail: picture, title and price.
 */
public class ProductDeatilAdapter extends RecyclerView.Adapter<ProductDeatilAdapter.Holder> {
    private final Context mContext;
    private final List<ProductDetailEntity.ListBean.RecommendBean> mList;
    /**
     * Optional and null until set; taps on rows are ignored while it is null.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public ProductDeatilAdapter(Context context, List<ProductDetailEntity.ListBean.RecommendBean> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false with the parent lets the row take the parent's layout params without
        // attaching it, which RecyclerView does itself.
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_product_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The position must lie within the held list, so the list has to stay in step with what
        // the adapter was last told.
        ProductDetailEntity.ListBean.RecommendBean bean = mList.get(position);
        ImageLoad.glideLoader(mContext, holder.image, bean.getImg());
        holder.title.setText(bean.getTitle());
        holder.price.setmPrice(bean.getPrice());
        // A new listener on each bind replaces the old one, so a recycled row never reports the
        // product it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // Reads the position at tap time rather than the bound one, so inserts or
                    // removals since binding still give the right index, or NO_POSITION while the
                    // list is being laid out.
                    mOnItemClickLitener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list shows no rows.
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextViewPrice price;

        Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_image);
            title = (TextView) view.findViewById(R.id.tv_title);
            price = (TextViewPrice) view.findViewById(R.id.tvmPrice);
        }
    }
}
