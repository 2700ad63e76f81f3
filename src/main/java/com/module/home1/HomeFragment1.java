/*
 * Builds the home screen as one RecyclerView made from vlayout sub-adapters, one run per section
 * of the paged JSON reply from apps/index/index. onActivityCreated starts AMap location, wires the
 * refresh layout and the DelegateAdapter, and asks for page 1. responseSucceed caches page 1 under
 * "Fragment1" and rebuilds the adapters from it, while later pages append a two-column grid as
 * long as the last section is of type "page". The reply's navigation items style the toolbar and
 * decide what its three tap targets open. A failed request shows a retry pane, and that pane's
 * visibility also decides whether load-more moves to the next page.
 */
package com.module.home1;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.activity.ActivityMyMessage;
import com.activity.ActivitySearchNew;
import com.activity.ActivityShoppingCar;
import com.activity.mapactivity.ActivityOverlayMap;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.base.BaseFragment;
import com.base.http.IHttpRequest;
import com.base.http.OkHttp;
import com.blankj.utilcode.utils.CleanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.common.ClassUtils;
import com.common.CommonUntil;
import com.common.ImageLoad;
import com.common.LSharePreference;
import com.common.StatusBarCompat2;
import com.common.UserUntil;
import com.custom.ACache;
import com.entity.HomeNewEntity;
import com.module.SignIn.SignIn;
import com.services.LocationService;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.zxing.CaptureActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.Fragment1Binding;
import org.unionapp.guoye.databinding.HomeCarouselBinding;

/**
 * Home tab fragment that is its own HTTP callback, refresh listener, AMap location listener,
 * banner click listener and quick-adapter load-more listener.
 */
