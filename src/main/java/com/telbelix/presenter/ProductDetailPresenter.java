/*
 * Drives a product detail screen through one presenter that is also its own HTTP callback. Load,
 * collect, uncollect and add-to-cart requests all come back to responseSucceed or requestFailure,
 * told apart by the type code sent with each request. Navigation helpers start other screens or
 * close this one through the view. A collect reply reports to the Collects handle stored by the
 * most recent Onclickcollect. dataProcessing fills the buy dialog's spec tags and wires their
 * clicks back to ActivityProductDetail.
 */
package com.telbelix.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.activity.ActivityImageWebPerview;
import com.activity.ActivityMainHome;
import com.activity.ActivityProductDetail;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.BaseActivity;
import com.base.http.IHttpRequest;
import com.base.http.OkHttp;
import com.blankj.utilcode.utils.PhoneUtils;
import com.common.Collects;
import com.common.CommonUntil;
import com.common.GoToActivity;
import com.common.UserUntil;
import com.custom.TagGroup;
import com.entity.ProductDetailEntity;
import com.telbelix.view.ProductDetailView;

import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.ActivityProductDetailsDialogBinding;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * The logic of the product detail screens (ActivityProductDetail, ActivityWyqProductDetail): the
 * detail, cart and collect requests, the spec tags of the buy dialog and the screens a product
 * leads to. Replies reach the ProductDetailView; a "40004" reply reaches its error("40004").
 */
public class ProductDetailPresenter implements IHttpRequest {
    /**
     * Request types, echoed back as the type argument of responseSucceed.
     */
    private static final int LOAD = 1, CART = 2, COLLECT = 3, UNCOLLECT = 4;
    private final ProductDetailView mView;
    private final Context mContext;
    private final String mProductId;
    /**
     * Set by Onclickcollect and used only when a collect or uncollect reply succeeds; a newer call
     * replaces it, so a reply still pending from an earlier call reports to the newer handle.
     */
    private Collects mCollects;

    public ProductDetailPresenter(ProductDetailPresenter presenter, ProductDetailView view, Context context, String productId) {
        mView = view;
        mContext = context;
        mProductId = productId;
    }

    public void load() {
        // The reply comes back with type LOAD and, unless its code is "40004", goes unchanged to
        // getRefreshView.
        OkHttp.GetRequset(this, "apps/product/detail?id=" + mProductId + "&token=" + UserUntil.getToken(mContext), null, null, LOAD);
    }

    /** Opened from a guide page (guideurl set) there is no screen below: the home screen opens. */
    public void goback(String guideurl) {
        // The home screen is started before gotofinish closes this one, so the app keeps a screen
        // to show.
        if (!CommonUntil.isEmpty(guideurl)) {
            mView.goActivity(ActivityMainHome.class);
        }
        mView.gotofinish();
    }

