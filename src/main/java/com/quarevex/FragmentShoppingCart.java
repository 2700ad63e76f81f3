/*
 * Shows the cart lines and lets the user change one line's spec through a bottom dialog. onResume
 * reloads the list when the user is logged in. Tapping a line's spec stores that line and fetches
 * its spec options, which the presenter lays out in the dialog. Tag taps come back through
 * setTagGroupCheckIndex and setTagTopCheckIndex, which recompute specId from the checked tags. The
 * OK button posts that spec for the stored line, and a successful reply closes the dialog and
 * reloads the list. All three requests report to responseSucceed and are told apart by the type
 * constant.
 */
package com.quarevex;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.BaseFragment;
import com.base.http.IHttpRequest;
import com.base.http.OkHttp;
import com.common.UserUntil;
import com.entity.ProductDetailEntity;
import com.entity.ShoppingCarChildEntity;
import com.entity.ShoppingCarTypeEntity;
import com.telbelix.presenter.ShoppingCarPresenter;
import com.view.TextViewPrice;

import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.DialogShoppingChangetypeBinding;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * The user's cart lines; a tap on a line's spec opens the change-spec dialog for that line.
 */
public class FragmentShoppingCart extends BaseFragment implements IHttpRequest {
    /**
     * Holds the most recently created instance, set in onCreate, so the public tag and dialog
     * methods can be reached without another reference to the fragment.
     */
    public static FragmentShoppingCart fragmentshoppingcar;
    /**
     * Request types that come back to responseSucceed, telling the cart list, the spec options and
     * the spec change apart.
     */
    private static final int LIST = 0, SPEC = 1, CHANGE = 2;

    /**
     * Replaced as a whole by each successful LIST reply; the adapter reads this field directly, so
     * notifyDataSetChanged must follow every replacement.
     */
    private List<ShoppingCarChildEntity> lines = new ArrayList<>();
    private RecyclerView.Adapter<Holder> adapter;
    private ShoppingCarPresenter presenter;
    private DialogShoppingChangetypeBinding dialogBinding;
    private Dialog dialog;
    /**
     * The cart line whose spec dialog is open. openSpec sets it, the SPEC reply reads its image
     * and changeSpec sends its cart id.
     */
    private ShoppingCarChildEntity line;
    private ShoppingCarTypeEntity typeEntity;
    /**
     * -1 means no tag in that group is checked; otherwise this is the index of the checked tag.
     */
    private int tagGroupCheckIndex = -1;
    private int tagTopCheckIndex = -1;
    /**
     * Stays empty until the checked tags match an entry in the spec list; changeSpec will not post
     * while it is empty.
     */
    private String specId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentshoppingcar = this;
        presenter = new ShoppingCarPresenter(context);
        UserUntil.isLogin(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_shopping_cart, container, false);
        view.setLayoutManager(new LinearLayoutManager(context));
        // Inline adapter that reads the lines field directly rather than a copy, so it always
        // binds the current list.
        adapter = new RecyclerView.Adapter<Holder>() {
            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new Holder(LayoutInflater.from(context).inflate(R.layout.item_shopping_cart, parent, false));
            }

