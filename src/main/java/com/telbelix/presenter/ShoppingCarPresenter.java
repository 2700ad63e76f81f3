/*
 * Fills the change-spec dialog for one cart item inside the cart fragment. It shows the item's
 * current spec text and loads the spec1 and spec2 options into tagGroup and tagTop. It looks up
 * the item's spec_list entry by spec id to show stock and price, and pre-checks the tags matching
 * that entry. The checked indexes go to the static FragmentShoppingCart.fragmentshoppingcar, which
 * must be non-null. Every path, including a not-found spec, ends by calling that object's
 * stopLoad; showBuyDialog runs on every path except the not-found one.
 */
package com.telbelix.presenter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.entity.ShoppingCarChildEntity;
import com.entity.ShoppingCarTypeEntity;
import com.quarevex.FragmentShoppingCart;

import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.DialogShoppingChangetypeBinding;

public class ShoppingCarPresenter {
    public Context context;
    /**
     * Whether the cart item's spec was found; reset at the start of each dataProcessing call.
     */
    private Boolean flag=true;

    public ShoppingCarPresenter(Context context) {
        this.context = context;
    }

    /**
     * 数据处理
     */
    public void dataProcessing(ShoppingCarTypeEntity typeentity, DialogShoppingChangetypeBinding dialogBinding, ShoppingCarChildEntity shoppingCarChildEntity) {
        // Resetting flag keeps a previous not-found result from carrying into this call.
        flag = true;
        String spec1 = "";
        String spec2 = "";
        dialogBinding.tvType.setText(shoppingCarChildEntity.getSpec_info());
        dialogBinding.tagGroup.setTags(typeentity.getList().getSpec1());
        dialogBinding.tagGroup.setInfoAndBinding(typeentity, dialogBinding, context);
        dialogBinding.tagGroup.setVisibility(View.VISIBLE);

        // With spec2 options both tag groups are used; an empty spec2 list takes the spec1-only
        // path, which hides tagTop and sducr.
        if (typeentity.getList().getSpec2().size() > 0) {
            dialogBinding.tagTop.setVisibility(View.VISIBLE);
            dialogBinding.sducr.setVisibility(View.VISIBLE);
            dialogBinding.tagTop.setTags(typeentity.getList().getSpec2());
            dialogBinding.tagTop.setInfoAndBinding(typeentity, dialogBinding, context);
            for (int i = 0; i < typeentity.getList().getSpec_list().size(); i++) {
                if (shoppingCarChildEntity.getSpecid().equals(typeentity.getList().getSpec_list().get(i).getSpec_id())) {
                    dialogBinding.tvNum.setText(context.getString(R.string.Inventory_) + typeentity.getList().getSpec_list().get(i).getStock());
                    dialogBinding.tvSize.setText(context.getString(R.string.RMB) + " " + typeentity.getList().getSpec_list().get(i).getPrice());
                    spec1 = typeentity.getList().getSpec_list().get(i).getSpec1();
                    spec2 = typeentity.getList().getSpec_list().get(i).getSpec2();
                    break;
                }
                // This check is reached only after entry i failed to match, since a match breaks
                // first. For example, with four entries and none matching, i=3 equals size-1, so
                // the toast shows and flag becomes false. With an empty spec_list the loop body
                // never runs and flag stays true, leaving spec1 and spec2 empty.
                if (i == typeentity.getList().getSpec_list().size() - 1) {
                    Toast.makeText(context, context.getString(R.string.shoppingcar_product_error), Toast.LENGTH_SHORT).show();
                    flag = false;
                }

            }
            if (flag) {
                // Index k comes from the spec1 list given to setTags above, so it addresses the
                // matching tag view; the loop over p does the same for spec2 and tagTop.
                for (int k = 0; k < typeentity.getList().getSpec1().size(); k++) {
                    if (spec1.equals(typeentity.getList().getSpec1().get(k))) {
                        dialogBinding.tagGroup.getTagViewAt(k).setChecked(true);
                        FragmentShoppingCart.fragmentshoppingcar.setTagGroupCheckIndex(k);
                        break;
                    }
                }
                for (int p = 0; p < typeentity.getList().getSpec2().size(); p++) {
                    if (spec2.equals(typeentity.getList().getSpec2().get(p))) {
                        dialogBinding.tagTop.getTagViewAt(p).setChecked(true);
                        FragmentShoppingCart.fragmentshoppingcar.setTagTopCheckIndex(p);
                        // On a spec2 match, showBuyDialog and stopLoad run here and then again
                        // after the loop.
                        FragmentShoppingCart.fragmentshoppingcar.showBuyDialog();
                        FragmentShoppingCart.fragmentshoppingcar.stopLoad();
                        break;
                    }
                }
                FragmentShoppingCart.fragmentshoppingcar.showBuyDialog();
                FragmentShoppingCart.fragmentshoppingcar.stopLoad();
            }else{
                // A missing spec opens no dialog but still calls stopLoad, so the single-spec and
                // two-spec outcomes all end with it.
                FragmentShoppingCart.fragmentshoppingcar.stopLoad();
            }
        } else {
            dialogBinding.tagTop.setVisibility(View.GONE);
            dialogBinding.sducr.setVisibility(View.GONE);
            // This path has no not-found toast. Without a match, spec1 stays empty, no tag is
            // checked unless the spec1 list holds an empty string, and the dialog still opens.
            for (int i = 0; i < typeentity.getList().getSpec_list().size(); i++) {
                if (shoppingCarChildEntity.getSpecid().equals(typeentity.getList().getSpec_list().get(i).getSpec_id())) {
                    spec1 = typeentity.getList().getSpec_list().get(i).getSpec1();
                    dialogBinding.tvNum.setText(context.getString(R.string.Inventory_) + typeentity.getList().getSpec_list().get(i).getStock());
                    dialogBinding.tvSize.setText(context.getString(R.string.RMB) + " " + typeentity.getList().getSpec_list().get(i).getPrice());
                    break;
                }
            }
            for (int k = 0; k < typeentity.getList().getSpec1().size(); k++) {
                if (spec1.equals(typeentity.getList().getSpec1().get(k))) {
                    dialogBinding.tagGroup.getTagViewAt(k).setChecked(true);
                    FragmentShoppingCart.fragmentshoppingcar.setTagGroupCheckIndex(k);
                    break;
                }
            }
            FragmentShoppingCart.fragmentshoppingcar.showBuyDialog();
            FragmentShoppingCart.fragmentshoppingcar.stopLoad();
        }
    }

}
