/*
 * Lists products for a merchant's activity screen and lets the user pause a product's activity,
 * join one, delete, or open the product editor, each via a form POST. The constructor's pos picks
 * the row mode: 4 offers join and delete, while any other value offers pause only. Each button
 * click shows the shared loading spinner and posts with a request type of 1, 2 or 3.
 * responseSucceed() uses that type to pick its toast, then tells the registered
 * OnOptionsClickListener. Every holder bound by convert() is kept, so update() and getIds() can
 * reach the row check boxes directly.
 */
package com.adapter;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.ActivityAddProduct;
import com.base.http.IHttpRequest;
import com.base.http.OkHttp;
import com.blankj.utilcode.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.CommonUntil;
import com.common.ImageLoad;
import com.common.UserUntil;
import com.entity.ProductManageNewEntity;
import com.view.TextViewPrice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.DialogActivityJoinDeleteBinding;
import org.unionapp.guoye.databinding.DialogActivityJoinSelectBinding;

/**
 * Acts as its own HTTP callback (IHttpRequest) and as an Observer, so an Observable it is
 * registered with can switch the rows into selection mode.
 */
public class AddActivityProductAdapter extends BaseQuickAdapter<ProductManageNewEntity.ListBean.ProductListBean> implements Observer, IHttpRequest {
    private Context mContext;

    /**
     * Each holder convert() has bound, held once each; update() and getIds() read only these.
     */
    private List<BaseViewHolder> baseViewHolders;

    private OnOptionsClickListener onOptionsClickListener;

    /**
     * Row mode fixed at construction; convert() compares it only against 4.
     */
    private int pos;

    /**
     * Same list given to super, so getIds() can index it by adapter position.
     */
    private List<ProductManageNewEntity.ListBean.ProductListBean> data;


    public AddActivityProductAdapter(Context context, List<ProductManageNewEntity.ListBean.ProductListBean> data, int pos) {
        // Every row inflates rv_add_ctivity_product, and each row item is bound in convert().
        super(R.layout.rv_add_ctivity_product, data);
        mContext = context;
        baseViewHolders = new ArrayList<>();
        this.pos = pos;
        this.data = data;
        initDialog(context);
    }

    private Dialog loadingDialog;

