/*
 * Binds one section of a vlayout home page, and its layout helper and section type string decide
 * how its rows look. onBindViewHolder takes the entry at the row position and hands it to one init
 * method chosen by mType. Per-row binders fill views from that entry. Whole-section binders act
 * only at position 0 and read fixed indexes, or the full list, from datasBeen's section_datas.
 * Every tap ends in initClick, initClickQy, getActivitySet or ClassUtils.ivCarouselHome, which
 * pick a target screen from the entry's href_model and href or href_type and start it through
 * StartActivity with a Bundle of extras.
 */
package com.module.home1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.activity.ActivityApplyClassify;
import com.activity.ActivityAsToBuyDetail;
import com.activity.ActivityAskToBuyClassify;
import com.activity.ActivityCategoryProduct;
import com.activity.ActivityClassifyProduct;
import com.activity.ActivityApplyCompany;
import com.activity.ActivityCompanyIntroduce;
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
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.blankj.utilcode.utils.PhoneUtils;
import com.common.ClassUtils;
import com.common.CommonUntil;
import com.common.GoToActivity;
import com.common.ImageLoad;
import com.common.LSharePreference;
import com.common.UserUntil;
import com.custom.DialogTool;
import com.custom.GlideImageLoader;
import com.custom.MarqueeViewHome;
import com.custom.baserecycleviewadapter.BaseViewHolder;
import com.entity.HomeNewEntity;
import com.view.TextViewPrice;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

import org.unionapp.guoye.R;

/**
 * Implements OnBannerClickListener so that the carousel banner set up in initCarousel reports its
 * taps to OnBannerClick on this same adapter.
 */
