/*
 * A multiple-choice list of the company categories the caller passes in. onCreate fills the rows
 * from the serialized beans and pre-checks those whose id the caller already holds. confirm then
 * walks the rows in the same order to collect the checked ids and names. The list field is the
 * shared index between adapter rows and beans, so both loops rely on row i being list entry i.
 */
package com.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.base.BaseActivity;
import com.entity.CompanyEditDetailEntity.ListBean.CategoryBean;

import java.util.ArrayList;
import java.util.List;

import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.ActivityCategoryBinding;

/**
 * Company categories to check (cate_array, the ids of company_category_id checked first); returns
 * result 7 with the checked category_id and category_name, comma-joined in list order.
 */
public class ActivityCategory extends BaseActivity {
    private ActivityCategoryBinding mBinding;
    private List<CategoryBean> list;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_category);
        mBinding.toolbar.setTitle(R.string.title_category);
        initToolBar(mBinding.toolbar);
        // Both extras are cast unchecked. cate_array is required, because the loops below read it
        // with no null check.
        list = (List<CategoryBean>) getIntent().getSerializableExtra("cate_array");
        List<String> checked = (List<String>) getIntent().getSerializableExtra("company_category_id");
        List<String> names = new ArrayList<>();
        for (CategoryBean bean : list) {
            names.add(bean.getName());
        }
        mBinding.lvCategory.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < list.size(); i++) {
            // A missing company_category_id leaves every row unchecked. For example, checked ["3"]
            // with beans of ids 1 and 3 checks only row 1.
            mBinding.lvCategory.setItemChecked(i, checked != null && checked.contains(list.get(i).getCategory_id()));
        }
        mBinding.btnConfirm.setOnClickListener(v -> confirm());
    }

    private void confirm() {
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (mBinding.lvCategory.isItemChecked(i)) {
                ids.add(list.get(i).getCategory_id());
                names.add(list.get(i).getName());
            }
        }
        // At least one category must be checked. With none, the screen shows a tip and stays open.
        if (ids.isEmpty()) {
            Toast(getString(R.string.tips_category_empty));
            return;
        }
        Bundle bundle = new Bundle();
        // Ids and names are joined in list order. For example, rows 0 and 2 checked give "1,3" and
        // "A,C".
        bundle.putString("category_id", TextUtils.join(",", ids));
        bundle.putString("category_name", TextUtils.join(",", names));
        SetResult(7, bundle);
        finish();
    }
}