    /**
     * Shared spinner shown while a request is pending. Tapping outside cannot close it;
     * responseSucceed() and requestFailure() dismiss it.
     */
    private void initDialog(Context context) {
        loadingDialog = new Dialog(context, R.style.dialog_load);
        loadingDialog.setContentView(R.layout.dialog_load);
        loadingDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * Binds one row, sets its click handlers and shows the buttons for the current mode. Handlers
     * capture this row's item, so a rebound holder gets fresh handlers with the new product.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ProductManageNewEntity.ListBean.ProductListBean item) {
        baseViewHolder.setText(R.id.tv_title, item.getTitle());
        TextView tvOptions = baseViewHolder.getView(R.id.tv_activity_option);
        // The codes 1, 4 and 5 are the same type values the join dialog sends. Each maps to a
        // label: flash sale, group buy or bargaining. Any other code clears the label so a
        // recycled row keeps no stale text.
        if (item.getActivity_type().equals("1")) {
            baseViewHolder.setText(R.id.tv_status, "该商品已参与限时抢购");
        } else if (item.getActivity_type().equals("4")) {
            baseViewHolder.setText(R.id.tv_status, "该商品已参与拼团");
        } else if (item.getActivity_type().equals("5")) {
            baseViewHolder.setText(R.id.tv_status, "该商品已参与砍价");
        } else {
            baseViewHolder.setText(R.id.tv_status, "");
        }
        // The contains check stops a recycled holder from being listed twice; duplicates would
        // make getIds() return a product id once per copy.
        if (!baseViewHolders.contains(baseViewHolder))
            baseViewHolders.add(baseViewHolder);
        // Tapping anywhere on the row opens the editor with the same bundle the ll_edit button
        // uses.
        baseViewHolder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString("id", item.getProduct_id());
                b.putString("url", "apps/company/productAdd");
                b.putString("name", mContext.getString(R.string.title_edit_product));
                CommonUntil.StartActivity(mContext, ActivityAddProduct.class, b);
            }
        });
        // TextViewPrice is cast explicitly because the tvmPrice view must be that custom type to
        // take setmPrice.
        TextViewPrice tv = (TextViewPrice) baseViewHolder.getView(R.id.tvmPrice);
        tv.setmPrice(item.getPrice());
        baseViewHolder.getView(R.id.ll_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In pause mode the request goes out at once with no confirmation, tagged type 1
                // so responseSucceed() shows the pause toast.
                if (pos != 4) {
                    FormBody.Builder body = new FormBody.Builder();
                    body.add("id", item.getProduct_id());
                    loadingDialog.show();
                    OkHttp.PostRequset(AddActivityProductAdapter.this,
                            "/apps/merchantsProduct/shutdownActivity?token=" + UserUntil.getToken(mContext), body, null, null, 1);
                } else {
                    // In join mode a dialog with three radio choices picks the activity type
                    // before anything is posted.
                    final Dialog dialog = new Dialog(mContext);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_activity_join_select, null);
                    final DialogActivityJoinSelectBinding binding = DataBindingUtil.bind(view);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(view);
                    // Back or an outside tap may close this dialog, since nothing has been sent
                    // yet.
                    dialog.setCancelable(true);
                    binding.confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Example: checking rb2 sets type to "4" and posts it as type 3.
                            // convert() labels that same code as group buy.
                            String type = "";
                            if (binding.rb1.isChecked()) {
                                type = "1";
                            } else if (binding.rb2.isChecked()) {
                                type = "4";
                            } else if (binding.rb3.isChecked()) {
                                type = "5";
                            }
                            // With no radio button checked, type stays empty and neither the
                            // spinner nor a request starts.
                            if (!type.equals("")) {
                                loadingDialog.show();
                                FormBody.Builder body = new FormBody.Builder();
                                body.add("id", item.getProduct_id());
                                body.add("type", type);
                                OkHttp.PostRequset(AddActivityProductAdapter.this,
                                        "/apps/merchantsProduct/participationActivity?token=" + UserUntil.getToken(mContext), body, null, null, 3);
                            }
                            // Runs whether or not a request was sent, so confirming with nothing
                            // checked just closes the dialog.
                            dialog.dismiss();
                        }
                    });
                    binding.cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
        baseViewHolder.getView(R.id.ll_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("id", item.getProduct_id());
                b.putString("url", "apps/company/productAdd");
                b.putString("name", mContext.getString(R.string.title_edit_product));
                CommonUntil.StartActivity(mContext, ActivityAddProduct.class, b);
            }
        });
        baseViewHolder.getView(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion asks first. Only the delete button in this dialog posts shutdownDel,
                // tagged type 2.
                final Dialog dialog = new Dialog(mContext);
                View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_activity_join_delete, null);
                DialogActivityJoinDeleteBinding binding = DataBindingUtil.bind(view);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view);
                binding.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The spinner shows before the post and the confirm dialog closes right
                        // after. Only the shared spinner stays up until the callback.
                        FormBody.Builder body = new FormBody.Builder();
                        body.add("id", item.getProduct_id());
                        loadingDialog.show();
                        OkHttp.PostRequset(AddActivityProductAdapter.this,
                                "/apps/merchantsProduct/shutdownDel?token=" + UserUntil.getToken(mContext), body, null, null, 2);
                        dialog.dismiss();
                    }
                });
                binding.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // This mode switch must stay in step with the click handling on ll_pause: pos 4 shows
        // ll_pause labelled for joining, and delete; any other value shows pause.
        if (pos != 4) {
            baseViewHolder.getView(R.id.ll_pause).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.ll_edit).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.ll_delete).setVisibility(View.GONE);
            tvOptions.setText("暂停活动");
        } else {
            baseViewHolder.getView(R.id.ll_pause).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.ll_edit).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.ll_delete).setVisibility(View.VISIBLE);
            tvOptions.setText("参与活动");
        }

        // Passes the screen width, then half of it minus dip2px(mContext, 6). If dip2px(6)
        // returned 18, a 1080-pixel screen gives 1080 and 522.
        ImageLoad.displayImage(mContext,
                (ImageView) baseViewHolder.getView(R.id.iv_image),
                item.getImg(),
                CommonUntil.getScreenWidth(mContext),
                CommonUntil.getScreenWidth(mContext) / 2 - CommonUntil.dip2px(mContext, 6));
    }

    // A non-null value shows the check boxes with that checked state; null hides them again.
    @Override
    public void update(Observable o, Object data) {
        // A non-null value is cast to Boolean, so any other type there fails the cast. All listed
        // rows get the same checked state and hide their bottom bar.
        if (data != null) {
            for (BaseViewHolder baseViewHolder : baseViewHolders) {
                CheckBox cbx_item = baseViewHolder.getView(R.id.cbx_item);
                cbx_item.setVisibility(View.VISIBLE);
                cbx_item.setChecked((Boolean) data);
                LinearLayout llIteBottom = baseViewHolder.getView(R.id.ll_item_bottom);
                llIteBottom.setVisibility(View.GONE);
            }
        } else {
            for (BaseViewHolder baseViewHolder : baseViewHolders) {
                CheckBox cbx_item = baseViewHolder.getView(R.id.cbx_item);
                cbx_item.setVisibility(View.GONE);
                LinearLayout llIteBottom = baseViewHolder.getView(R.id.ll_item_bottom);
                llIteBottom.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Three separate try blocks run, and at most one matches type. A body that fails to parse
     * still leaves the spinner dismissed below. The listener runs only when the JSON code field
     * equals the string "40000"; any other code gives no toast and no callback.
     */
    @Override
    public void responseSucceed(int type, String data, Object mClass) {
        try {
            if (type == 1) {
                if (new JSONObject(data).getString("code").equals("40000")) {
                    ToastUtils.showShortToast(mContext, "暂停成功");
                    if (onOptionsClickListener != null) {
                        onOptionsClickListener.onOptionsClick();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (type == 2) {
                if (new JSONObject(data).getString("code").equals("40000")) {
                    ToastUtils.showShortToast(mContext, "删除成功");
                    if (onOptionsClickListener != null) {
                        onOptionsClickListener.onOptionsClick();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (type == 3) {
                if (new JSONObject(data).getString("code").equals("40000")) {
                    ToastUtils.showShortToast(mContext, "参加成功");
                    if (onOptionsClickListener != null) {
                        onOptionsClickListener.onOptionsClick();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The isShowing check guards the dismiss, since the spinner may already be closed.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Closes the spinner without checking isShowing and shows the generic network error toast for
     * any of the three request types.
     */
    @Override
    public void requestFailure(Request request, IOException e) {
        loadingDialog.dismiss();
        ToastUtils.showShortToast(mContext, mContext.getString(R.string.tips_net_error));
    }

    /**
     * Only one listener is held. A later call replaces it, and null turns the success callback
     * off.
     */
    public void setOnOptionsClickListener(OnOptionsClickListener listener) {
        onOptionsClickListener = listener;
    }

    /**
     * Called after a pause, delete or join succeeds.
     */
    public interface OnOptionsClickListener {
        void onOptionsClick();
    }

    /**
     * Builds the product ids of checked rows that are still bound. Each product id must be a
     * decimal integer for Integer.parseInt. The result may be empty but is never null.
     */
    public List<Integer> getIds() {
        List<Integer> ids = new ArrayList<>();
        // Walks the holders seen so far rather than the data list, so only rows that have been
        // bound can be selected.
        for (BaseViewHolder baseViewHolder : baseViewHolders) {
            CheckBox checkBox = baseViewHolder.getView(R.id.cbx_item);
            // A recycled holder has no adapter position and shows no product, so it is skipped.
            if (checkBox.isChecked() && baseViewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The adapter position indexes the list passed to the constructor, which is the
                // same list the adapter shows.
                ids.add(Integer.parseInt(data.get(baseViewHolder.getAdapterPosition()).getProduct_id()));
            }
        }
        return ids;
    }
}
