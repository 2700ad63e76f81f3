/*
 * Shows one row per home section, with a title and an inner RecyclerView whose grid size and row
 * layout depend on the section type. Carousel sections show neither title nor list. Each bind
 * builds a fresh layout manager and HomeNewItemAdapter, which takes the section's data and the
 * section itself.
 */
package com.adapter.homeadapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.entity.HomeNewEntity;

import java.util.List;

import org.unionapp.guoye.R;

/**
 * The home sections, one row each: the section title and an inner list that HomeNewItemAdapter
 * draws with the item layout of the section's type. The carousel is drawn by the host's header.
 */
public class HomeNewAdapter extends BaseQuickAdapter<HomeNewEntity.ListBean.SectionBean> {
    private final Context mContext;

    public HomeNewAdapter(Context context, List<HomeNewEntity.ListBean.SectionBean> data, RecyclerView.RecycledViewPool pool) {
        super(R.layout.rv_home_new_section, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeNewEntity.ListBean.SectionBean item) {
        String type = item.getSection_type();
        TextView title = helper.getView(R.id.tvSection);
        RecyclerView list = helper.getView(R.id.rvSection);
        // The section type must not be null, since it is compared with equals and later used in a
        // string switch.
        boolean carousel = type.equals("carousel");
        // The title shows only for non-carousel sections whose title flag is exactly "1".
        title.setVisibility(!carousel && item.getSection_title_show().equals("1") ? View.VISIBLE : View.GONE);
        title.setText(item.getSection_title_text());
        list.setVisibility(carousel ? View.GONE : View.VISIBLE);
        if (carousel) {
            return;
        }
        // Turned off so the inner list scrolls with the outer one instead of catching the drag
        // itself.
        list.setNestedScrollingEnabled(false);
        // The column count is taken from the size of the section's data, so it is worked out again
        // on every bind.
        list.setLayoutManager(getLayoutManager(type, item.getSection_datas().size()));
        list.setAdapter(new HomeNewItemAdapter(mContext, getLayout(type), item.getSection_datas(), type, item));
    }

    private RecyclerView.LayoutManager getLayoutManager(String type, int size) {
        switch (type) {
            case "table":
                // Up to five items use one column each, with at least three; more are split over
                // two rows, capped at five columns: 2 items give 3, 4 give 4, 8 give (8+1)/2 = 4,
                // and 12 give 6, capped to 5.
                return new GridLayoutManager(mContext, Math.min(5, Math.max(3, size <= 5 ? size : (size + 1) / 2)));
            case "table_row":
                // One column per item, from 1 to 5: an empty section still gets one column, and 7
                // items get 5.
                return new GridLayoutManager(mContext, Math.max(1, Math.min(5, size)));
            case "page":
            case "grid":
            case "row_two":
                return new GridLayoutManager(mContext, 2);
            default:
                // Types with no grid, such as news_column and scroll, are shown as a vertical
                // list.
                return new LinearLayoutManager(mContext);
        }
    }

    private static int getLayout(String type) {
        switch (type) {
            case "news_column":
                return R.layout.rv_home_new_news_item;
            case "table":
            case "table_row":
            case "grid":
                return R.layout.rv_home_new_table_item;
            case "page":
                return R.layout.rv_home_new_page_item;
            case "scroll":
                return R.layout.rv_home_new_scroll_item;
            case "theme":
                return R.layout.rv_home_new_theme_item;
            case "product_row":
                return R.layout.rv_home_new_product_row_item;
            case "row_two":
                return R.layout.rv_home_new_row_two_item;
            case "activity_diverse":
                return R.layout.rv_home_activity_diverse_item;
            default:
                // window, activity_row and activity_three: blocks drawn from the first row
                return R.layout.rv_home_new_block_item;
        }
    }
}
