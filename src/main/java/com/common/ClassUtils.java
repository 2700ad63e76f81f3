package com.common;

import android.content.Context;
import android.os.Bundle;

import com.activity.ActivityCategoryProduct;
import com.activity.ActivityFriendCicle;
import com.activity.ActivityInformationsDetails;
import com.activity.ActivityProductDetail;
import com.activity.ActivityWeb;
import com.custom.GlideImageLoader;
import com.entity.HomeNewEntity;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Where taps on carousels lead.
 */
public class ClassUtils {

    /** Opens the page of the tapped carousel image (its URL under "id"). */
    public static void ivCarousel(Context context, ArrayList<Map<String, String>> list, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("url", list.get(position).get("id"));
        CommonUntil.StartActivity(context, ActivityWeb.class, bundle);
    }

    /** Fills the banner with the entries' images ("img") and opens an entry's screen when tapped. */
    public static void CommonCarouse(Context context, Banner banner, ArrayList<Map<String, String>> list) {
        List<String> images = new ArrayList<>();
        for (Map<String, String> map : list) {
            images.add(map.get("img"));
        }
        banner.setOnBannerClickListener(position -> openCarousel(context, list.get(position - 1)));
        banner.setImages(images).setImageLoader(new GlideImageLoader()).start();
    }

    /** Opens the screen of the tapped entry of a home carousel section. */
    public static void ivCarouselHome(Context context, List<HomeNewEntity.ListBean.SectionBean.SectionDatasBean> list, int index) {
        HomeNewEntity.ListBean.SectionBean.SectionDatasBean item = list.get(index);
        Map<String, String> map = new HashMap<>();
        map.put("data_id", item.getData_id());
        map.put("href_type", item.getHref_type());
        map.put("href_model", item.getHref_model());
        map.put("href", item.getHref());
        map.put("title", item.getTitle());
        openCarousel(context, map);
    }

    /** href_type "2" opens the app's screen named by href_model; any other opens href as a page. */
    private static void openCarousel(Context context, Map<String, String> map) {
        Bundle bundle = new Bundle();
        Class<?> cls = ActivityWeb.class;
        String model = "2".equals(map.get("href_type")) ? map.get("href_model") : "weburl";
        if (model.equals("product_detail")) {
            cls = ActivityProductDetail.class;
            bundle.putString("id", map.get("data_id"));
        } else if (model.equals("product_category")) {
            cls = ActivityCategoryProduct.class;
            bundle.putString("cid", map.get("data_id"));
            bundle.putString("title", map.get("title"));
        } else if (model.equals("news_detail")) {
            cls = ActivityInformationsDetails.class;
            bundle.putString("id", map.get("data_id"));
        } else if (model.equals("circle_list")) {
            cls = ActivityFriendCicle.class;
        } else if (model.equals("company_home")) {
            bundle.putString("id", map.get("data_id"));
            GoToActivity.gotoCompany(context, bundle);
            return;
        } else {
            bundle.putString("url", map.get("href"));
        }
        CommonUntil.StartActivity(context, cls, bundle);
    }
}