    /** Back to the home screen, closing every screen above it. */
    public void finishAllActivity() {
        mContext.startActivity(new Intent(mContext, ActivityMainHome.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        mView.gotofinish();
    }

    /** The more-menu: home, or call the seller. */
    public void showfunction(View v) {
        PopupMenu menu = new PopupMenu(mContext, v);
        // Item ids 1 and 2 are matched in onMenuItemClick; any id other than 1 counts as call.
        menu.getMenu().add(0, 1, 0, R.string.menu_home);
        menu.getMenu().add(0, 2, 0, R.string.menu_call);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    finishAllActivity();
                } else {
                    mView.call();
                }
                return true;
            }
        });
        menu.show();
    }

    public void gochat(String companyId, String companyName) {
        if (UserUntil.isLogin(mContext)) {
            CommonUntil.ToRongYun(mContext, companyId, companyName);
        }
    }

    public void goCompany(String companyId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", companyId);
        GoToActivity.gotoCompany(mContext, bundle);
    }

    /** Collects the product when collectCode is "40005" (not collected), otherwise cancels it. */
    public void Onclickcollect(Collects collects, String collectCode, String title, String productId) {
        mCollects = collects;
        // Only an exact "40005" collects; any other code, e.g. "40000", sends collectCancel.
        boolean add = collectCode.equals("40005");
        FormBody.Builder builder = new FormBody.Builder().add("id", productId).add("token", UserUntil.getToken(mContext));
        if (add) {
            // Only the collect request sends the title; cancelling names the product by id alone.
            builder.add("title", title);
        }
        // The type COLLECT or UNCOLLECT later decides whether 1 or 0 is reported to the Collects
        // handle.
        OkHttp.PostRequset(this, add ? "apps/product/collect" : "apps/product/collectCancel", builder, null, null, add ? COLLECT : UNCOLLECT);
    }

    public void callPhone(String phone) {
        PhoneUtils.dial(mContext, phone);
    }

    public void lookPicture(ArrayList<String> urls, int position, String companyId) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", urls);
        bundle.putInt("position", position);
        bundle.putString("flag", "flagtwo");
        bundle.putString("id", companyId);
        mView.goActivity(ActivityImageWebPerview.class, bundle);
    }

    /**
     * Fills the spec tags of the buy dialog: spec1 in tagGroup, spec2 (if any) in tagTop, and the
     * spec row asking to choose. A tag click reaches the product screen's setTagGroupCheckIndex /
     * setTagTopCheckIndex, which shows the chosen spec's price and stock.
     */
    public void dataProcessing(ProductDetailEntity entity, ActivityProductDetailsDialogBinding binding) {
        ProductDetailEntity.ListBean list = entity.getList();
        // With an empty spec2 the second tag row and its label are hidden, and the prompt names
        // only the first spec.
        boolean two = list.getSpec2().size() > 0;
        binding.tagGroup.setTags(list.getSpec1());
        binding.tagTop.setTags(list.getSpec2());
        binding.tagTop.setVisibility(two ? View.VISIBLE : View.GONE);
        binding.sducr.setVisibility(two ? View.VISIBLE : View.GONE);
        // With no spec1 entries, the prompt and divider keep the visibility the layout gave them.
        if (list.getSpec1().size() > 0) {
            // The prompt is tips_choose, then the yanse label's text, plus the sducr label's text
            // when there is a second spec.
            binding.tvType.setText(mContext.getString(R.string.tips_choose) + " " + binding.yanse.getText()
                    + (two ? " " + binding.sducr.getText() : ""));
            binding.tvType.setVisibility(View.VISIBLE);
            binding.guigeline.setVisibility(View.VISIBLE);
        }
        // Only an ActivityProductDetail gets tag clicks forwarded; with any other view the tags
        // show but no click handler is set here.
        if (mView instanceof ActivityProductDetail) {
            final ActivityProductDetail host = (ActivityProductDetail) mView;
            binding.tagGroup.setOnTagCheckListener(new TagGroup.OnTagCheckListener() {
                @Override
                public void onTagCheck(int index) {
                    host.setTagGroupCheckIndex(index);
                }
            });
            binding.tagTop.setOnTagCheckListener(new TagGroup.OnTagCheckListener() {
                @Override
                public void onTagCheck(int index) {
                    host.setTagTopCheckIndex(index);
                }
            });
        }
    }

    /** Adds to the cart: type, uuid (the token), id, nums, spec_id. */
    public void addProdcutShop(Map<String, String> map) {
        FormBody.Builder builder = new FormBody.Builder();
        // Every map entry becomes one form field, with its key sent as given.
        for (Map.Entry<String, String> e : map.entrySet()) {
            builder.add(e.getKey(), e.getValue());
        }
        OkHttp.PostRequset(this, "apps/cart/add", builder, null, null, CART);
    }

    @Override
    public void responseSucceed(int type, String body, Object parsed) {
        // A body that isn't JSON leaves json null, which counts as a network error below; the
        // exception is a LOAD reply, which still goes to the view unchanged.
        JSONObject json;
        try {
            json = JSON.parseObject(body);
        } catch (RuntimeException e) {
            json = null;
        }
        String code = json == null ? "" : json.getString("code");
        // Detail replies skip every check below except "40004", so stopLoad isn't called for them
        // here.
        if (type == LOAD && !"40004".equals(code)) {
            mView.getRefreshView(body);
            return;
        }
        stopLoad();
        // The raw code is passed, not a message text.
        if ("40004".equals(code)) {
            mView.error(code);
        } else if (!"40000".equals(code)) {
            // Other codes show the server's hint, or the network error text when the body wasn't
            // JSON.
            mView.error(json == null ? mContext.getString(R.string.tips_net_error) : json.getString("hint"));
        } else if (type == CART) {
            mView.ToastMsg(json.getString("hint"));
        } else {
            // A successful reply reports 1 after a collect and 0 after a cancel.
            mCollects.Collect(type == COLLECT ? 1 : 0);
        }
    }

    @Override
    public void requestFailure(Request request, IOException e) {
        // Transport failures are handled the same way for every request type, including the first
        // load.
        stopLoad();
        mView.error(mContext.getString(R.string.tips_net_error));
    }

    private void stopLoad() {
        // Only a BaseActivity context has a loading state to stop; other contexts are left
        // unchanged.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).stopLoad();
        }
    }
}
