/*
 * Binds the entries of one home-page section to list rows and turns taps on them into screen
 * launches. convert picks a binding routine by the section type given at construction. Some types
 * bind each row from its own item. The window, activity_row and activity_three types fill a whole
 * block once, at position 0, by reading fixed indexes of the shared section held in datasBeen.
 * Taps lead to routers keyed on href_model: initClick serves the general case, while initClickQy
 * and getActivitySet handle a narrower set of values for the window and activity blocks.
 */
package com.adapter.homeadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
import com.custom.baserecycleviewadapter.BaseQuickAdapter;
import com.custom.baserecycleviewadapter.BaseViewHolder;
import com.entity.HomeNewEntity;
import com.view.TextViewPrice;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

import org.unionapp.guoye.R;

/**
 * Implementing OnBannerClickListener lets a Banner built in initCarousel report taps back to
 * OnBannerClick, which resolves them against the same datasBeen section.
 */
public class HomeNewItemAdapter extends BaseQuickAdapter<HomeNewEntity.ListBean.SectionBean
        .SectionDatasBean> implements OnBannerClickListener {
    /**
     * These literals are compared with equals against mType in convert. The value news_column is
     * held under TABLE_COLUMN and is bound by initTableColumn, not initTable.
     */
    private static final String TABLE_COLUMN = "news_column";
    private static final String PAGE = "page";
    private static final String TABLE = "table";
    private static final String GRID = "grid";
    private static final String CAROUSEL = "carousel";
    private static final String THEME = "theme";
    private static final String PRODUCT_ROW = "product_row";
    private static final String ACTIVITY_THREE = "activity_three";
    private static final String ACTIVITY_ROW = "activity_row";
    private static final String ROW_TWO = "row_two";
    private static final String WINDOW = "window";
    private static final String ACTIVITY_DIVERSE = "activity_diverse";
    private static final String SCROLL = "scroll";
    private static final String TABLE_ROW = "table_row";
    /**
     * The whole section this adapter was built for. The block layouts read its section_datas list
     * by fixed index rather than using the item convert passes, so the list must hold at least
     * three entries for window and activity_three and two for activity_row.
     */
    private HomeNewEntity.ListBean.SectionBean datasBeen;
    /**
     * Fixed for the adapter's life. It must be non-null because convert calls equals on it. A
     * value that matches no constant leaves the row as inflated.
     */
    private String mType;
    private Context mContext;
    private Activity mActivity;
    /**
     * Replaced by a new DialogTool on each service_phone tap in initClickQy, so only the latest
     * dialog is kept.
     */
    private DialogTool mDialogTool =null;

    public HomeNewItemAdapter(Context context, int layoutResId, List<HomeNewEntity
            .ListBean.SectionBean.SectionDatasBean> data, String type, HomeNewEntity
                                      .ListBean.SectionBean datasBeen) {
        super(context, layoutResId, data);
        mType = type;
        mContext = context;
        // The cast makes an Activity a precondition: any other Context passed in throws
        // ClassCastException at construction.
        mActivity = (Activity) context;
        this.datasBeen = datasBeen;
    }

    /**
     * Runs per bound row. Types bound per item receive item; window, activity_three and
     * activity_row receive only position; scroll receives both position and item but reads the
     * section list.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeNewEntity.ListBean.SectionBean
            .SectionDatasBean item, int position) {
        if (mType.equals(TABLE_COLUMN)) {
            initTableColumn(helper, item);
        } else if (mType.equals(TABLE_ROW)) {
            initTableRow(helper, item);
        } else if (mType.equals(PAGE)) {
            initPage(helper, item);
        } else if (mType.equals(SCROLL)) {
            initScroll(helper, position, item);
        } else if (mType.equals(TABLE)) {
            initTable(helper, item);
        } else if (mType.equals(GRID)) {
            initGrid(helper, item);
        } else if (mType.equals(CAROUSEL)) {
            // 轮播项在此不做处理
        } else if (mType.equals(THEME)) {
            initTheme(helper, item);
        } else if (mType.equals(PRODUCT_ROW)) {
            initProductROW(helper, item);
        } else if (mType.equals(ACTIVITY_THREE)) {
            initActivityThree(helper, position);
        } else if (mType.equals(ACTIVITY_ROW)) {
            initActivityRow(helper, position);
        } else if (mType.equals(ROW_TWO)) {
            initRowTwo(helper, item);
        } else if (mType.equals(WINDOW)) {
            initWindow(helper, position);
        } else if (mType.equals(ACTIVITY_DIVERSE)) {
            initActivityDiverse(helper, item);
        }

    }

    /**
     * Binds a row with a title, an optional countdown and a wide image; a tap goes through
     * initClick.
     */
    private void initActivityDiverse(BaseViewHolder helper, HomeNewEntity.ListBean.SectionBean
            .SectionDatasBean item) {

        CountdownView tv_time = helper.getView(R.id.tv_time);
        helper.setText(R.id.tv_title, item.getTitle());
        // An empty time string leaves the countdown unstarted. Otherwise time is whole seconds
        // scaled to milliseconds, e.g. "3600" starts a countdown of 3,600,000 ms, or one hour. A
        // non-numeric value throws NumberFormatException from Long.valueOf.
        if (!item.getTime().equals("")) {
            tv_time.start(Long.valueOf(item.getTime()) * 1000L);
        }
        // The requested size is the full screen width by half the width minus 6 dp. On a 1080 px
        // screen where dip2px turns 6 dp into 18 px, that is 1080 by 540 − 18 = 522 px.
        ImageLoad.getInstance().displayImage((ImageView) helper.getView(R.id.iv_image), item
                .getImg(), CommonUntil.getScreenWidth(mContext), CommonUntil.getScreenWidth
                (mContext) / 2 - CommonUntil.dip2px(mContext, 6));
        // The whole row is the tap target. The tap is acted on only when CommonUntil.onClick()
        // returns false.
        helper.getConvertView().setOnClickListener(v -> {
            if (!CommonUntil.onClick()) {
                initClick(item);
            }
        });
    }

    /**
     * Only the row at position 0 fills the three-pane block and makes lllayout visible; at other
     * positions the holder is left untouched.
     */
    private void initWindow(BaseViewHolder helper, int position) {
        if (position == 0) {
            LinearLayout layout = helper.getView(R.id.lllayout);
            layout.setVisibility(View.VISIBLE);
            LinearLayout layout1 = helper.getView(R.id.ll_item1);
            LinearLayout layout2 = helper.getView(R.id.ll_item2);
            LinearLayout layout3 = helper.getView(R.id.ll_item3);

            //图片
            ImageView iv_image1 = helper.getView(R.id.iv_image1);
            ImageView iv_image2 = helper.getView(R.id.iv_image2);
            ImageView iv_image3 = helper.getView(R.id.iv_image3);

            // Entries 0, 1 and 2 are read without a size check. A section with fewer than three
            // entries throws IndexOutOfBoundsException here.
            helper.setText(R.id.tv_name1, datasBeen.getSection_datas().get(0).getTitle())
                    .setText(R.id.tv_name2, datasBeen.getSection_datas().get(1).getTitle())
                    .setText(R.id.tv_name3, datasBeen.getSection_datas().get(2).getTitle());

            LoadImage(iv_image1, datasBeen.getSection_datas().get(0).getImg());
            LoadImage(iv_image2, datasBeen.getSection_datas().get(1).getImg());
            LoadImage(iv_image3, datasBeen.getSection_datas().get(2).getImg());
            // Each pane passes its fixed index to initClickQy rather than initClick, so only the
            // href_model values that method tests have any effect.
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


    /**
     * Routes a tap on window entry index. The if blocks are not chained, but each tests a
     * different href_model literal, so at most one of them acts. Any other value does nothing.
     */
    private void initClickQy(int index) {
        // For service_phone the number is kept in data_id. An empty number shows a toast and
        // returns. Otherwise a dialog shows the number appended to the confirmation text.
        if (datasBeen.getSection_datas().get(index).getHref_model().equals("service_phone")) {
            if (datasBeen.getSection_datas().get(index).getData_id().equals("")) {
                Toast(mContext.getString(R.string.No_contact));
                return;
            }
            mDialogTool = new DialogTool(mContext);
            mDialogTool.dialogShow(mContext.getString(R.string.Review_tips), mContext.getString
                    (R.string.Determine_the_call) + datasBeen.getSection_datas().get(index)
                    .getData_id());
            mDialogTool.setOnDialogClickListener(new DialogTool.OnDialogClickListener() {
                @Override
                public void onDialogOkClick() {
                    // The call is placed only from the OK callback, so nothing is dialled until
                    // the user confirms.
                    PhoneUtils.call(mContext, datasBeen.getSection_datas().get(index).getData_id
                            ());
                }

                // Cancel triggers no further action here.
                @Override
                public void onDialogCancelClick() {

                }
            });
        }
        //招聘
        if (datasBeen.getSection_datas().get(index).getHref_model().equals("recruitment")) {
            // For recruitment the choice is made on href rather than href_type. A value of "2"
            // opens the native detail screen with data_id as id; anything else sends data_id to
            // ActivityWeb as the url.
            if (datasBeen.getSection_datas().get(index).getHref().equals("2")) {
                Bundle bundle = new Bundle();
                bundle.putString("id", datasBeen.getSection_datas().get(index).getData_id());
                StartActivity(ActivityInformationsDetails.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", datasBeen.getSection_datas().get(index).getData_id());
                StartActivity(ActivityWeb.class, bundle);
            }
        }
        //企业介绍
        if (datasBeen.getSection_datas().get(index).getHref_model().equals("company_introduce")) {
            // Same split as recruitment: href "2" opens ActivityCompanyIntroduce with data_id as
            // id, and any other value opens data_id as a web url.
            if (datasBeen.getSection_datas().get(index).getHref().equals("2")) {
                Bundle bundle = new Bundle();
                bundle.putString("id", datasBeen.getSection_datas().get(index).getData_id());
                StartActivity(ActivityCompanyIntroduce.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", datasBeen.getSection_datas().get(index).getData_id());
                StartActivity(ActivityWeb.class, bundle);
            }
        }
        // Here weburl also branches on href. A value of "2" opens ActivityCompanyIntroduce,
        // whereas initClick always opens ActivityWeb for weburl.
        if (datasBeen.getSection_datas().get(index).getHref_model().equals("weburl")) {
            if (datasBeen.getSection_datas().get(index).getHref().equals("2")) {
                Bundle bundle = new Bundle();
                bundle.putString("id", datasBeen.getSection_datas().get(index).getData_id());
                StartActivity(ActivityCompanyIntroduce.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", datasBeen.getSection_datas().get(index).getData_id());
                StartActivity(ActivityWeb.class, bundle);
            }
        }
    }

    /**
     * 展示 type:row_two
     *
     * @param helper
     * @param item
     */
    private void initRowTwo(BaseViewHolder helper, HomeNewEntity.ListBean.SectionBean
            .SectionDatasBean item) {
        // The image loads only when radius is non-null and non-empty. radius must parse as an int
        // and is passed unchanged to glideLoader; a value such as "8" passes 8.
        if (item.getRadius() != null && !item.getRadius().equals("")) {
            ImageLoad.glideLoader(mContext, (ImageView) helper.getView(R.id.iv_image), item
                    .getImg(), Integer.valueOf(item.getRadius()));
        }
        helper.setText(R.id.tv_name, item.getTitle());
        helper.getConvertView().setOnClickListener(v -> {
            if (!CommonUntil.onClick()) {
                initClick(item);
            }
        });
    }

    /**
     * 轮播 type:carousel
     *
     * @param helper
     * @param position
     */
    private void initCarousel(BaseViewHolder helper, int position) {
        // The banner is built only at position 0. Its height is half the screen width, e.g. 540 px
        // on a 1080 px screen, and its image urls are collected in section order.
        if (position == 0) {
            Banner banner = helper.getView(R.id.banner);
            banner.setOnBannerClickListener(this);
            banner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .MATCH_PARENT, CommonUntil.getScreenWidth(mContext) / 2));
            List<String> mlist = new ArrayList<>();
            for (int i = 0; i < datasBeen.getSection_datas().size(); i++) {
                mlist.add(datasBeen.getSection_datas().get(i).getImg());
            }
            // The listener, layout and url list are all set before start(), so the first shown
            // image already has its click target in place.
            banner.setImages(mlist).setImageLoader(new GlideImageLoader()).start();
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // The reported banner position is shifted down by one before indexing section_datas, so a
        // reported 1 resolves to entry 0. ClassUtils.ivCarouselHome then acts on that entry.
        ClassUtils.ivCarouselHome(mContext, datasBeen.getSection_datas(), position - 1);
    }

    /**
     * 展示 活动列表 type:activity_row
     *
     * @param helper
     * @param position
     */
    private void initActivityRow(BaseViewHolder helper, int position) {
        // Fills a two-entry activity block at position 0 only. Entry 0 decides which of two panes
        // appears, and entry 1 always fills the second slot.
        if (position == 0) {
            LinearLayout llrusp3 = helper.getView(R.id.llrusp3);
            llrusp3.setVisibility(View.VISIBLE);
            TextView tv_title1_rusp3 = helper.getView(R.id.tv_title1_rusp3);
            TextView tv_title2_rusp3 = helper.getView(R.id.tv_title2_rusp3);

            LinearLayout rl_1_rusp3 = helper.getView(R.id.rl_1_rusp3);
            LinearLayout rl_2_rusp3 = helper.getView(R.id.rl_2_rusp3);
            LinearLayout rl_3_rusp3 = helper.getView(R.id.rl_3_rusp3);
            LinearLayout rl_4_rusp3 = helper.getView(R.id.rl_4_rusp3);

            TextView tv_desc3_rusp3 = helper.getView(R.id.tv_desc3_rusp3);
            TextView tv_desc2_rusp3 = helper.getView(R.id.tv_desc2_rusp3);
            TextView tv_desc1_rusp3 = helper.getView(R.id.tv_desc1_rusp3);

            ImageView iv_iamge2_rusp3 = helper.getView(R.id.iv_iamge2_rusp3);
            ImageView iv_iamge1_rusp3 = helper.getView(R.id.iv_iamge1_rusp3);

            TextView tv_time2_rusp3 = helper.getView(R.id.tv_time2_rusp3);
            TextView tv_time3_rusp3 = helper.getView(R.id.tv_time3_rusp3);

            CountdownView tv_time1_rusp3 = helper.getView(R.id.tv_time1_rusp3);

            tv_title1_rusp3.setText(datasBeen.getSection_datas().get(0).getTitle());
            tv_title2_rusp3.setText(datasBeen.getSection_datas().get(1).getTitle());
            // When entry 0 has href_model flash_list, rl_4 is shown with a live countdown of its
            // time in seconds. Otherwise rl_3 is shown with that time converted to days.
            if (datasBeen.getSection_datas().get(0).getHref_model().equals("flash_list")) {
                rl_4_rusp3.setVisibility(View.VISIBLE);
                tv_desc1_rusp3.setText(datasBeen.getSection_datas().get(0).getSub_title());
                tv_time1_rusp3.start(Long.valueOf(datasBeen.getSection_datas().get(0).getTime()) * 1000L);
            } else {
                rl_3_rusp3.setVisibility(View.VISIBLE);
                // The time is cast to int after long division, so the result is truncated. For
                // example, 200000 s gives 200000 / 60 / 60 / 24 = 2 rather than 2.31, and anything
                // under 86400 shows 0.
                int time1 = (int) (Long.valueOf(datasBeen.getSection_datas().get(0).getTime()) /
                        60 / 60 / 24);
                tv_time3_rusp3.setText(String.valueOf(time1));
                tv_desc3_rusp3.setText(datasBeen.getSection_datas().get(0).getSub_title());
            }
            tv_desc2_rusp3.setText(datasBeen.getSection_datas().get(1).getSub_title());

            // Entry 1's time is always shown as a day count. Its time must parse as a long even
            // when it is empty, since no empty check guards this line.
            int time2 = (int) (Long.valueOf(datasBeen.getSection_datas().get(1).getTime()) /
                    60 / 60 / 24);

            tv_time2_rusp3.setText(String.valueOf(time2));

            // An empty image string skips loading, and the view keeps its current drawable.
            if (!datasBeen.getSection_datas().get(0).getImg().equals("")) {
                ImageLoad.glideLoader(mContext, iv_iamge1_rusp3, datasBeen.getSection_datas().get
                        (0).getImg());
            }
            if (!datasBeen.getSection_datas().get(1).getImg().equals("")) {
                ImageLoad.glideLoader(mContext, iv_iamge2_rusp3, datasBeen.getSection_datas().get
                        (1).getImg());
            }
            // Only rl_1 and rl_2 get tap listeners. They pass entries 0 and 1 to getActivitySet.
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

    /**
     * mine_wallet and coupon_receive_list open their own screens, and every other href_model falls
     * through to ActivityTimelimit. Each of the three branches opens a screen only when
     * UserUntil.isLogin returns true.
     */
    private void getActivitySet(int position) {
        if (datasBeen.getSection_datas().get(position).getHref_model().equals("mine_wallet")) {
            if (UserUntil.isLogin(mContext)) {
                StartActivity(ActivityMywallet.class);
            }
        } else if (datasBeen.getSection_datas().get(position).getHref_model().equals
                ("coupon_receive_list")) {
            if (UserUntil.isLogin(mContext)) {
                Bundle bundle = new Bundle();
                // companyid goes out as an empty string, matching initClick's coupon_receive_list
                // case.
                bundle.putString("companyid", "");
                StartActivity(ActivityGetCoupon.class, bundle);
            }
        } else {
            if (UserUntil.isLogin(mContext)) {
                StartActivity(ActivityTimelimit.class);
            }
        }
    }

    /**
     * 展示 活动列表三 type:activity_three
     *
     * @param helper
     * @param position
     */
    private void initActivityThree(BaseViewHolder helper, int position) {
        // The three-entry variant, filled at position 0. Entry 0 always gets the live countdown,
        // whatever its href_model, while entries 1 and 2 show whole days.
        if (position == 0) {
            LinearLayout llrusp5 = helper.getView(R.id.llrusp5);
            LinearLayout rl_1_rusp5 = helper.getView(R.id.rl_1_rusp5);

            RelativeLayout rl_3_rusp5 = helper.getView(R.id.rl_3_rusp5);

            RelativeLayout rl_2_rusp5 = helper.getView(R.id.rl_2_rusp5);
            TextView tv_title1_rusp5 = helper.getView(R.id.tv_title1_rusp5);

            TextView tv_title2_rusp5 = helper.getView(R.id.tv_title2_rusp5);
            TextView tv_title3_rusp5 = helper.getView(R.id.tv_title3_rusp5);

            TextView tv_desc3_rusp5 = helper.getView(R.id.tv_desc3_rusp5);
            TextView tv_desc2_rusp5 = helper.getView(R.id.tv_desc2_rusp5);
            TextView tv_desc1_rusp5 = helper.getView(R.id.tv_desc1_rusp5);

            ImageView iv_iamge3_rusp5 = helper.getView(R.id.iv_iamge3_rusp5);
            ImageView iv_iamge2_rusp5 = helper.getView(R.id.iv_iamge2_rusp5);
            ImageView iv_iamge1_rusp5 = helper.getView(R.id.iv_iamge1_rusp5);

            CountdownView tv_time1_rusp5 = helper.getView(R.id.tv_time1_rusp5);
            TextView tv_time2_rusp5 = helper.getView(R.id.tv_time2_rusp5);
            TextView tv_time3_rusp5 = helper.getView(R.id.tv_time3_rusp5);


            llrusp5.setVisibility(View.VISIBLE);
            tv_title1_rusp5.setText(datasBeen.getSection_datas().get(0).getTitle());
            tv_title2_rusp5.setText(datasBeen.getSection_datas().get(1).getTitle());
            tv_title3_rusp5.setText(datasBeen.getSection_datas().get(2).getTitle());

            tv_desc1_rusp5.setText(datasBeen.getSection_datas().get(0).getSub_title());
            tv_desc2_rusp5.setText(datasBeen.getSection_datas().get(1).getSub_title());
            tv_desc3_rusp5.setText(datasBeen.getSection_datas().get(2).getSub_title());

            // Uses the same truncating day count as activity_row: 172800 s gives 2, and 100000 s
            // gives 1.
            int time1 = (int)(Long.valueOf(datasBeen.getSection_datas().get(1).getTime()) / 60 /
                    60 / 24);
            tv_time2_rusp5.setText(String.valueOf(time1));

            int time2 = (int)(Long.valueOf(datasBeen.getSection_datas().get(2).getTime()) / 60 /
                    60 / 24);
            tv_time3_rusp5.setText(String.valueOf(time2));

            // Entry 0's time in seconds is multiplied by 1000 for the countdown, so it must be
            // numeric. Unlike activity_diverse, there is no empty-string guard here.
            tv_time1_rusp5.start(Long.valueOf(datasBeen.getSection_datas().get(0).getTime()) * 1000L);

            if (!datasBeen.getSection_datas().get(0).getImg().equals("")) {
                ImageLoad.glideLoader(mContext, iv_iamge1_rusp5, datasBeen.getSection_datas().get
                        (0).getImg());
            }

            if (!datasBeen.getSection_datas().get(1).getImg().equals("")) {
                ImageLoad.glideLoader(mContext, iv_iamge2_rusp5, datasBeen.getSection_datas().get
                        (1).getImg());
            }

            if (!datasBeen.getSection_datas().get(2).getImg().equals("")) {
                ImageLoad.glideLoader(mContext, iv_iamge3_rusp5, datasBeen.getSection_datas().get
                        (2).getImg());
            }

            // These three listeners call getActivitySet directly, without the
            // CommonUntil.onClick() check that the activity_row panes use.
            rl_1_rusp5.setOnClickListener(v -> getActivitySet(0));
            rl_2_rusp5.setOnClickListener(v -> getActivitySet(1));
            rl_3_rusp5.setOnClickListener(v -> getActivitySet(2));

        }
    }

    /**
     * 展示 商品楼层 type:product_row
     *
     * @param helper
     * @param item
     */
    private void initProductROW(BaseViewHolder helper, HomeNewEntity.ListBean.SectionBean
            .SectionDatasBean item) {
        // The price goes through TextViewPrice.setmPrice. The image loads only when radius is
        // present and parses as an int. A tap reaches initClick without the onClick() check.
        helper.setText(R.id.tvTitle, item.getTitle());
        TextViewPrice tv = (TextViewPrice) helper.getView(R.id.tvmName);
        tv.setmPrice(item.getPrice());
        if (item.getRadius() != null && !item.getRadius().equals("")) {
            ImageLoad.glideLoader(mContext, (ImageView) helper.getView(R.id.iv_image), item
                    .getImg(), Integer.valueOf(item.getRadius()));
        }
        helper.getConvertView().setOnClickListener(v -> initClick(item));
    }

    /**
     * 展示 推荐活动列表 type:theme
     *
     * @param helper
     * @param item
     */
    private void initTheme(BaseViewHolder helper, HomeNewEntity.ListBean.SectionBean
            .SectionDatasBean item) {
        // Entries with href_model recharge load at their natural size through glideLoader. All
        // others request the full width by half the width minus 6 dp, the same size used for
        // activity_diverse.
        if (item.getHref_model().equals("recharge")) {
            ImageLoad.glideLoader(mContext, (ImageView) helper.getView(R.id.iv_image), item
                    .getImg());
        } else {
            ImageLoad.getInstance().displayImage((ImageView) helper.getView(R.id.iv_image), item
                    .getImg(), CommonUntil.getScreenWidth(mContext), CommonUntil
                    .getScreenWidth(mContext) / 2 - CommonUntil.dip2px(mContext, 6));
        }
        helper.getConvertView().setOnClickListener(v -> {
            if (!CommonUntil.onClick()) {
                initClick(item);
            }
        });
    }

    /**
     * 展示 快捷入口 type:table
     *
     * @param helper
     * @param item
     */
    private void initTable(BaseViewHolder helper, HomeNewEntity.ListBean.SectionBean
            .SectionDatasBean item) {
        // Follows the same pattern as row_two, bound to the ivImage and tvName ids. It loads no
        // image unless radius is set.
        if (item.getRadius() != null && !item.getRadius().equals("")) {
            ImageLoad.glideLoader(mContext, (ImageView) helper.getView(R.id.ivImage), item
                    .getImg(), Integer.valueOf(item.getRadius()));
        }
        helper.setText(R.id.tvName, item.getTitle());
        helper.getConvertView().setOnClickListener(v -> {
            if (!CommonUntil.onClick()) {
                initClick(item);
            }
        });
    }

    /**
     * 展示 新闻条 type:scroll
     *
     * @param helper
     * @param position
     * @param item
     */
    private void initScroll(BaseViewHolder helper, int position, HomeNewEntity.ListBean.SectionBean
            .SectionDatasBean item) {
        // The top bar lives in the row layout, so every position has to set its visibility
        // explicitly.
        LinearLayout layout = helper.getView(R.id.llTop);
        // An empty section hides the top bar, and so does every row other than the first. Only
        // position 0 shows it (again, as a recycled holder may have hidden it) with the marquee
        // of all entries.
        if (datasBeen.getSection_datas().size() > 0) {
            if (position == 0) {
                layout.setVisibility(View.VISIBLE);
                ImageView imageView = helper.getView(R.id.iv_image);
                ImageLoad.getInstance().displayImage(mContext, imageView, datasBeen
                        .getSection_title_icon());
                MarqueeViewHome marqueeView = helper.getView(R.id.viewfli);
                // The marquee receives the whole entry list. Its getDisplayedChild value indexes
                // that same list in the tap handler, so the list must not be reordered between
                // these two steps.
                marqueeView.startWithList(datasBeen.getSection_datas());
                // The tapped entry is the one shown, so href_model, href_type and href are its own.
                marqueeView.setOnItemClickLitener(id -> {
                    HomeNewEntity.ListBean.SectionBean.SectionDatasBean shown = datasBeen.getSection_datas().get(marqueeView.getDisplayedChild());
                    if (shown.getHref_model().equals("news_detail")) {
                        if (shown.getHref_type().equals("2")) {
                            Bundle bundle = new Bundle();
                            // For href_type "2", the id sent to the detail screen is the value the
                            // marquee hands the listener, not read again from the entry.
                            bundle.putString("id", id);
                            StartActivity(ActivityInformationsDetails.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", shown.getHref());
                            StartActivity(ActivityWeb.class, bundle);
                        }
                    } else {
                        // Any href_model other than news_detail opens the news list with no
                        // extras.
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
     * 展示 编辑推荐板块 type:page
     *
     * @param helper
     * @param item
     */
    private void initPage(BaseViewHolder helper, HomeNewEntity.ListBean.SectionBean
            .SectionDatasBean item) {
        // The title and sub_title are bound in one chained call. The price is formatted by
        // TextViewPrice.
        helper.setText(R.id.tvTitle, item.getTitle()).setText(R.id.tvContent, item.getSub_title());
        TextViewPrice price = (TextViewPrice) helper.getView(R.id.tvmPrice);
        price.setmPrice(item.getPrice());
        // The image is requested as a square of half the screen width minus 6 dp, e.g. 522 by 522
        // px on a 1080 px screen where 6 dp is 18 px.
        ImageLoad.glideLoader(mContext, (ImageView) helper.getView(R.id.ivImage), item.getImg(),
                CommonUntil.getScreenWidth(mContext) / 2 - CommonUntil.dip2px(mContext, 6),
                CommonUntil.getScreenWidth(mContext) / 2 - CommonUntil.dip2px(mContext, 6));

        // href is used here as the url of a label image drawn over the item. When href is empty,
        // no label is loaded.
        if (!item.getHref().equals("")) {
            ImageLoad.getInstance().displayImage(mContext, (ImageView) helper.getView(R.id
                    .iv_image_label), item.getHref());
        }
        View convertView = helper.getConvertView();
        convertView.setOnClickListener(v -> {
            if (!CommonUntil.onClick()) {
                initClick(item);
            }
        });

    }

    /**
     * 展示 Grid type:Grid
     *
     * @param helper
     * @param item
     */
    private void initGrid(BaseViewHolder helper, HomeNewEntity.ListBean.SectionBean
            .SectionDatasBean item) {
        // Requests the same half-width-minus-6-dp square as page through LoadImage. A tap reaches
        // initClick without the onClick() check.
        LoadImage((ImageView) helper.getView(R.id.ivImage), item.getImg(), CommonUntil
                .getScreenWidth(mContext) / 2 - CommonUntil.dip2px(mContext, 6), CommonUntil
                .getScreenWidth(mContext) / 2 - CommonUntil.dip2px(mContext, 6));
        View convertView = helper.getConvertView();
        convertView.setOnClickListener(v -> initClick(item));

    }

    /**
     * 展示 表格行 type:table_row
     */
    private void initTableRow(BaseViewHolder helper, HomeNewEntity.ListBean.SectionBean
            .SectionDatasBean item) {
        // Same binding as table and row_two: the image depends on a non-empty radius, and taps go
        // through initClick behind the onClick() check.
        if (item.getRadius() != null && !item.getRadius().equals("")) {
            ImageLoad.glideLoader(mContext, (ImageView) helper.getView(R.id.ivImage), item
                    .getImg(), Integer.valueOf(item.getRadius()));
        }
        helper.setText(R.id.tvName, item.getTitle());
        helper.getConvertView().setOnClickListener(v -> {
            if (!CommonUntil.onClick()) {
                initClick(item);
            }
        });

    }

    /**
     * 展示 头条数据 type:news_column
     *
     * @param helper
     * @param item
     */
    private void initTableColumn(BaseViewHolder helper, HomeNewEntity.ListBean.SectionBean
            .SectionDatasBean item) {
        // radius is multiplied by 100 before being passed to glideLoader, so "3" becomes 300. The
        // other radius users pass the value unchanged.
        if (item.getRadius() != null && !item.getRadius().equals("")) {
            ImageLoad.glideLoader(mContext, (ImageView) helper.getView(R.id.ivImage), item
                    .getImg(), Integer.valueOf(item.getRadius()) * 100);
        }

        // time is shown as raw text here, with no day or countdown conversion.
        helper.setText(R.id.tvTitle, item.getTitle()).setText(R.id.tvStitle, item.getSub_title())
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
     * 点击类型
     *
     * @param item
     */
    private void initClick(HomeNewEntity.ListBean.SectionBean.SectionDatasBean item) {
        //网页
        if (item.getHref_model().equals("weburl")) {
            // initClick tests href_model in a run of separate if blocks. Each tests a different
            // literal, so at most one acts, and an unknown value does nothing. For weburl the url
            // comes from data_id rather than href, together with an empty flag extra.
            Bundle bundle = new Bundle();
            bundle.putString("url", item.getData_id());
            bundle.putString("flag", "");
            CommonUntil.StartActivity(mContext, ActivityWeb.class, bundle);

        }
        //限时抢购
        if (item.getHref_model().equals("flash_list")) {
            // flash_list opens ActivityTimelimit only when UserUntil.isLogin returns true.
            if (UserUntil.isLogin(mContext)) {
                CommonUntil.StartActivity(mContext, ActivityTimelimit.class);
            }
        }
        //公告
        if (item.getHref_model().equals("news_detail")) {
            // href_type "2" opens the native detail screen with data_id. Any other value opens
            // ActivityWeb with href. Most of the later branches that read href_type follow this
            // same split.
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
        //公告列表
        if (item.getHref_model().equals("news_list")) {
            // news_list opens the list screen with no extras on href_type "2". Otherwise it falls
            // back to the web page in href.
            if (item.getHref_type().equals("2")) {
                StartActivity(ActivityInformations.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getHref());
                StartActivity(ActivityWeb.class, bundle);
            }
        }
        //公告具体分类
        if (item.getHref_model().equals("artcategory_category")) {
            // artcategory_category and the next block, news_category, both open
            // ActivityInformations with data_id as id.
            Bundle bundle = new Bundle();
            bundle.putString("id", item.getData_id());
            StartActivity(ActivityInformations.class, bundle);
        }
        if (item.getHref_model().equals("news_category")) {
            Bundle bundle = new Bundle();
            bundle.putString("id", item.getData_id());
            StartActivity(ActivityInformations.class, bundle);
        }

        //圈子
        if (item.getHref_model().equals("circle_list")) {
            // circle_list opens its screen without a login check or extras.
            StartActivity(ActivityFriendCicle.class);
        }
        //详情
        if (item.getHref_model().equals("need_detail")) {
            // need_detail follows the detail pattern: data_id as id on href_type "2", href as url
            // otherwise.
            if (item.getHref_type().equals("2")) {
                Bundle bundle = new Bundle();
                bundle.putString("id", item.getData_id());
                StartActivity(ActivityAsToBuyDetail.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getHref());
                StartActivity(ActivityWeb.class, bundle);
            }
        }
        //求购列表
        if (item.getHref_model().equals("need_list")) {
            // need_list opens the classify screen with no extras on href_type "2".
            if (item.getHref_type().equals("2")) {
                StartActivity(ActivityAskToBuyClassify.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getHref());
                StartActivity(ActivityWeb.class, bundle);
            }
        }
        //企业主页
        if (item.getHref_model().equals("company_home")) {
            // An empty data_id shows a toast and returns before href_type is read. A non-empty one
            // on href_type "2" goes through GoToActivity.gotoCompany.
            if (item.getData_id().equals("")) {
                CommonUntil.Toast(mContext, "暂无企业");
            } else {
                if (item.getHref_type().equals("2")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.getData_id());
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
            // company_list opens ActivityShopClassify with no bundle. company_category, further
            // down, opens the same screen with an id.
            StartActivity(ActivityShopClassify.class);
        }
        //企业管理
        if (item.getHref_model().equals("company_member")) {
            // Before opening, this writes onRefresh1 under the onRefresh key in LSharePreference.
            // company_apply and company_status write the same pair.
            if (UserUntil.isLogin(mContext)) {
                LSharePreference.getInstance(mContext).setString("onRefresh", "onRefresh1");
                StartActivity(ActivityShopManagement.class);
            }
        }
        //企业入驻
        if (item.getHref_model().equals("company_apply")) {
            // company_apply is login-gated. It tells ActivityApplyCompany its mode through a
            // company_apply extra holding the string company_apply.
            if (UserUntil.isLogin(mContext)) {
                LSharePreference.getInstance(mContext).setString("onRefresh", "onRefresh1");
                Bundle bund = new Bundle();
                bund.putString("company_apply", "company_apply");
                StartActivity(ActivityApplyCompany.class, bund);
            }
        }
        //企业入驻状态
        if (item.getHref_model().equals("company_status")) {
            // company_status has no login check. It opens the same screen as company_apply and
            // differs only in the extra's value, company_status.
            LSharePreference.getInstance(mContext).setString("onRefresh", "onRefresh1");
            Bundle bund = new Bundle();
            bund.putString("company_apply", "company_status");
            StartActivity(ActivityApplyCompany.class, bund);
        }
        //商品详情
        if (item.getHref_model().equals("product_detail")) {
            // product_detail uses the detail pattern with ActivityProductDetail.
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
            // product_list opens ActivityProduct with no extras on href_type "2".
            if (item.getHref_type().equals("2")) {
                StartActivity(ActivityProduct.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getHref());
                StartActivity(ActivityWeb.class, bundle);
            }
        }
        //商品一级分类
        if (item.getHref_model().equals("product_category")) {
            // On href_type "2", product_category sends cid and title rather than id.
            if (item.getHref_type().equals("2")) {
                Bundle bundle = new Bundle();
                bundle.putString("cid", item.getData_id());
                bundle.putString("title", item.getTitle());
                StartActivity(ActivityCategoryProduct.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getHref());
                StartActivity(ActivityWeb.class, bundle);
            }
        }
        //商品二级分类
        if (item.getHref_model().equals("category_detail")) {
            // category_detail sends data_id under id to ActivityClassifyProduct.
            if (item.getHref_type().equals("2")) {
                Bundle bundle = new Bundle();
                bundle.putString("id", item.getData_id());
                StartActivity(ActivityClassifyProduct.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getHref());
                StartActivity(ActivityWeb.class, bundle);
            }
        }
        //企业一级分类
        if (item.getHref_model().equals("company_category")) {
            // company_category sends data_id under id to ActivityShopClassify.
            if (item.getHref_type().equals("2")) {
                Bundle bundle = new Bundle();
                bundle.putString("id", item.getData_id());
                StartActivity(ActivityShopClassify.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getHref());
                StartActivity(ActivityWeb.class, bundle);
            }
        }
        //供应列表
        if (item.getHref_model().equals("apply_list")) {
            // apply_list opens ActivityApplyClassify with no extras on href_type "2".
            if (item.getHref_type().equals("2")) {
                StartActivity(ActivityApplyClassify.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getHref());
                StartActivity(ActivityWeb.class, bundle);
            }
        }
        //充值中心
        if (item.getHref_model().equals("recharge")) {
            // recharge opens ActivityMyTopUp with no login check.
            StartActivity(ActivityMyTopUp.class);
        }
        //我的钱包
        if (item.getHref_model().equals("mine_wallet")) {
            // mine_wallet requires UserUntil.isLogin, as getActivitySet does.
            if (UserUntil.isLogin(mContext)) {
                StartActivity(ActivityMywallet.class);
            }
        }
        //优惠卷
        if (item.getHref_model().equals("coupon_receive_list")) {
            // coupon_receive_list sends an empty companyid. It launches through
            // CommonUntil.StartActivity with the context passed explicitly.
            if (UserUntil.isLogin(mContext)) {
                Bundle bundle = new Bundle();
                bundle.putString("companyid", "");
                CommonUntil.StartActivity(mContext, ActivityGetCoupon.class, bundle);
            }
        }
        //客服电话
        if (item.getHref_model().equals("service_phone")) {
            // In this path the number dialled is data_id, as in initClickQy, and it is dialled
            // directly with no confirmation dialog.
            PhoneUtils.call(mContext, item.getData_id());
        }
    }

}