public class Home1NewItemAdapter extends DelegateAdapter.Adapter<Home1NewItemAdapter.VH> implements
        OnBannerClickListener {
    /**
     * Entries bound row by row: onBindViewHolder indexes it by position, and initProductROW walks
     * all of it inside a single row.
     */
    private List<HomeNewEntity.ListBean.SectionBean.SectionDatasBean> data;
    /**
     * Layout resource inflated for every row in onCreateViewHolder, whatever the section type, so
     * it must hold the view ids that the chosen init method looks up.
     */
    private int layout;
    private Context mContext;
    /**
     * The constructor requires the context to be an Activity, because any other Context makes this
     * cast throw ClassCastException.
     */
    private Activity mActivity;
    /**
     * Returned to vlayout from onCreateLayoutHelper, and also checked in getItemCount to choose
     * between one row and one row per entry.
     */
    private LayoutHelper layoutHelper;
    /**
     * Compared with equals in onBindViewHolder and convert, so it must not be null. An unmatched
     * value binds nothing.
     */
    private String mType;//类型
    /**
     * The whole section: its section_datas list feeds the position-0 binders, the marquee, the
     * banner and the tap handlers that take an index, and its title fields feed the guide header.
     */
    private HomeNewEntity.ListBean.SectionBean datasBeen;
    /**
     * Stays null until a service_phone tap in initClickQy. Each such tap replaces it with a new
     * dialog.
     */
    private DialogTool mDialogTool = null;

    //模块类型
    private final static String TABLE_COLUMN = "news_column";
    /**
     * Section type values matched against mType; each one selects one init method. The guide and
     * line types are compared as literals in onBindViewHolder instead.
     */
    private final static String TABLE_ROW = "table_row";
    private final static String PAGE = "page";
    private final static String SCROLL = "scroll";
    private final static String TABLE = "table";
    private final static String CAROUSEL = "carousel";
    private final static String THEME = "theme";
    private final static String WINDOW = "window";
    private final static String ACTIVITY_DIVERSE = "activity_diverse";
    private final static String ROW_TWO = "row_two";
    private final static String PRODUCT_ROW = "product_row";
    private final static String ACTIVITY_ROW = "activity_row";
    private final static String ACTIVITY_THREE = "activity_three";

    /**
     * Only stores its arguments and builds no views. data gives the per-row entries; datasBeen
     * gives the section header fields and the entry list that the whole-section binders index
     * directly.
     */
    public Home1NewItemAdapter(Context mContext,
                               LayoutHelper layoutHelper,
                               int layout,
                               List<HomeNewEntity.ListBean.SectionBean.SectionDatasBean> data,
                               String type,
                               HomeNewEntity.ListBean.SectionBean datasBeen) {
        this.mType = type;
        this.mContext = mContext;
        this.mActivity = (Activity) mContext;
        this.datasBeen = datasBeen;
        this.layoutHelper = layoutHelper;
        this.layout = layout;
        this.data = data;
    }

    /**
     * Uses the same dispatch as onBindViewHolder but takes a BaseViewHolder. In this copy the
     * product_row branch binds nothing, and guide and line have no branch at all.
     */
    protected void convert(BaseViewHolder helper, HomeNewEntity.ListBean.SectionBean.SectionDatasBean item, int position) {
        if (mType.equals(TABLE_COLUMN)) {//首页精选（专栏）
            initTableColumn(helper, item);
        } else if (mType.equals(TABLE_ROW)) {//集采直通（二级导航）
            initTableRow(helper, item);
        } else if (mType.equals(PAGE)) {//大图（对应广告）
            initPage(helper, item);
        } else if (mType.equals(SCROLL)) {//首页新闻
            initScroll(helper, position, item);
        } else if (mType.equals(TABLE)) {//首页手机广告
            initTable(helper, item);
        } else if (mType.equals(CAROUSEL)) {//幻灯片
            initCarousel(helper, position);
        } else if (mType.equals(THEME)) {//图片广告
            initTheme(helper, item);
        } else if (mType.equals(PRODUCT_ROW)) {//首页热门商品
        } else if (mType.equals(ACTIVITY_THREE)) {//促销活动三图
            initActivityThree(helper, position);
        } else if (mType.equals(ACTIVITY_ROW)) {//推荐专题（专栏）
            initActivityRow(helper, position);
        } else if (mType.equals(ROW_TWO)) {//分类推荐（二级导航）
            initRowTwo(helper, item);
        } else if (mType.equals(WINDOW)) {//企业商家（以橱窗形式展示）
            initWindow(helper, position);
        } else if (mType.equals(ACTIVITY_DIVERSE)) {//活动
            initActivityDiverse(helper, item);
        }
    }


    /**
     * Fills one activity card. The countdown starts from the entry's time in seconds times 1000,
     * so "3600" runs for 3,600,000 ms. The image is requested at screen width by half the screen
     * width minus 6dp: 1080 px wide with dip2px(6) at 18 gives 1080 by 522.
     */
    private void initActivityDiverse(BaseViewHolder helper, HomeNewEntity.ListBean.SectionBean.SectionDatasBean item) {
        CountdownView tv_time = (CountdownView) helper.getView(R.id.tv_time);
        helper.setText(R.id.tv_title, item.getTitle());

        // An empty time leaves the countdown unstarted. Any other non-numeric text makes
        // Long.valueOf throw NumberFormatException.
        if (!item.getTime().equals("")) {
            tv_time.start(Long.valueOf(item.getTime()) * 1000);
        }
        ImageLoad.getInstance().displayImage((ImageView) helper.getView(R.id.iv_image), item.getImg(), CommonUntil.getScreenWidth(mContext), CommonUntil.getScreenWidth(mContext) / 2 - CommonUntil.dip2px(mContext, 6));
        // Every tap handler in this adapter that calls CommonUntil.onClick() first drops the tap
        // when it returns true.
        helper.getConvertView().setOnClickListener(v -> {
            if (!CommonUntil.onClick()) {
                initClick(item);
            }
        });
    }


    /**
     * Builds the three-slot showcase, but only at position 0; rows at other positions are left as
     * inflated. It reads section_datas indexes 0, 1 and 2 directly, so the section needs at least
     * three entries or get throws IndexOutOfBoundsException.
     */
    private void initWindow(BaseViewHolder helper, int position) {
        if (position == 0) {
            LinearLayout layout = (LinearLayout) helper.getView(R.id.lllayout);
            layout.setVisibility(View.VISIBLE);
            LinearLayout layout1 = (LinearLayout) helper.getView(R.id.ll_item1);
            LinearLayout layout2 = (LinearLayout) helper.getView(R.id.ll_item2);
            LinearLayout layout3 = (LinearLayout) helper.getView(R.id.ll_item3);
            ImageView iv_image1 = (ImageView) helper.getView(R.id.iv_image1);
            ImageView iv_image2 = (ImageView) helper.getView(R.id.iv_image2);
            ImageView iv_image3 = (ImageView) helper.getView(R.id.iv_image3);

            // Slot titles come in list order: slot 1 from entry 0, slot 2 from entry 1, slot 3
            // from entry 2.
            helper.setText(R.id.tv_name1, datasBeen.getSection_datas().get(0).getTitle())
                    .setText(R.id.tv_name2, datasBeen.getSection_datas().get(1).getTitle())
                    .setText(R.id.tv_name3, datasBeen.getSection_datas().get(2).getTitle());

            // Each slot passes its fixed index to initClickQy, which reads the entry again from
            // datasBeen when the tap happens.
            layout1.setOnClickListener(v -> {
                if (!CommonUntil.onClick()) {
                    initClickQy(0);
                }
            });

            layout2.setOnClickListener(v -> {
                if (!CommonUntil.onClick()) {
                    initClickQy(1);
                }
            });

            layout3.setOnClickListener(v -> {
                if (!CommonUntil.onClick()) {
                    initClickQy(2);
                }
            });
        }
    }

    //控股企业的点击事件
    private void initClickQy(int po) {
        //认证电话
        if (datasBeen.getSection_datas().get(po).getHref_model().equals("service_phone")) {
            // For service_phone, data_id holds the number to call. An empty number does nothing.
            // Otherwise a confirm dialog shows the number, and only OK dials. The href_model
            // checks that follow are separate ifs, but each compares against a different string,
            // so at most one of them fires.
            if (!datasBeen.getSection_datas().get(po).getData_id().equals("")) {
                // A new DialogTool is made on every tap, so a listener set on an earlier dialog is
                // not reused.
                this.mDialogTool = new DialogTool(mContext);
                this.mDialogTool.dialogShow(mContext.getString(R.string.Review_tips), mContext.getString(R.string.Determine_the_call) + datasBeen.getSection_datas().get(po).getData_id());
                this.mDialogTool.setOnDialogClickListener(new DialogTool.OnDialogClickListener() {
                    // OnDialogOkClick reads the number again from datasBeen at the moment OK is
                    // pressed, using the index captured from the slot tap.
                    @Override
                    public void onDialogOkClick() {
                        //通话
                        PhoneUtils.call(mContext, datasBeen.getSection_datas().get(po).getData_id());
                    }

                    // Cancel only closes the dialog, and nothing is dialled.
                    @Override
                    public void onDialogCancelClick() {
                    }
                });
            }
        }

        //会员风采
        if (datasBeen.getSection_datas().get(po).getHref_model().equals("recruitment")) {
            // An href of "2" opens the in-app details page with data_id as the id. Any other href,
            // empty included, sends data_id to ActivityWeb as the url.
            if (datasBeen.getSection_datas().get(po).getHref().equals("2")) {
                Bundle bundle = new Bundle();
                bundle.putString("id", datasBeen.getSection_datas().get(po).getData_id()
                );
                StartActivity(ActivityInformationsDetails.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", datasBeen.getSection_datas().get(po).getData_id());
                StartActivity(ActivityWeb.class, bundle);
            }
        }

        //企业介绍
        if (datasBeen.getSection_datas().get(po).getHref_model().equals("company_introduce")) {
            // Same split for company_introduce: href "2" opens ActivityCompanyIntroduce by id, and
            // anything else opens data_id as a web url.
            if (datasBeen.getSection_datas().get(po).getHref().equals("2")) {
                Bundle bundle = new Bundle();
                bundle.putString("id", datasBeen.getSection_datas().get(po).getData_id()
                );
                StartActivity(ActivityCompanyIntroduce.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", datasBeen.getSection_datas().get(po).getData_id());
                StartActivity(ActivityWeb.class, bundle);
            }
        }
        //网页
        if (datasBeen.getSection_datas().get(po).getHref_model().equals("weburl")) {
            // weburl follows the same rule and target as company_introduce, so href "2" also opens
            // ActivityCompanyIntroduce with data_id as the id.
            if (datasBeen.getSection_datas().get(po).getHref().equals("2")) {
                Bundle bundle = new Bundle();
                bundle.putString("id", datasBeen.getSection_datas().get(po).getData_id()
                );
                StartActivity(ActivityCompanyIntroduce.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", datasBeen.getSection_datas().get(po).getData_id());
                StartActivity(ActivityWeb.class, bundle);
            }
        }
    }

    /**
     * The image loads only when radius is present and non-empty. Its text is parsed as the integer
     * passed to glideLoader, so "8" passes 8, and non-numeric text throws NumberFormatException.
     * With no radius the ImageView is left untouched.
     */
    private void initRowTwo(BaseViewHolder helper, HomeNewEntity.ListBean.SectionBean.SectionDatasBean item) {
        if (item.getRadius() != null && !item.getRadius().equals("")) {
            ImageLoad.glideLoader(mContext, (ImageView) helper.getView(R.id.iv_image), item.getImg(), Integer.valueOf(item.getRadius()));
        }
        helper.setText(R.id.tv_name, item.getTitle());
        helper.getConvertView().setOnClickListener(v -> {
            if (!CommonUntil.onClick()) {
                initClick(item);
            }
        });
    }

    /**
     * Sets up the banner once, at position 0, which is the only row when the part uses a
     * SingleLayoutHelper. The height is half the screen width, so a 1080 px screen gives a 540 px
     * banner. Image URLs are gathered from every section entry in list order.
     */
    private void initCarousel(BaseViewHolder helper, int p) {
        if (p == 0) {
            Banner banner = (Banner) helper.getView(R.id.banner);
            banner.setOnBannerClickListener(this);
            banner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUntil.getScreenWidth(mContext) / 2));
            List<String> mlist = new ArrayList<>();
            // The banner index maps back to this list through OnBannerClick, so the order of this
            // loop must match the order of section_datas.
            for (int i = 0; i < datasBeen.getSection_datas().size(); i++) {
                mlist.add(datasBeen.getSection_datas().get(i).getImg());
            }
            banner.setImages(mlist)
                    .setImageLoader(new GlideImageLoader())
                    .start();
        }
    }

    /**
     * Fills the two-panel promotion block at position 0 from entries 0 and 1, so the section needs
     * at least two entries with numeric time text. Entry 0 picks its panel by href_model. This
     * only ever sets panels VISIBLE and never hides the other one.
     */
    private void initActivityRow(BaseViewHolder helper, int position) {
        if (position == 0) {
            LinearLayout llrusp3 = (LinearLayout) helper.getView(R.id.llrusp3);
            llrusp3.setVisibility(View.VISIBLE);

            TextView tv_title1_rusp3, tv_title2_rusp3, tv_desc3_rusp3, tv_desc2_rusp3, tv_desc1_rusp3, tv_time2_rusp3, tv_time3_rusp3;
            ImageView iv_iamge1_rusp3, iv_iamge2_rusp3;
            CountdownView tv_time1_rusp3;
            LinearLayout rl_1_rusp3, rl_2_rusp3, rl_3_rusp3, rl_4_rusp3;
            tv_title1_rusp3 = (TextView) helper.getView(R.id.tv_title1_rusp3);
            tv_title2_rusp3 = (TextView) helper.getView(R.id.tv_title2_rusp3);

            rl_1_rusp3 = (LinearLayout) helper.getView(R.id.rl_1_rusp3);
            rl_2_rusp3 = (LinearLayout) helper.getView(R.id.rl_2_rusp3);
            rl_3_rusp3 = (LinearLayout) helper.getView(R.id.rl_3_rusp3);
            rl_4_rusp3 = (LinearLayout) helper.getView(R.id.rl_4_rusp3);

            tv_desc3_rusp3 = (TextView) helper.getView(R.id.tv_desc3_rusp3);
            tv_desc2_rusp3 = (TextView) helper.getView(R.id.tv_desc2_rusp3);
            tv_desc1_rusp3 = (TextView) helper.getView(R.id.tv_desc1_rusp3);

            iv_iamge2_rusp3 = (ImageView) helper.getView(R.id.iv_iamge2_rusp3);
            iv_iamge1_rusp3 = (ImageView) helper.getView(R.id.iv_iamge1_rusp3);

            tv_time2_rusp3 = (TextView) helper.getView(R.id.tv_time2_rusp3);
            tv_time3_rusp3 = (TextView) helper.getView(R.id.tv_time3_rusp3);

            tv_time1_rusp3 = (CountdownView) helper.getView(R.id.tv_time1_rusp3);

            // Titles come from entries 0 and 1. The desc and time of entry 1 always go to the
            // second panel's day view, whatever its href_model.
            tv_title1_rusp3.setText(datasBeen.getSection_datas().get(0).getTitle());
            tv_title2_rusp3.setText(datasBeen.getSection_datas().get(1).getTitle());
            // flash_list on entry 0 shows rl_4 with a live countdown, its seconds times 1000 in
            // milliseconds; for example "7200" gives 7,200,000 ms.
            if (datasBeen.getSection_datas().get(0).getHref_model().equals("flash_list")) {//限时购
                rl_4_rusp3.setVisibility(View.VISIBLE);
                tv_desc1_rusp3.setText(datasBeen.getSection_datas().get(0).getSub_title());
                tv_time1_rusp3.start(Long.valueOf(datasBeen.getSection_datas().get(0).getTime()) * 1000);
            } else {//优惠券
                rl_3_rusp3.setVisibility(View.VISIBLE);
                // Any other href_model shows rl_3 with whole days, found by integer division of
                // seconds by 86400: 200000 seconds shows 2.
                int time1 = (int) (Long.valueOf(datasBeen.getSection_datas().get(0).getTime()) / 60 / 60 / 24);
                tv_time3_rusp3.setText(String.valueOf(time1));
                tv_desc3_rusp3.setText(datasBeen.getSection_datas().get(0).getSub_title());
            }
            tv_desc2_rusp3.setText(datasBeen.getSection_datas().get(1).getSub_title());
            // Entry 1 always shows days the same way, so "86399" shows 0 and "86400" shows 1.
            int time2 = (int) (Long.valueOf(datasBeen.getSection_datas().get(1).getTime()) / 60 / 60 / 24);
            tv_time2_rusp3.setText(String.valueOf(time2));

            // An empty img skips loading and keeps whatever the ImageView held before.
            if (!datasBeen.getSection_datas().get(0).getImg().equals("")) {
                ImageLoad.glideLoader(mContext, iv_iamge1_rusp3, datasBeen.getSection_datas().get(0).getImg());
            }
            if (!datasBeen.getSection_datas().get(1).getImg().equals("")) {
                ImageLoad.glideLoader(mContext, iv_iamge2_rusp3, datasBeen.getSection_datas().get(1).getImg());
            }

            // Both panels go to getActivitySet with their entry index, behind the same tap check
            // as the other binders.
            rl_1_rusp3.setOnClickListener(v -> {
                if (!CommonUntil.onClick()) {
                    getActivitySet(0);
                }
            });
            rl_2_rusp3.setOnClickListener(v -> {
                if (!CommonUntil.onClick()) {
                    getActivitySet(1);
                }
            });
        }
    }

    //促销活动的点击事件
    private void getActivitySet(int po) {
        //我的钱包
        if (datasBeen.getSection_datas().get(po).getHref_model().equals("mine_wallet")) {
            // Each branch opens its page only when UserUntil.isLogin is true. Because this is an
            // else-if chain, every href_model other than mine_wallet and coupon_receive_list,
            // including unknown ones, falls through to the time-limit page.
            if (UserUntil.isLogin(mContext)) StartActivity(ActivityMywallet.class);
        }
        //优惠券领取中心
        else if (datasBeen.getSection_datas().get(po).getHref_model().equals("coupon_receive_list")) {
            if (UserUntil.isLogin(mContext)) {
                Bundle bundle = new Bundle();
                // An empty companyid is passed to the coupon center, the same extra that initClick
                // sends for coupon_receive_list.
                bundle.putString("companyid", "");
                StartActivity(ActivityGetCoupon.class, bundle);
            }
        }
        //限时购
        else {
            if (UserUntil.isLogin(mContext)) StartActivity(ActivityTimelimit.class);
        }
    }

    /**
     * Fills the three-panel promotion block at position 0 from entries 0, 1 and 2, so it needs at
     * least three entries with numeric time. Entry 0 always gets the live countdown, and entries 1
     * and 2 always get whole days.
     */
    private void initActivityThree(BaseViewHolder helper, int position) {
        if (position == 0) {
            LinearLayout llrusp5 = (LinearLayout) helper.getView(R.id.llrusp5);
            LinearLayout rl_1_rusp5 = (LinearLayout) helper.getView(R.id.rl_1_rusp5);
            RelativeLayout rl_3_rusp5 = (RelativeLayout) helper.getView(R.id.rl_3_rusp5);
            RelativeLayout rl_2_rusp5 = (RelativeLayout) helper.getView(R.id.rl_2_rusp5);
            TextView tv_title1_rusp5, tv_title2_rusp5, tv_title3_rusp5, tv_desc3_rusp5, tv_desc2_rusp5, tv_desc1_rusp5, tv_time2_rusp5, tv_time3_rusp5;
            ImageView iv_iamge1_rusp5, iv_iamge2_rusp5, iv_iamge3_rusp5;
            CountdownView tv_time1_rusp5;
            tv_title1_rusp5 = (TextView) helper.getView(R.id.tv_title1_rusp5);
            tv_title2_rusp5 = (TextView) helper.getView(R.id.tv_title2_rusp5);
            tv_title3_rusp5 = (TextView) helper.getView(R.id.tv_title3_rusp5);
            tv_desc3_rusp5 = (TextView) helper.getView(R.id.tv_desc3_rusp5);
            tv_desc2_rusp5 = (TextView) helper.getView(R.id.tv_desc2_rusp5);
            tv_desc1_rusp5 = (TextView) helper.getView(R.id.tv_desc1_rusp5);
            iv_iamge3_rusp5 = (ImageView) helper.getView(R.id.iv_iamge3_rusp5);
            iv_iamge2_rusp5 = (ImageView) helper.getView(R.id.iv_iamge2_rusp5);
            iv_iamge1_rusp5 = (ImageView) helper.getView(R.id.iv_iamge1_rusp5);
            tv_time1_rusp5 = (CountdownView) helper.getView(R.id.tv_time1_rusp5);
            tv_time2_rusp5 = (TextView) helper.getView(R.id.tv_time2_rusp5);
            tv_time3_rusp5 = (TextView) helper.getView(R.id.tv_time3_rusp5);
            llrusp5.setVisibility(View.VISIBLE);

            tv_title1_rusp5.setText(datasBeen.getSection_datas().get(0).getTitle());
            tv_title2_rusp5.setText(datasBeen.getSection_datas().get(1).getTitle());
            tv_title3_rusp5.setText(datasBeen.getSection_datas().get(2).getTitle());

            tv_desc1_rusp5.setText(datasBeen.getSection_datas().get(0).getSub_title());
            tv_desc2_rusp5.setText(datasBeen.getSection_datas().get(1).getSub_title());
            tv_desc3_rusp5.setText(datasBeen.getSection_datas().get(2).getSub_title());

            // time1 comes from entry 1 and goes to tv_time2, and time2 comes from entry 2 and goes
            // to tv_time3, each as seconds / 86400 rounded down.
            int time1 = (int) (Long.valueOf(datasBeen.getSection_datas().get(1).getTime()) / 60 / 60 / 24);
            tv_time2_rusp5.setText(String.valueOf(time1));
            int time2 = (int) (Long.valueOf(datasBeen.getSection_datas().get(2).getTime()) / 60 / 60 / 24);
            tv_time3_rusp5.setText(String.valueOf(time2));
            // Seconds are turned into milliseconds for CountdownView, for example "60" runs 60,000
            // ms.
            tv_time1_rusp5.start(Long.valueOf(datasBeen.getSection_datas().get(0).getTime()) * 1000);

            // Each image loads only when its img is non-empty.
            if (!datasBeen.getSection_datas().get(0).getImg().equals("")) {
                ImageLoad.glideLoader(mContext, iv_iamge1_rusp5, datasBeen.getSection_datas().get(0).getImg());
            }
            if (!datasBeen.getSection_datas().get(1).getImg().equals("")) {
                ImageLoad.glideLoader(mContext, iv_iamge2_rusp5, datasBeen.getSection_datas().get(1).getImg());
            }
            if (!datasBeen.getSection_datas().get(2).getImg().equals("")) {
                ImageLoad.glideLoader(mContext, iv_iamge3_rusp5, datasBeen.getSection_datas().get(2).getImg());
            }

            // These three listeners call getActivitySet directly, without the
            // CommonUntil.onClick() check that the activity_row panels use.
            rl_1_rusp5.setOnClickListener(v -> getActivitySet(0));
            rl_2_rusp5.setOnClickListener(v -> getActivitySet(1));
            rl_3_rusp5.setOnClickListener(v -> getActivitySet(2));
        }
    }

    /**
     * Builds the whole product strip inside one row: one inflated item per entry in data, in
     * order. The pos argument is not read, because a single-layout part has only row 0.
     */
    private void initProductROW(BaseViewHolder helper, int pos) {
        LinearLayout container = (LinearLayout) helper.getView(R.id.container);
        // Removing the old children first stops a rebind of a recycled holder from adding a second
        // set of items after the first.
        container.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            HomeNewEntity.ListBean.SectionBean.SectionDatasBean item = data.get(i);
            // Inflated with a null parent and then added, so the container's default layout params
            // apply to each item rather than the layout_ attributes of the item root.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.rv_home_new_product_row_item, null);

            TextView title = (TextView) itemView.findViewById(R.id.tvTitle);
            title.setText(item.getTitle());
            TextViewPrice tv = (TextViewPrice) itemView.findViewById(R.id.tvmName);
            tv.setmPrice(item.getPrice());
            // Same radius rule as initRowTwo: no radius means the item image is not loaded, and a
            // non-numeric one throws.
            if (item.getRadius() != null && !item.getRadius().equals("")) {
                ImageLoad.glideLoader(mContext, (ImageView) itemView.findViewById(R.id.iv_image), item.getImg(), Integer.valueOf(item.getRadius()));
            }
            // Item taps go straight to initClick without the CommonUntil.onClick() check.
            itemView.setOnClickListener(v -> initClick(item));
            container.addView(itemView);
        }
    }

    /**
     * A recharge entry loads its image at its own size. Every other entry asks displayImage for
     * screen width by half width minus 6dp, for example 1080 by 522 on a 1080 px screen where
     * dip2px(6) is 18.
     */
    private void initTheme(BaseViewHolder helper, HomeNewEntity.ListBean.SectionBean.SectionDatasBean item) {
        if (item.getHref_model().equals("recharge")) {
            ImageLoad.glideLoader(mContext, (ImageView) helper.getView(R.id.iv_image), item.getImg());
        } else {
            ImageLoad.getInstance().displayImage(mContext, (ImageView) helper.getView(R.id.iv_image), item.getImg(), CommonUntil.getScreenWidth(mContext), CommonUntil.getScreenWidth(mContext) / 2 - CommonUntil.dip2px(mContext, 6));
        }
        helper.getConvertView().setOnClickListener(v -> {
            if (!CommonUntil.onClick()) {
                initClick(item);
            }
        });
    }

    /**
     * Same binding as initTableRow: image only with a parsed radius, then the title, then a
     * checked tap to initClick.
     */
    private void initTable(BaseViewHolder helper, HomeNewEntity.ListBean.SectionBean.SectionDatasBean item) {
        if (item.getRadius() != null && !item.getRadius().equals("")) {
            ImageLoad.glideLoader(mContext, (ImageView) helper.getView(R.id.ivImage), item.getImg(), Integer.valueOf(item.getRadius()));
        }
        helper.setText(R.id.tvName, item.getTitle());
        helper.getConvertView().setOnClickListener(v -> {
            if (!CommonUntil.onClick()) {
                initClick(item);
            }
        });
    }

    private void initScroll(BaseViewHolder helper, int position, HomeNewEntity.ListBean.SectionBean.SectionDatasBean item) {
        // The marquee holds the whole section list, so only position 0 shows llTop (again, as a
        // recycled holder may have hidden it). Later rows and an empty section hide it.
        LinearLayout layout = (LinearLayout) helper.getView(R.id.llTop);

        if (datasBeen.getSection_datas().size() > 0) {
            if (position == 0) {
                layout.setVisibility(View.VISIBLE);
                ImageView imageView = (ImageView) helper.getView(R.id.iv_image);
                ImageLoad.getInstance().displayImage(mContext, imageView, datasBeen.getSection_title_icon());
                MarqueeViewHome viewfli = (MarqueeViewHome) helper.getView(R.id.viewfli);
                // Each bind hands the marquee the full section list again, not just this row's
                // entry.
                viewfli.startWithList(datasBeen.getSection_datas());
                viewfli.setOnItemClickLitener(id -> {
                    // The tapped headline is the one shown; its own link settings are used.
                    HomeNewEntity.ListBean.SectionBean.SectionDatasBean shown = datasBeen.getSection_datas().get(viewfli.getDisplayedChild());
                    // news_detail with href_type "2" opens the details page using the id given by
                    // the marquee callback, and any other href_type opens the shown entry's href
                    // in ActivityWeb. A different href_model opens the news list.
                    if (shown.getHref_model().equals("news_detail")) {
                        if (shown.getHref_type().equals("2")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", id);
                            StartActivity(ActivityInformationsDetails.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", shown.getHref());
                            StartActivity(ActivityWeb.class, bundle);
                        }
                    } else {
                        StartActivity(ActivityInformations.class);
                    }
                });
            } else {
                layout.setVisibility(View.GONE);
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a product-style card. The image is requested square at half the screen width minus
     * 6dp, so 1080 px with dip2px(6) at 18 gives 522 by 522.
     */
    private void initPage(BaseViewHolder helper, HomeNewEntity.ListBean.SectionBean.SectionDatasBean item) {
        helper.setText(R.id.tvTitle, item.getTitle()).setText(R.id.tvContent, item.getSub_title());
        TextViewPrice view = (TextViewPrice) helper.getView(R.id.tvmPrice);
        view.setmPrice(item.getPrice());
        ImageLoad.glideLoader(mContext, (ImageView) helper.getView(R.id.ivImage), item.getImg(), CommonUntil.getScreenWidth(mContext) / 2 - CommonUntil.dip2px(mContext, 6), CommonUntil.getScreenWidth(mContext) / 2 - CommonUntil.dip2px(mContext, 6));
        // In this type href holds a label image URL, not a link. An empty href skips the label,
        // and the card tap still goes through initClick.
        if (!item.getHref().equals("")) {
            ImageLoad.getInstance().displayImage(mContext, (ImageView) helper.getView(R.id.iv_image_label), item.getHref());
        }
        View convertView = helper.getConvertView();
        convertView.setOnClickListener(v -> {
            if (!CommonUntil.onClick()) {
                initClick(item);
            }
        });
    }

    /**
     * The radius text must parse as an integer for the image to load, and an absent or empty
     * radius skips the image but still sets the name and the tap.
     */
    private void initTableRow(BaseViewHolder helper, HomeNewEntity.ListBean.SectionBean.SectionDatasBean item) {
        if (item.getRadius() != null && !item.getRadius().equals("")) {
            ImageLoad.glideLoader(mContext, (ImageView) helper.getView(R.id.ivImage), item.getImg(), Integer.valueOf(item.getRadius()));
        }
        helper.setText(R.id.tvName, item.getTitle());
        helper.getConvertView().setOnClickListener(v -> {
            if (!CommonUntil.onClick()) {
                initClick(item);
            }
        });
    }

    /**
     * Binds a column card. A parsed radius is multiplied by 100 before glideLoader, so "5" passes
     * 500. The time string is shown as it comes, not counted down.
     */
    private void initTableColumn(BaseViewHolder helper, HomeNewEntity.ListBean.SectionBean.SectionDatasBean item) {
        if (item.getRadius() != null && !item.getRadius().equals("")) {
            ImageLoad.glideLoader(mContext, (ImageView) helper.getView(R.id.ivImage), item.getImg(), Integer.valueOf(item.getRadius()) * 100);
        }
        helper.setText(R.id.tvTitle, item.getTitle())
                .setText(R.id.tvStitle, item.getSub_title())
                .setText(R.id.tvTime, item.getTime());
        TextViewPrice mPrice = (TextViewPrice) helper.getView(R.id.tvmPrice);
        mPrice.setmPrice(item.getPrice());
        helper.getConvertView().setOnClickListener(v -> {
            if (!CommonUntil.onClick()) {
                initClick(item);
            }
        });
    }

    /**
     * Routes a tap by href_model through a run of separate ifs. A value matches at most one, and
     * an unknown one does nothing. Where href_type matters, "2" opens an in-app page, usually with
     * data_id as the id, and any other value opens href in ActivityWeb. The wallet, coupon,
     * time-limit, member and company-apply targets need UserUntil.isLogin to be true.
     */
    private void initClick(HomeNewEntity.ListBean.SectionBean.SectionDatasBean item) {
        //网页
        if (item.getHref_model().equals("weburl")) {
            // Unlike most branches, weburl takes the url from data_id rather than href and adds an
            // empty flag extra.
            Bundle bundle = new Bundle();
            bundle.putString("url", item.getData_id());
            bundle.putString("flag", "");
            CommonUntil.StartActivity(mContext, ActivityWeb.class, bundle);
        }

        //限时购
        if (item.getHref_model().equals("flash_list")) {
            if (UserUntil.isLogin(mContext)) {
                CommonUntil.StartActivity(mContext, ActivityTimelimit.class);
            }
        }
        //行业资讯
        if (item.getHref_model().equals("news_detail")) {
            // "2" opens the article by data_id, and anything else opens href as a web page.
            if (item.getHref_type().equals("2")) {
                Bundle bundle = new Bundle();
                bundle.putString("id", item.getData_id());
                StartActivity(ActivityInformationsDetails.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getHref());
                StartActivity(ActivityWeb.class, bundle);
            }

        }

        //资讯首页
        if (item.getHref_model().equals("news_list")) {
            // "2" opens the native news list with no extras.
            if (item.getHref_type().equals("2")) {
                StartActivity(ActivityInformations.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getHref());
                StartActivity(ActivityWeb.class, bundle);

            }
        }

        //资讯分类
        if (item.getHref_model().equals("artcategory_category")) {
            // The category id goes to the same news screen as an id extra.
            Bundle bundle = new Bundle();
            bundle.putString("id", item.getData_id());
            StartActivity(ActivityInformations.class, bundle);
        }

        //联盟圈
        if (item.getHref_model().equals("circle_list")) {
            StartActivity(ActivityFriendCicle.class);
        }

        //求购单
        if (item.getHref_model().equals("need_detail")) {
            //求购单内页
            if (item.getHref_type().equals("2")) {
                // "2" opens the buy-request detail by data_id, and otherwise href opens in
                // ActivityWeb.
                Bundle bundle = new Bundle();
                bundle.putString("id", item.getData_id());
                StartActivity(ActivityAsToBuyDetail.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getHref());
                StartActivity(ActivityWeb.class, bundle);
            }
        }

        //分类求购
        if (item.getHref_model().equals("need_list")) {
            if (item.getHref_type().equals("2")) {
                StartActivity(ActivityAskToBuyClassify.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getHref());
                StartActivity(ActivityWeb.class, bundle);
            }
        }

        //企业首页
        if (item.getHref_model().equals("company_home")) {
            // An empty data_id only shows a toast. This check runs before href_type, so even the
            // web branch needs a data_id.
            if (item.getData_id().equals("")) {
                CommonUntil.Toast(mContext, "暂无企业");
            } else {
                if (item.getHref_type().equals("2")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.getData_id());
                    // The in-app company page opens through GoToActivity.gotoCompany rather than
                    // StartActivity, with data_id as the id.
                    GoToActivity.gotoCompany(mContext, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", item.getHref());
                    StartActivity(ActivityWeb.class, bundle);

                }
            }

        }

        //企业列表
        if (item.getHref_model().equals("company_list")) {
            StartActivity(ActivityShopClassify.class);
        }

        //会员风采
        if (item.getHref_model().equals("company_member")) {
            if (UserUntil.isLogin(mContext)) {
                // Writes onRefresh=onRefresh1 to LSharePreference before opening the management
                // page, the same write done for company_apply and company_status.
                LSharePreference.getInstance(mContext).setString("onRefresh", "onRefresh1");
                StartActivity(ActivityShopManagement.class);
            }
        }

        //企业认证
        if (item.getHref_model().equals("company_apply")) {
            if (UserUntil.isLogin(mContext)) {
                LSharePreference.getInstance(mContext).setString("onRefresh", "onRefresh1");
                Bundle bund = new Bundle();
                // The company_apply extra tells ActivityApplyCompany which entry point was used:
                // company_apply here, company_status below.
                bund.putString("company_apply", "company_apply");
                StartActivity(ActivityApplyCompany.class, bund);
            }
        }

        //（三图）修改认证
        if (item.getHref_model().equals("company_status")) {
            // Unlike company_apply, company_status does not check UserUntil.isLogin before writing
            // the preference and opening the page.
            LSharePreference.getInstance(mContext).setString("onRefresh", "onRefresh1");
            Bundle bund = new Bundle();
            bund.putString("company_apply", "company_status");
            StartActivity(ActivityApplyCompany.class, bund);
        }

        //商品详情
        if (item.getHref_model().equals("product_detail")) {
            if (item.getHref_type().equals("2")) {
                Bundle bundle = new Bundle();
                bundle.putString("id", item.getData_id());
                StartActivity(ActivityProductDetail.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getHref());
                StartActivity(ActivityWeb.class, bundle);

            }

        }

        //商品列表
        if (item.getHref_model().equals("product_list")) {
            if (item.getHref_type().equals("2")) {
                StartActivity(ActivityProduct.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getHref());
                StartActivity(ActivityWeb.class, bundle);

            }
        }

        //集采直通车
        //集采活动中专题，点击集采直通车，跳转原商城的商品列表
        if (item.getHref_model().equals("product_category")) {
            if (item.getHref_type().equals("2")) {
                Bundle bundle = new Bundle();
                // The category screen gets the category id as cid and the entry title as title.
                bundle.putString("cid", item.getData_id());
                bundle.putString("title", item.getTitle());
                StartActivity(ActivityCategoryProduct.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getHref());
                StartActivity(ActivityWeb.class, bundle);

            }
        }

        //集采店
        //集采活动中专题，点击集采店，跳转集采店列表
        if (item.getHref_model().equals("category_detail")) {
            if (item.getHref_type().equals("2")) {
                Bundle bundle = new Bundle();
                bundle.putString("id", item.getData_id());
                // "2" opens ActivityClassifyProduct with data_id as the id.
                StartActivity(ActivityClassifyProduct.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getHref());
                StartActivity(ActivityWeb.class, bundle);

            }
        }

        //商家集采
        //集采活动中专题，点击商家集采跳转换商家列表
        if (item.getHref_model().equals("company_category")) {
            if (item.getHref_type().equals("2")) {
                Bundle bundle = new Bundle();
                bundle.putString("id", item.getData_id());
                // "2" opens the shop list filtered by data_id, while company_list above opens the
                // same screen with no extras.
                StartActivity(ActivityShopClassify.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getHref());
                StartActivity(ActivityWeb.class, bundle);

            }
        }

        //展厅列表
        if (item.getHref_model().equals("apply_list")) {
            if (item.getHref_type().equals("2")) {
                StartActivity(ActivityApplyClassify.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getHref());
                StartActivity(ActivityWeb.class, bundle);

            }
        }

        //充值
        if (item.getHref_model().equals("recharge")) {
            // recharge opens the top-up page without a login check.
            StartActivity(ActivityMyTopUp.class);
        }

        //我的钱包
        if (item.getHref_model().equals("mine_wallet")) {
            if (UserUntil.isLogin(mContext)) {
                StartActivity(ActivityMywallet.class);
            }

        }

        //优惠券
        if (item.getHref_model().equals("coupon_receive_list")) {
            // The coupon center opens with an empty companyid once UserUntil.isLogin is true.
            if (UserUntil.isLogin(mContext)) {
                Bundle bundle = new Bundle();
                bundle.putString("companyid", "");
                CommonUntil.StartActivity(mContext, ActivityGetCoupon.class, bundle);
            }
        }

        //拨号
        if (item.getHref_model().equals("service_phone")) {
            // The number dialled is the entry's data_id, as in initClickQy.
            PhoneUtils.call(mContext, item.getData_id());
        }
    }

    /**
     * Subtracts one from the reported position before handing the full section list to
     * ClassUtils.ivCarouselHome, so a reported 1 selects entry 0. Taps are subject to the same
     * CommonUntil.onClick() check as the rest.
     */
    @Override
    public void OnBannerClick(int position) {
        if (!CommonUntil.onClick()) {
            ClassUtils.ivCarouselHome(mContext, datasBeen.getSection_datas(), position - 1);
        }
    }

    /**
     * Returns the helper passed to the constructor, which vlayout uses to place this adapter's
     * rows.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * Ignores viewType and inflates the one layout for every row, not attached, because
     * RecyclerView attaches the holder view itself. The holder keeps mContext.
     */
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(mContext, LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(VH helper, int position) {
        // Every type reads data.get(position) before dispatching. Single-row parts always report
        // one row, so they still need at least one entry in data.
        HomeNewEntity.ListBean.SectionBean.SectionDatasBean item = data.get(position);
        if (mType.equals(TABLE_COLUMN)) {//首页精选（专栏）
            initTableColumn(helper, item);
        } else if (mType.equals(TABLE_ROW)) {//集采直通（二级导航）
            initTableRow(helper, item);
        } else if (mType.equals(PAGE)) {//大图（对应广告）
            initPage(helper, item);
        } else if (mType.equals(SCROLL)) {//首页新闻
            initScroll(helper, position, item);
        } else if (mType.equals(TABLE)) {//首页手机广告
            initTable(helper, item);
        } else if (mType.equals(CAROUSEL)) {//幻灯片
            initCarousel(helper, position);
        } else if (mType.equals(THEME)) {//图片广告
            initTheme(helper, item);
        } else if (mType.equals(PRODUCT_ROW)) {//首页热门商品
            initProductROW(helper, position);
        } else if (mType.equals(ACTIVITY_THREE)) {//促销活动三图
            initActivityThree(helper, position);
        } else if (mType.equals(ACTIVITY_ROW)) {//推荐专题（专栏）
            initActivityRow(helper, position);
        } else if (mType.equals(ROW_TWO)) {//分类推荐（二级导航）
            initRowTwo(helper, item);
        } else if (mType.equals(WINDOW)) {//企业商家（以橱窗形式展示）
            initWindow(helper, position);
        } else if (mType.equals(ACTIVITY_DIVERSE)) {//活动
            initActivityDiverse(helper, item);
        } else if (mType.equals("guide")) {//模块标题
            initTop(helper);
        } else if (mType.equals("line")) {

        }
    }

    @Override
    public int getItemCount() {
        // A part laid out by a SingleLayoutHelper (product_row, guide, line, carousel, scroll,
        // theme) is a single row whatever the list size. Every other type gets one row per entry
        // in data.
        if (!(layoutHelper instanceof SingleLayoutHelper)) {
            // With a grid or other multi-row helper, eight entries in data give eight rows, and an
            // empty list gives none.
            return data.size();
        } else {
            return 1;
        }
    }

    /**
     * Starts the screen with no extras.
     */
    private void StartActivity(Class cls) {
        StartActivity(cls, null);
    }

    /**
     * Launches from mContext, which the constructor requires to be an Activity, so no new-task
     * flag is set. A null bundle adds no extras.
     */
    private void StartActivity(Class cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
    }


    /**
     * Finds the four header views in the holder and fills them from datasBeen, not from the row's
     * entry.
     */
    private void initTop(VH holder) {
        LinearLayout llnews = (LinearLayout) holder.getView(R.id.llnews);
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        TextView tv_title_sub = (TextView) holder.getView(R.id.tv_title_sub);
        ImageView iv_arrow = (ImageView) holder.getView(R.id.iv_arrow);
        initGuideView(datasBeen, llnews, tv_title, tv_title_sub, iv_arrow);
    }

    /**
     * section_title_show "1" shows the header. Then arrow "1" shows the arrow, and any other value
     * makes it INVISIBLE so it keeps its space. Any other show value hides the whole header with
     * GONE. Title and subtitle text are set in every case, and a null show or arrow string throws
     * NullPointerException.
     */
    private void initGuideView(HomeNewEntity.ListBean.SectionBean item, LinearLayout llnews, TextView tv_title, TextView tv_title_sub, ImageView iv_arrow) {
        if (item.getSection_title_show().equals("1")) {
            llnews.setVisibility(View.VISIBLE);
            if (item.getSection_title_arrow().equals("1")) {
                iv_arrow.setVisibility(View.VISIBLE);
            } else {
                iv_arrow.setVisibility(View.INVISIBLE);
            }

        } else {
            llnews.setVisibility(View.GONE);
        }
        tv_title.setText(item.getSection_title_text());
        tv_title_sub.setText(item.getSection_title_sub());
    }

    /**
     * Adds nothing to BaseViewHolder. It exists so the adapter's generic type and
     * onCreateViewHolder have a holder class of their own.
     */
    public class VH extends BaseViewHolder {
        protected VH(Context context, View view) {
            super(context, view);
        }
    }
}