            @Override
            public void onBindViewHolder(Holder holder, int position) {
                final ShoppingCarChildEntity item = lines.get(position);
                holder.tvTitle.setText(item.getTitle());
                holder.tvSpec.setText(item.getSpec_info());
                holder.tvNum.setText(getString(R.string.cart_nums, item.getNums()));
                holder.tvmPrice.setmPrice(item.getPrice());
                LoadImage(holder.ivImage, item.getImg());
                // Set again on every bind so that a recycled row opens the spec for the item it
                // shows now.
                holder.tvSpec.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSpec(item);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return lines.size();
            }
        };
        view.setAdapter(adapter);

        // The dialog view is built once per view creation and reused for every line; the SPEC
        // reply resets its contents.
        dialogBinding = DataBindingUtil.bind(inflater.inflate(R.layout.dialog_shopping_changetype, null));
        dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        dialog.setContentView(dialogBinding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        dialogBinding.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSpec();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logged-in users get a list request; otherwise the previous lines stay on screen.
        if (UserUntil.getLogin(context)) {
            load();
        }
    }

    private void load() {
        // Passes null as the entity class; responseSucceed reads the LIST body itself from the raw
        // JSON.
        httpGetRequset(this, "apps/cart/index?token=" + UserUntil.getToken(context), null, null, LIST);
    }

    private void openSpec(ShoppingCarChildEntity item) {
        // The line is stored before the request so that the SPEC reply can show its image and
        // changeSpec can send its cart id.
        line = item;
        // The loading indicator stays up until the reply; the failure path and a non-success SPEC
        // reply call stopLoad.
        startLoad(0);
        httpGetRequset(this, "apps/cart/spec?id=" + item.getProduct_id() + "&token=" + UserUntil.getToken(context),
                ShoppingCarTypeEntity.class, null, SPEC);
    }

    private void changeSpec() {
        // There is no full match yet, for example when only one of two groups is checked, so
        // nothing is posted.
        if (specId.isEmpty()) {
            Toast(getString(R.string.tips_choose_product_subid));
            return;
        }
        // Posts the line's cart id together with the chosen spec id; the reply comes back with
        // type CHANGE.
        FormBody.Builder builder = new FormBody.Builder().add("id", line.getCart_id()).add("spec_id", specId)
                .add("token", UserUntil.getToken(context));
        OkHttp.PostRequset(this, "apps/cart/changeSpec", builder, null, null, CHANGE);
    }

    public void setTagGroupCheckIndex(int index) {
        // Reads the tag's checked state after the tap: a checked tag becomes the selection and an
        // unchecked one clears it to -1. This needs the dialog from onCreateView.
        tagGroupCheckIndex = dialogBinding.tagGroup.getTagViewAt(index).isChecked() ? index : -1;
        setSpec();
    }

    public void setTagTopCheckIndex(int index) {
        tagTopCheckIndex = dialogBinding.tagTop.getTagViewAt(index).isChecked() ? index : -1;
        setSpec();
    }

    /** The spec the checked tags name, with its stock and price. */
    private void setSpec() {
        // typeEntity is set by the SPEC reply, so this only works after the spec options have
        // arrived.
        ShoppingCarTypeEntity.ListBean list = typeEntity.getList();
        String spec1 = tagGroupCheckIndex < 0 ? null : list.getSpec1().get(tagGroupCheckIndex);
        // When there is no second spec group, spec2 is "" and can match rows whose spec2 is empty.
        // When there is one but nothing is checked, spec2 is null and no row can match.
        String spec2 = list.getSpec2().isEmpty() ? "" : tagTopCheckIndex < 0 ? null : list.getSpec2().get(tagTopCheckIndex);
        // Cleared first so that a selection which no longer matches leaves nothing to post.
        specId = "";
        for (ProductDetailEntity.ListBean.SpecBean spec : list.getSpec_list()) {
            // Both parts must match. For example, spec1 "red" checked with no second group matches
            // the row ("red", ""), which sets specId to that row's id. If several rows match, the
            // last one wins.
            if (spec.getSpec1().equals(spec1) && spec.getSpec2().equals(spec2)) {
                specId = spec.getSpec_id();
                // With no match, the stock and price lines keep their previous text.
                dialogBinding.tvNum.setText(getString(R.string.Inventory_) + spec.getStock());
                dialogBinding.tvSize.setText(getString(R.string.RMB) + " " + spec.getPrice());
            }
        }
    }

    /**
     * Stretches the dialog to full width, places it at the bottom with the slide animation, then
     * shows it; the dialog must already exist from onCreateView.
     */
    public void showBuyDialog() {
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.Dialog_animstyle);
        dialog.show();
    }

    @Override
    public void responseSucceed(int type, String body, Object parsed) {
        // The body is parsed again as JSON for every type so that code and hint can be read the
        // same way for all three.
        JSONObject json = JSON.parseObject(body);
        // SPEC is handled before the shared code check so that its failure can also stop the
        // loading indicator.
        if (type == SPEC) {
            if (!"40000".equals(json.getString("code"))) {
                stopLoad();
                Toast(json.getString("hint"));
                return;
            }
            typeEntity = (ShoppingCarTypeEntity) parsed;
            // Resets the selection and labels so that choices made for the previous line do not
            // carry over.
            tagGroupCheckIndex = -1;
            tagTopCheckIndex = -1;
            specId = "";
            dialogBinding.tvNum.setText("");
            dialogBinding.tvSize.setText("");
            LoadImage(dialogBinding.image, line.getImg());
            // The presenter fills the dialog from the spec data and the stored line.
            presenter.dataProcessing(typeEntity, dialogBinding, line);
        } else if (!"40000".equals(json.getString("code"))) {
            Toast(json.getString("hint"));
        } else if (type == LIST) {
            // Reads list.cart_list straight from the JSON into new line objects that replace the
            // old list.
            lines = json.getJSONObject("list").getJSONArray("cart_list").toJavaList(ShoppingCarChildEntity.class);
            adapter.notifyDataSetChanged();
        } else {
            // A successful CHANGE shows the server's hint, closes the dialog and reloads the cart
            // so the line shows its new spec.
            Toast(json.getString("hint"));
            dialog.dismiss();
            load();
        }
    }

    @Override
    public void requestFailure(Request request, IOException e) {
        // Stops the loading indicator on any failed request, not only SPEC, and shows the network
        // error text.
        stopLoad();
        Toast(getString(R.string.tips_net_error));
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvTitle;
        TextView tvSpec;
        TextView tvNum;
        TextViewPrice tvmPrice;

        Holder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.iv_image);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvSpec = (TextView) view.findViewById(R.id.tv_spec);
            tvNum = (TextView) view.findViewById(R.id.tv_num);
            tvmPrice = (TextViewPrice) view.findViewById(R.id.tvmPrice);
        }
    }
}
