/*
 * BaseQuickAdapter over product rows in the item_score_product layout. convert fills the title,
 * the price text and the image, and sets a click that starts ActivityWyqProductDetail with the
 * product's id under the key "id".
 */
package com.module.SignIn.adapter;

import android.content.Context;
import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.CommonUntil;
import com.common.ImageLoad;
import com.module.SignIn.activity.ActivityWyqProductDetail;
import com.module.SignIn.entity.WyqScoreProductListEntity.ListBean.ProductListBean;

import org.unionapp.guoye.R;

import java.util.List;

/**
 * The points mall's grid: picture, title and points price; a tap opens the product.
 */
public class WyqScoreProductListAdapter extends BaseQuickAdapter<ProductListBean> {
    private final Context mContext;

    public WyqScoreProductListAdapter(Context context, List<ProductListBean> data, String myScore) {
        super(R.layout.item_score_product, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ProductListBean item) {
        // The price string is passed to the format_score resource as its argument, so the resource
        // supplies the wording around the number.
        helper.setText(R.id.tvTitle, item.getTitle())
                .setText(R.id.tvScore, mContext.getString(R.string.format_score, item.getPrice()));
        ImageLoad.glideLoader(mContext, helper.getView(R.id.ivImage), item.getImg());
        // The listener is set again on every bind and replaces the one from the row's previous
        // item, so a recycled row opens the product it shows now.
        helper.convertView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("id", item.getId());
            CommonUntil.StartActivity(mContext, ActivityWyqProductDetail.class, bundle);
        });
    }
}