public class HomeFragment1 extends BaseFragment implements IHttpRequest, SwipeRefreshLayout.OnRefreshListener, AMapLocationListener, OnBannerClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Relative endpoint; initData appends the page number and, when a token exists, "&token="
     * followed by the token.
     */
    private static final String url = "apps/index/index?page=";
    private Fragment1Binding mBinding = null;
    private HomeNewEntity mEntity = null;
    private Home1NewAdapter mAdapter = null;
    /**
     * 1-based page that initData asks for next; both refresh paths reset it to 1 and both
     * load-more paths raise it.
     */
    private int page = 1;
    /**
     * Shares the VirtualLayoutManager built in initView; getData replaces its adapter list and
     * load-more appends to it.
     */
    private DelegateAdapter delegateAdapter;
    private AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mLocationClient = null;
    private HomeCarouselBinding mHeadBinding = null;
    /**
     * Sections of the current reply; after getData this is the entity's own list, so clearing it
     * on refresh clears that list too, and load-more appends later pages' sections to it.
     */
    private List<HomeNewEntity.ListBean.SectionBean> mList = new ArrayList<>();
    /**
     * Navigation items from the reply; the code reads slots 0, 1 and 2 as the location area, the
     * search box or title, and the message or sign-in target.
     */
    private List<HomeNewEntity.ListBean.NavigationBean.NavigationItemsBean> mListNaviat = new ArrayList<>();
    private ACache mAcache = null;
    private String home1json;
    private LocationService mLocationService;
    private SignIn signIn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated through data binding, so the rest of the fragment reaches its views as fields
        // of mBinding.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment1, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initView must have run before a reply arrives, because responseSucceed uses the cache
        // and DelegateAdapter it creates; startLoad(1) is paired with stopLoad in both reply
        // callbacks.
        super.onActivityCreated(savedInstanceState);
        StatusBarCompat2.setStatusBarColor(context);
        startLoad(1);
        initLoc();
        initView();
        initData();
        initClick();
    }

    /**
     * Requests the start endpoint with request type 2, so the reply lands in the type 2 branch of
     * responseSucceed, which refreshes the "ActivityWelcome" cache.
     */
    private void initStrat() {
        //（/apps/start/index）
        OkHttp.GetRequset(this, "apps/start/index", null, null, 2);
    }

    /**
     * Builds the screen from the reply cached under "Fragment1" by responseSucceed; with nothing
     * cached it shows loading and asks the server. A cached reply is drawn only when its code
     * field is "40000"; otherwise the loader just stops.
     */
    private void initJson() {
        home1json = mAcache.getAsString("Fragment1");
        if (home1json == null) {
            startLoad(4);
            initData();
        } else {
            try {
                stopLoad();
                JSONObject json = new JSONObject(home1json);
                if (json.optString("code").equals("40000")) {
                    mEntity = JSON.parseObject(home1json, HomeNewEntity.class);
                    getData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Turns mEntity into adapters in section order: a top separator when section_top is "10", a
     * title row when section_title_show is "1", a body picked by section_type, then a bottom
     * separator when section_bottom is "10". Example: a "table" section with both separators and a
     * title gives four adapters, line, guide, grid and line. A type matching no branch gets only
     * its separators and title. The method ends by applying the navigation items to the toolbar.
     */
    private void getData() {
        mList = mEntity.getList().getSection();
        mListNaviat = mEntity.getList().getNavigation().getNavigation_items();
        mAdapter = new Home1NewAdapter(context, mList, null);

        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            String type = mList.get(i).getSection_type();
            if (mList.get(i).getSection_top().equals("10")) {
                SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
                Home1NewItemAdapter lineAdapter = new Home1NewItemAdapter(context, layoutHelper, R.layout.home_lin_top, mList.get(i).getSection_datas(), "line", null);
                adapters.add(lineAdapter);
            }
            if (mList.get(i).getSection_title_show().equals("1")) {
                SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
                Home1NewItemAdapter guideAdapter = new Home1NewItemAdapter(context, layoutHelper, R.layout.home_lin_center, mList.get(i).getSection_datas(), "guide", mList.get(i));
                adapters.add(guideAdapter);
            }

            //轮播图
            if (type.equals("carousel")) {
                SingleLayoutHelper helper = new SingleLayoutHelper();
                Home1NewItemAdapter adapter = new Home1NewItemAdapter(context, helper, R.layout.home_carousel, mList.get(i).getSection_datas(), "carousel", mList.get(i));
                adapters.add(adapter);
            } else if (type.equals("table")) {
                //表格
                GridLayoutHelper helper = new GridLayoutHelper(initTable(mList.get(i)));
                // The column count comes from initTable; auto expand is off, so a short last row
                // keeps the column width instead of stretching.
                helper.setAutoExpand(false);
                Home1NewItemAdapter adapter = new Home1NewItemAdapter(context, helper, R.layout.rv_home_new_table_item, mList.get(i).getSection_datas(), "table", null);
                adapters.add(adapter);
            } else if (type.equals("scroll")) {
                //滚动的
                SingleLayoutHelper helper = new SingleLayoutHelper();
                Home1NewItemAdapter adapter = new Home1NewItemAdapter(context, helper, R.layout.rv_home_new_scroll_item, mList.get(i).getSection_datas(), "scroll", mList.get(i));
                adapters.add(adapter);
            } else if (type.equals("activity_diverse")) {
                //多样活动套餐
                LinearLayoutHelper helper = new LinearLayoutHelper();
                Home1NewItemAdapter adapter = new Home1NewItemAdapter(context, helper, R.layout.rv_home_activity_diverse_item, mList.get(i).getSection_datas(), "activity_diverse", null);
                adapters.add(adapter);
            } else if (type.equals("theme")) {
                //活动套餐
                SingleLayoutHelper helper = new SingleLayoutHelper();
                Home1NewItemAdapter adapter = new Home1NewItemAdapter(context, helper, R.layout.rv_home_new_theme_item, mList.get(i).getSection_datas(), "theme", null);
                adapters.add(adapter);
            } else if (type.equals("product_row")) {
                //推荐商品
                SingleLayoutHelper helper = new SingleLayoutHelper();
                Home1NewItemAdapter adapter = new Home1NewItemAdapter(context, helper, R.layout.home_test_product_container, mList.get(i).getSection_datas(), "product_row", null);
                adapters.add(adapter);

            } else if (type.equals("page")) {
                //分页
                GridLayoutHelper helper = new GridLayoutHelper(2);
                // Paged items show in two columns; load-more in responseSucceed appends further
                // two-column grids after this one.
                Home1NewItemAdapter adapter = new Home1NewItemAdapter(context, helper, R.layout.rv_home_new_page_item, mList.get(i).getSection_datas(), "page", null);
                adapters.add(adapter);
            }
            if (mList.get(i).getSection_bottom().equals("10")) {
                SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
                Home1NewItemAdapter lineAdapter = new Home1NewItemAdapter(context, layoutHelper, R.layout.home_lin_bottom, mList.get(i).getSection_datas(), "line", null);
                adapters.add(lineAdapter);
            }
            // The adapter list is set again after each section with the adapters gathered so far,
            // so after the last pass the view holds every section's adapters in order.
            delegateAdapter.setAdapters(adapters);
            mBinding.rvView.setAdapter(delegateAdapter);
        }
        initWebName();
    }

    /**
     * 计算列数
     */
    private int initTable(HomeNewEntity.ListBean.SectionBean item) {
        // Maps the item count to a column count so rows come out even where possible: 6 gives 3
        // columns in 2 rows, 9 and 10 give 5, and 12 gives 4 in 3 rows. Up to 3 items use 3
        // columns, and any other count, such as 11 or 13, falls to 4.
        int mNumber = 0;
        if (item.getSection_datas().size() <= 3) {
            mNumber = 3;
        } else if (item.getSection_datas().size() == 4) {
            mNumber = 4;
        } else if (item.getSection_datas().size() == 5) {
            mNumber = 5;
        } else if (item.getSection_datas().size() == 6) {
            mNumber = 3;
        } else if (item.getSection_datas().size() == 7) {
            mNumber = 4;
        } else if (item.getSection_datas().size() == 8) {
            mNumber = 4;
        } else if (item.getSection_datas().size() == 9) {
            mNumber = 5;
        } else if (item.getSection_datas().size() == 10) {
            mNumber = 5;
        } else if (item.getSection_datas().size() == 12) {
            mNumber = 4;
        } else {
            mNumber = 4;
        }
        return mNumber;
    }

    /**
     * 初始化轮播
     */
    private void initCarousel(Banner banner) {
        // Copies the link fields of each item of section 0 of mEntity into maps keyed data_id,
        // href_type, img, href_model and href, which ClassUtils.CommonCarouse then receives with
        // the banner.
        ArrayList<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < mEntity.getList().getSection().get(0).getSection_datas().size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("data_id", mEntity.getList().getSection().get(0).getSection_datas().get(i).getData_id());
            map.put("href_type", mEntity.getList().getSection().get(0).getSection_datas().get(i).getHref_type());
            map.put("img", mEntity.getList().getSection().get(0).getSection_datas().get(i).getImg());
            map.put("href_model", mEntity.getList().getSection().get(0).getSection_datas().get(i).getHref_model());
            map.put("href", mEntity.getList().getSection().get(0).getSection_datas().get(i).getHref());
            list.add(map);
        }
        ClassUtils.CommonCarouse(context, banner, list);
    }



    private void initClick() {
        // Retry button of the error pane; it asks again for the current page number.
        mBinding.include.btnOk.setOnClickListener((view) -> {
            startLoad(1);
            initData();
        });
        // The message icon opens navigation slot 2, the location area slot 0 and the search box
        // slot 1, each only when CommonUntil.onClick() returns false.
        mBinding.rIvmessage.setOnClickListener((view) -> {
            if (!CommonUntil.onClick()) {
                setClicks(2);
            }
        });
        mBinding.ivZxing.setOnClickListener((view) -> {
            if (!CommonUntil.onClick()) {
                StartActivity(CaptureActivity.class);
            }
        });
        mBinding.llLoc.setOnClickListener((view) -> {
            if (!CommonUntil.onClick()) {
                setClicks(0);
            }
        });
        mBinding.tvSou.setOnClickListener((view) -> {
            if (!CommonUntil.onClick()) {
                setClicks(1);
            }
        });
        // A tap on the sign-in banner runs the sign-in through SignIn and hides the banner, but
        // only for a logged-in user; otherwise it does nothing.
        mBinding.relBottom.setOnClickListener((view) -> {
            //签到
            if (UserUntil.isLogin(context)) {
                signIn.initData();
                mBinding.relBottom.setVisibility(View.GONE);
            }
        });
        mBinding.imgClose.setOnClickListener((view) -> {
            mBinding.relBottom.setVisibility(View.GONE);
        });
    }

    private void setClicks(int position) {
        // Before the first reply and while a refresh runs the navigation list is empty, so a
        // slot opens nothing.
        if (position >= mListNaviat.size()) {
            return;
        }
        // The href_model of the tapped slot picks the screen; each model is tested on its own, and
        // a model matching none of the five opens nothing.
        if (mListNaviat.get(position).getHref_model().equals("near_list")) {
            StartActivity(ActivityOverlayMap.class);
        }
        if (mListNaviat.get(position).getHref_model().equals("search")) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "product");
            StartActivity(ActivitySearchNew.class, bundle);
        }
        if (mListNaviat.get(position).getHref_model().equals("message")) {
            // Messages, like sign-in below, act only for a logged-in user.
            if (UserUntil.isLogin(context))
                StartActivity(ActivityMyMessage.class);
        }
        if (mListNaviat.get(position).getHref_model().equals("cart")) {
            StartActivity(ActivityShoppingCar.class);
        }
        if (mListNaviat.get(position).getHref_model().equals("sign_in")) {
            if (UserUntil.isLogin(context)) {
                signIn.initData();
                mBinding.relBottom.setVisibility(View.GONE);
            }
        }
    }

    private void initData() {
        // Builds the request path from the current page and token: page 2 with token abc gives
        // apps/index/index?page=2&token=abc. The reply returns as type 0 in responseSucceed, or in
        // requestFailure.
        String web_url;
        if (UserUntil.getToken(context) != null)
            web_url = url + page + "&token=" + UserUntil.getToken(context);
        else
            web_url = url + page;
        httpGetRequset(this, web_url, null, null, 0);
    }


    private void initView() {
        mAcache = ACache.get(context);
        mEntity = new HomeNewEntity();
        // The same VirtualLayoutManager backs both the RecyclerView and the DelegateAdapter, which
        // vlayout needs in order to place each sub-adapter with its layout helper.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        delegateAdapter = new DelegateAdapter(layoutManager);
        mBinding.rvView.setLayoutManager(layoutManager);
        mBinding.refresh.setLoadMore(true);
        mBinding.refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh turns load-more back on, since the end of paging switches it
                // off, empties both lists and reloads page 1.
                mBinding.refresh.setLoadMore(true);
                mList.clear();
                mListNaviat.clear();
                page = 1;
                initData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page number is incremented before the request, since initData reads it to
                // build the URL. After a failure (the retry pane is up) the page that failed is
                // asked for again instead of being skipped.
                if (mBinding.include.layout.getVisibility() != View.VISIBLE)
                    page++;
                initData();
            }
        });

        // SignIn is built with the binding; the banner handler and the sign_in navigation slot
        // call its initData.
        signIn = new SignIn(context, mBinding);
    }


    @Override
    public void responseSucceed(int type, String result, Object mClass) {
        // Every success hides the retry pane and ends any loading or refresh indicator before the
        // reply is handled.
        mBinding.include.layout.setVisibility(View.GONE);
        stopLoad();
        mBinding.refresh.finishRefresh();
        mBinding.refresh.finishRefreshLoadMore();
        if (type == 0) {
            mEntity = JSON.parseObject(result, HomeNewEntity.class);
            // Page 1 replaces the cached home reply that initJson reads, then rebuilds the whole
            // list.
            if (page == 1) {
                mAcache.remove("Fragment1");
                mAcache.put("Fragment1", result);
                getData();
            } else {
                // Paging goes on only while the last section so far is of type "page"; a screen
                // without such a section switches load-more off on the first later page.
                if (mList.get(mList.size() - 1).getSection_type().equals("page")) {
                    // An empty first section in a later page means there are no more items, so
                    // load-more is switched off. Non-empty pages append all their sections to
                    // mList and the page's items to the list on screen as a further grid.
                    if (mEntity.getList().getSection().get(0).getSection_datas().size() > 0) {
                        mList.addAll(mEntity.getList().getSection());
                        delegateAdapter.addAdapter(new Home1NewItemAdapter(context, new GridLayoutHelper(2), R.layout.rv_home_new_page_item, mEntity.getList().getSection().get(0).getSection_datas(), "page", null));
                    } else {
                        mBinding.refresh.setLoadMore(false);
                    }
                } else
                    mBinding.refresh.setLoadMore(false);
            }
        }

        if (type == 2) {
            //（/apps/start/index）
            // 启动接口预加载
            if (!mAcache.getAsString("ActivityWelcome").equals(result)) {
                mAcache.remove("ActivityWelcome");
                CleanUtils.cleanExternalCache(context);
                CleanUtils.cleanInternalCache(context);
                CleanUtils.cleanInternalFiles(context);
                mAcache.put("ActivityWelcome", result);
            }
        }
    }


    @Override
    public void requestFailure(Request request, IOException e) {
        // The retry pane shown here also makes onRefreshLoadMore ask for the same page again, and
        // its button calls initData with the current page.
        stopLoad();
        mBinding.refresh.finishRefresh();
        mBinding.refresh.finishRefreshLoadMore();
        mBinding.include.layout.setVisibility(View.VISIBLE);
    }

    private void initWebName() {
        // Slot 0 styles the location area and the toolbar background, slot 1 the search box or a
        // title, and slot 2 the message icon and sign-in banner, so a non-empty list needs at
        // least three items. Color.parseColor accepts strings such as #RRGGBB and throws
        // IllegalArgumentException on others.
        if (mListNaviat.size() > 0) {
            if (!mListNaviat.get(0).getIcon().equals("")) {
                ImageLoad.glideLoader(context, mBinding.IvLoc, mListNaviat.get(0).getIcon());
                mBinding.tvLoc.setTextColor(Color.parseColor(mListNaviat.get(0).getText_color()));
            }
            if (!mListNaviat.get(2).getIcon().equals(""))
                ImageLoad.glideLoader(context, mBinding.ivMessage, mListNaviat.get(2).getIcon());
            // The sign-in banner shows only when slot 2 is a sign_in item with remind "1" and the
            // user is logged in; any other remind value hides it.
            if (mListNaviat.get(2).getType().equals("sign_in")) {
                if (mListNaviat.get(2).getRemind().equals("1")) {
                    if (UserUntil.getLogin(context)) {
                        mBinding.relBottom.setVisibility(View.VISIBLE);
                    }
                } else
                    mBinding.relBottom.setVisibility(View.GONE);
            }
            // A webname item turns the toolbar into a plain title and hides the search box; any
            // other type shows the search box with slot 1's text, colour and icon, and puts its
            // sub icon in ivZxing.
            if (mListNaviat.get(1).getType().equals("webname")) {
                mBinding.tvToolBar.setVisibility(View.VISIBLE);
                mBinding.llSearch.setVisibility(View.GONE);
                mBinding.tvToolBar.setText(mListNaviat.get(1).getText());
                mBinding.tvToolBar.setTextColor(Color.parseColor(mListNaviat.get(1).getText_color()));
                if (!mListNaviat.get(0).getBg_color().equals(""))
                    mBinding.toolbar.setBackgroundColor(Color.parseColor(mListNaviat.get(0).getBg_color()));
            } else {
                mBinding.tvLoc.setTextColor(Color.parseColor(mListNaviat.get(0).getText_color()));
                if (!mListNaviat.get(0).getBg_color().equals(""))
                    mBinding.toolbar.setBackgroundColor(Color.parseColor(mListNaviat.get(0).getBg_color()));

                mBinding.tvToolBar.setVisibility(View.GONE);
                mBinding.llSearch.setVisibility(View.VISIBLE);
                if (!mListNaviat.get(1).getText().equals(""))
                    mBinding.tvSou.setText(mListNaviat.get(1).getText());
                if (!mListNaviat.get(1).getText_color().equals(""))
                    mBinding.tvSou.setTextColor(Color.parseColor(mListNaviat.get(1).getText_color()));
                if (!mListNaviat.get(1).getIcon().equals("")) {
                    ImageLoad.glideLoader(context, mBinding.ivSou, mListNaviat.get(1).getIcon());
                    ImageLoad.glideLoader(context, mBinding.ivZxing, mListNaviat.get(1).getSub_icon());

                }
            }
        }
    }

    private void initLoc() {
        //初始化定位
        mLocationClient = new AMapLocationClient(context);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Location repeats every 2000 ms. onLocationChanged stops it after the first success, so a
        // non-zero error code leaves it retrying until onDestroy stops it.
        mLocationOption.setInterval(2000);
        mLocationOption.setWifiActiveScan(true);

        // Options are applied before startLocation, so the first request already uses high
        // accuracy and the 2000 ms interval.
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }


    @Override
    public void onRefresh() {
        // Swipe refresh reloads page 1 without clearing the lists; getData then replaces them from
        // the reply.
        page = 1;
        initData();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            // Only an error code of 0 counts as a fix; the coordinates are stored as strings in
            // LSharePreference under locLat and loclng, and every 市 is removed from the city name,
            // so 杭州市 shows as 杭州.
            if (aMapLocation.getErrorCode() == 0) {
                Log("xx 定位成功  ");
                //定位成功回调信息，设置相关消息
                String locLat = String.valueOf(aMapLocation.getLatitude());
                String locLng = String.valueOf(aMapLocation.getLongitude());
                Log("xx   locLat:  " + locLat + "  loclng: " + locLng);
                //经纬度解析
                //解析定位结果
                // 地址
                if (aMapLocation.getCity().contains("市"))
                    mBinding.tvLoc.setText(aMapLocation.getCity().replace("市", ""));
                else
                    mBinding.tvLoc.setText(aMapLocation.getCity());
                Log("xx" + aMapLocation.getCity() + "--" + aMapLocation.getAddress() + "--" + aMapLocation.getAdCode());
                //定位成功之后，需要主动停止定位
                LSharePreference.getInstance(context).setString("locLat", locLat);
                LSharePreference.getInstance(context).setString("loclng", locLng);
                mLocationClient.stopLocation();
            }
        } else {
            Log("xx 定位失败 ");
            // A null result shows the all-country text and stops polling.
            mBinding.tvLoc.setText(context.getString(R.string.tips_all_country));
            mLocationClient.stopLocation();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location keeps polling until a fix arrives, so it is stopped here.
        if (mLocationClient != null)
            mLocationClient.stopLocation();
    }

    @Override
    public void OnBannerClick(int position) {
        // position - 1 turns the banner position into an item index, so position 1 opens item 0 of
        // the first section in mList.
        ClassUtils.ivCarouselHome(context, mList.get(0).getSection_datas(), position - 1);
    }

    @Override
    public void onLoadMoreRequested() {
        // Unlike onRefreshLoadMore, this moves to the next page even after a failure.
        page++;
        initData();
    }

    /**
     * When LocationService is bound, it reports positions through this connection; the binder must
     * be a LocationService.LocationBinder for the cast to succeed.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            mLocationService = ((LocationService.LocationBinder) service).getService();

            mLocationService.setOnGetLocationListener((lastLatitude, lastLongitude, latitude, longitude, country, locality, street) -> {
                // runOnUiThread moves the view update onto the main thread, where Android requires
                // views to be changed; the coordinates go to the same keys that onLocationChanged
                // uses.
                context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mBinding.tvLoc.setText(locality);
                        LSharePreference.getInstance(context).setString("locLat", latitude);
                        LSharePreference.getInstance(context).setString("loclng", longitude);

                    }
                });
            });


        }
    };
}
