/*
 * Fills the change-spec dialog for one cart item. It shows the item's current spec text and loads
 * the spec1 and spec2 option lists into the two tag groups. It then finds the item's entry in
 * spec_list to show its stock and price, and pre-checks the tags that match that entry. The
 * checked indexes go to the static ActivityShoppingCar.fragmentshoppingcar, which must be
 * non-null, and that object's showBuyDialog opens the dialog. There are two paths: spec1 and spec2
 * when spec2 has options, and spec1 alone otherwise.
 */
package com.telbelix.presenter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.activity.ActivityShoppingCar;
import com.entity.ShoppingCarChildEntity;
import com.entity.ShoppingCarTypeEntity;

import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.DialogShoppingChangetypeActivityBinding;

public class ShoppingCarActivityPresenter {
    public Context context;
    /**
     * Whether the cart item's spec was found; reset at the start of each dataProcessing call.
     */
    private Boolean flag=true;
    public ShoppingCarActivityPresenter(Context context) {
        this.context = context;
    }

    /**
     * 数据处理
     */
    public void dataProcessing(ShoppingCarTypeEntity typeentity, DialogShoppingChangetypeActivityBinding dialogBinding,ShoppingCarChildEntity shoppingCarChildEntity){
        // Resetting flag keeps an earlier not-found result from blocking the pre-check on this
        // call; spec1 and spec2 stay empty unless a matching spec_list entry is found.
        flag=true;
        String spec1="";
        String spec2="";
        dialogBinding.tvType.setText(shoppingCarChildEntity.getSpec_info());
        dialogBinding.tagGroup.setTags(typeentity.getList().getSpec1());
        dialogBinding.tagGroup.setInfoAndBinding(typeentity, dialogBinding,context);
        dialogBinding.tagGroup.setVisibility(View.VISIBLE);
        // An empty spec2 list takes the single-dimension path below, which hides tagTop and sducr.
        if(typeentity.getList().getSpec2().size()>0){
            dialogBinding.tagTop.setVisibility(View.VISIBLE);
            dialogBinding.sducr.setVisibility(View.VISIBLE);
            dialogBinding.tagTop.setTags(typeentity.getList().getSpec2());
            dialogBinding.tagTop.setInfoAndBinding(typeentity, dialogBinding,context);
            for(int i = 0; i< typeentity.getList().getSpec_list().size(); i++){
                if (shoppingCarChildEntity.getSpecid().equals(typeentity.getList().getSpec_list().get(i).getSpec_id())) {
                    dialogBinding.tvNum.setText(context.getString(R.string.Inventory_)+typeentity.getList().getSpec_list().get(i).getStock());
                    dialogBinding.tvSize.setText(context.getString(R.string.RMB)+" "+typeentity.getList().getSpec_list().get(i).getPrice());
                    spec1=typeentity.getList().getSpec_list().get(i).getSpec1();
                    spec2=typeentity.getList().getSpec_list().get(i).getSpec2();
                    break;
                }
                // This check is reached only when entry i did not match, because a match breaks
                // first. For example, with three entries and no match, i=2 equals size-1, so the
                // toast shows and flag becomes false; a match at i=2 breaks before this check. An
                // empty spec_list never enters the loop, so flag stays true.
                if(i==typeentity.getList().getSpec_list().size()-1){
                    Toast.makeText(context,context.getString(R.string.shoppingcar_product_error), Toast.LENGTH_SHORT).show();
                    flag=false;
                }
            }
            if(flag){
                // Index k comes from the same spec1 list passed to setTags above, so it lines up
                // with tagGroup's tag views; the same holds for p and tagTop.
                for(int k=0;k<typeentity.getList().getSpec1().size();k++){
                    if(spec1.equals(typeentity.getList().getSpec1().get(k))){
                        dialogBinding.tagGroup.getTagViewAt(k).setChecked(true);
                        ActivityShoppingCar.fragmentshoppingcar.setTagGroupCheckIndex(k);
                        break;
                    }
                }
                for(int p=0;p<typeentity.getList().getSpec2().size();p++){
                    if(spec2.equals(typeentity.getList().getSpec2().get(p))){
                        dialogBinding.tagTop.getTagViewAt(p).setChecked(true);
                        ActivityShoppingCar.fragmentshoppingcar.setTagTopCheckIndex(p);
                        // On a match showBuyDialog runs here and again after the loop. With no
                        // spec2 match, no tagTop tag is checked, but the dialog still opens.
                        ActivityShoppingCar.fragmentshoppingcar.showBuyDialog();
                        break;
                    }
                }
                ActivityShoppingCar.fragmentshoppingcar.showBuyDialog();
            }
        }
        else{
            dialogBinding.tagTop.setVisibility(View.GONE);
            dialogBinding.sducr.setVisibility(View.GONE);
            // This path has no not-found toast. If nothing matches, spec1 stays empty, the stock
            // and price texts keep their previous values, and the dialog still opens.
            for(int i = 0; i< typeentity.getList().getSpec_list().size(); i++){
                if (shoppingCarChildEntity.getSpecid().equals(typeentity.getList().getSpec_list().get(i).getSpec_id())) {
                    spec1=typeentity.getList().getSpec_list().get(i).getSpec1();
                    dialogBinding.tvNum.setText(context.getString(R.string.Inventory_)+typeentity.getList().getSpec_list().get(i).getStock());
                    dialogBinding.tvSize.setText(context.getString(R.string.RMB)+" "+typeentity.getList().getSpec_list().get(i).getPrice());
                    break;
                }
            }
            for(int k=0;k<typeentity.getList().getSpec1().size();k++){
                if(spec1.equals(typeentity.getList().getSpec1().get(k))){
                    dialogBinding.tagGroup.getTagViewAt(k).setChecked(true);
                    ActivityShoppingCar.fragmentshoppingcar.setTagGroupCheckIndex(k);
                    break;
                }
            }
            ActivityShoppingCar.fragmentshoppingcar.showBuyDialog();
        }
    }

}
