/*
 * Turns a tap on a carousel entry into the screen it points to. Entries come either as maps with
 * string keys or as home section items, which are copied into such a map. openCarousel then
 * chooses the screen from href_type and href_model. Some targets need a logged-in user, and some
 * run an action instead of opening a screen.
 */
package com.common;

import android.content.Context;
import android.os.Bundle;

import com.activity.ActivityApplyClassify;
import com.activity.ActivityApplyCompany;
import com.activity.ActivityAsToBuyDetail;
import com.activity.ActivityAskToBuyClassify;
import com.activity.ActivityCategoryProduct;
import com.activity.ActivityClassifyProduct;
import com.activity.ActivityFriendCicle;
import com.activity.ActivityGetCoupon;
import com.activity.ActivityInformations;
import com.activity.ActivityInformationsDetails;
import com.activity.ActivityMyTopUp;
import com.activity.ActivityMywallet;
import com.activity.ActivityProduct;
import com.activity.ActivityProductDetail;
import com.activity.ActivityShopClassify;
import com.activity.ActivityShopManagement;
import com.activity.ActivityTimelimit;
import com.activity.ActivityWeb;
import com.blankj.utilcode.utils.PhoneUtils;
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
        // The entry's "id" value is used as the web page's URL.
        bundle.putString("url", list.get(position).get("id"));
        CommonUntil.StartActivity(context, ActivityWeb.class, bundle);
    }

    /** Fills the banner with the entries' images ("img") and opens an entry's screen when tapped. */
    public static void CommonCarouse(Context context, Banner banner, ArrayList<Map<String, String>> list) {
        List<String> images = new ArrayList<>();
        for (Map<String, String> map : list) {
            // An entry without an "img" value adds null, so the image list stays in step with the
            // entries.
            images.add(map.get("img"));
        }
        // The banner's click position is treated as one-based: position 1 opens the first entry.
        banner.setOnBannerClickListener(position -> openCarousel(context, list.get(position - 1)));
        banner.setImages(images).setImageLoader(new GlideImageLoader()).start();
    }

    /** Opens the screen of the tapped entry of a home carousel section. */
    public static void ivCarouselHome(Context context, List<HomeNewEntity.ListBean.SectionBean.SectionDatasBean> list, int index) {
        HomeNewEntity.ListBean.SectionBean.SectionDatasBean item = list.get(index);
        Map<String, String> map = new HashMap<>();
        // Only the keys openCarousel reads are copied across.
        map.put("data_id", item.getData_id());
        map.put("href_type", item.getHref_type());
        map.put("href_model", item.getHref_model());
        map.put("href", item.getHref());
        map.put("title", item.getTitle());
        openCarousel(context, map);
    }

    /**
     * href_type "2" opens the app's screen named by href_model, with the extras and the login gate
     * a section entry of that model has; any other opens href as a page.
     */
    private static void openCarousel(Context context, Map<String, String> map) {
        Bundle bundle = new Bundle();
        Class<?> cls = ActivityWeb.class;
        // Any href_type other than "2" gives an empty model, which matches no case and ends in the
        // last branch, opening href as a page.
        String model = "2".equals(map.get("href_type")) ? map.get("href_model") : "";
        // These models need a logged-in user; without one the method returns and nothing opens.
        if (model.matches("flash_list|company_member|company_apply|mine_wallet|coupon_receive_list")
                && !UserUntil.isLogin(context)) {
            return;
        }
        if (model.equals("weburl")) {
            // For weburl the page's URL comes from data_id, not href.
            bundle.putString("url", map.get("data_id"));
            bundle.putString("flag", "");
        } else if (model.equals("flash_list")) {
            cls = ActivityTimelimit.class;
        } else if (model.equals("product_detail")) {
            cls = ActivityProductDetail.class;
            bundle.putString("id", map.get("data_id"));
        } else if (model.equals("product_list")) {
            cls = ActivityProduct.class;
        } else if (model.equals("product_category")) {
            cls = ActivityCategoryProduct.class;
            bundle.putString("cid", map.get("data_id"));
            bundle.putString("title", map.get("title"));
        } else if (model.equals("category_detail")) {
            cls = ActivityClassifyProduct.class;
            bundle.putString("id", map.get("data_id"));
        } else if (model.equals("news_detail")) {
            cls = ActivityInformationsDetails.class;
            bundle.putString("id", map.get("data_id"));
        } else if (model.equals("news_list")) {
            cls = ActivityInformations.class;
        } else if (model.equals("artcategory_category")) {
            cls = ActivityInformations.class;
            bundle.putString("id", map.get("data_id"));
        } else if (model.equals("circle_list")) {
            cls = ActivityFriendCicle.class;
        } else if (model.equals("need_detail")) {
            cls = ActivityAsToBuyDetail.class;
            bundle.putString("id", map.get("data_id"));
        } else if (model.equals("need_list")) {
            cls = ActivityAskToBuyClassify.class;
        } else if (model.equals("company_home")) {
            bundle.putString("id", map.get("data_id"));
            // The company's home opens through GoToActivity instead of the usual start at the end.
            GoToActivity.gotoCompany(context, bundle);
            return;
        } else if (model.equals("company_list")) {
            cls = ActivityShopClassify.class;
        } else if (model.equals("company_category")) {
            cls = ActivityShopClassify.class;
            bundle.putString("id", map.get("data_id"));
        } else if (model.equals("company_member")) {
            // Each of these company screens first stores "onRefresh1" under "onRefresh" in the
            // app's preferences.
            LSharePreference.getInstance(context).setString("onRefresh", "onRefresh1");
            cls = ActivityShopManagement.class;
        } else if (model.equals("company_apply")) {
            LSharePreference.getInstance(context).setString("onRefresh", "onRefresh1");
            cls = ActivityApplyCompany.class;
            // The same screen is told by this extra whether to apply or to show the application's
            // status.
            bundle.putString("company_apply", "company_apply");
        } else if (model.equals("company_status")) {
            LSharePreference.getInstance(context).setString("onRefresh", "onRefresh1");
            cls = ActivityApplyCompany.class;
            bundle.putString("company_apply", "company_status");
        } else if (model.equals("apply_list")) {
            cls = ActivityApplyClassify.class;
        } else if (model.equals("recharge")) {
            cls = ActivityMyTopUp.class;
        } else if (model.equals("mine_wallet")) {
            cls = ActivityMywallet.class;
        } else if (model.equals("coupon_receive_list")) {
            cls = ActivityGetCoupon.class;
            bundle.putString("companyid", "");
        } else if (model.equals("service_phone")) {
            // Places a call to the number in data_id instead of opening a screen.
            PhoneUtils.call(context, map.get("data_id"));
            return;
        } else {
            // Unknown models open href in the web screen.
            bundle.putString("url", map.get("href"));
        }
        CommonUntil.StartActivity(context, cls, bundle);
    }
}
