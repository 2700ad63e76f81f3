/*
 * Shows a home screen driven by a paged JSON feed, and keeps the current city and coordinates from
 * location updates. initData sends a GET for the current page. responseSucceed then takes one of
 * two paths: page 1 caches the raw reply and rebuilds the adapter, carousel header and toolbar
 * through getData, and later pages are appended to the same section list. Three pieces of state
 * are shared by the refresh, load-more, retry and response handlers: the page counter, the section
 * list the adapter holds, and the navigation items. The view binding is set in onCreateView, so
 * every other step must run after it.
 */
package com.quarevex;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.activity.ActivityMyMessage;
import com.activity.ActivitySearchNew;
import com.activity.ActivityShoppingCar;
import com.activity.mapactivity.ActivityOverlayMap;
import com.adapter.homeadapter.HomeNewAdapter;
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
 * Acts as its own listener for HTTP callbacks, swipe refresh, location fixes, banner clicks and
 * adapter load-more, so all of these land in the methods below.
 */
public class Fragment1 extends BaseFragment implements IHttpRequest,
		SwipeRefreshLayout.OnRefreshListener, AMapLocationListener, OnBannerClickListener, BaseQuickAdapter.RequestLoadMoreListener {
	private Fragment1Binding mBinding = null;
	private HomeNewEntity mEntity = null;
	private HomeNewAdapter mAdapter = null;
	/**
	 * Relative endpoint with the page number appended; initData turns it into, for example,
	 * "apps/index/index?page=2&token=abc".
	 */
	private static final String url = "apps/index/index?page=";
	/**
	 * 1 marks the first page: responseSucceed uses page == 1 to choose between replacing the whole
	 * screen and appending.
	 */
	private int page = 1;
	//声明AMapLocationClient类对象
	private AMapLocationClientOption mLocationOption = null;
	private AMapLocationClient mLocationClient = null;
	private HomeCarouselBinding mHeadBinding = null;
	/**
	 * After getData this is the very list the adapter displays, so appending to it and notifying
	 * the adapter is how later pages show up.
	 */
	private List<HomeNewEntity.ListBean.SectionBean> mList = new ArrayList<>();
	/**
	 * Navigation slots read by position: 0 is the location area, 1 is the search bar or site name,
	 * 2 is the message or sign-in icon.
	 */
	private List<HomeNewEntity.ListBean.NavigationBean.NavigationItemsBean> mListNaviat = new ArrayList<>();
	private LocationService mLocationService;
	private ACache mAcache = null;
	private String home1json;
	private SignIn signIn;

	/**
	 * On connect it takes the service from the binder and registers a callback. That callback
	 * posts to the UI thread, shows the locality and stores the coordinates under the same
	 * preference keys as onLocationChanged.
	 */
	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast requires the binder to be a LocationService.LocationBinder.
			mLocationService = ((LocationService.LocationBinder) service).getService();
			//定位回调，在主线程显示城市并保存经纬度
			mLocationService.setOnGetLocationListener((lastLatitude, lastLongitude, latitude, longitude, country, locality, street) ->
					context.runOnUiThread(() -> {
						mBinding.tvLoc.setText(locality);
						LSharePreference.getInstance(context).setString("locLat", latitude);
						LSharePreference.getInstance(context).setString("loclng", longitude);
					}));
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns the root view and the framework
		// attaches it.
		mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment1,
				container, false);
		return mBinding.getRoot();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		StatusBarCompat2.setStatusBarColor(context);
		// initView runs before initData's reply can arrive, because the response and click
		// handlers use mAcache and signIn, which initView creates.
		startLoad(1);
		//初始化定位
		initLoc();
		initView();
		initData();
		initClick();
	}

	private void initStrat() {
		// Request type 2; its reply is compared with the cached "ActivityWelcome" text in
		// responseSucceed.
		OkHttp.GetRequset(this, "apps/start/index", null, null, 2);
	}

	private void initJson() {
		// Rebuilds the screen from the cached page-1 reply. With no cache it requests the page
		// instead, and a cached reply whose code is not "40000" leaves the screen unbuilt.
		home1json = mAcache.getAsString("Fragment1");
		if (home1json == null) {
			startLoad(4);
			initData();
		} else {
			try {
				stopLoad();
				// 获取报文中的code码
				JSONObject object = new JSONObject(home1json);
				String code = object.optString("code");
				if (code.equals("40000")) {
					mEntity = JSON.parseObject(home1json, HomeNewEntity.class);
					getData();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void getData() {
		// Needs list, section and navigation to be present in mEntity. mList is replaced by the
		// parsed list, so each page-1 reply gives the adapter a fresh list.
		mList = mEntity.getList().getSection();
		mListNaviat = mEntity.getList().getNavigation().getNavigation_items();
		//初始化recyclerView
		mAdapter = new HomeNewAdapter(context, mList, null);
		// The header must be inflated here, before initCarousel, because that method reads the
		// banner from mHeadBinding.
		mAdapter.addHeaderView(getHadeView());
		mBinding.rvView.setAdapter(mAdapter);
		//初始化轮播图
		initCarousel();
		//初始化网站名称
		initWebName();
	}

	private View getHadeView(){
		View view = View.inflate(context, R.layout.home_carousel, null);
		mHeadBinding = DataBindingUtil.bind(view);
		return view;
	}
	private void initClick() {
		//监听滚动事件
		mBinding.rvView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
		});



		// Retry reloads the current page without changing the page number.
		mBinding.include.btnOk.setOnClickListener(v -> {
			startLoad(1);
			initData();
		});
		mBinding.rIvmessage.setOnClickListener(v -> {
			// Each icon handler acts only when CommonUntil.onClick() returns false. The message
			// icon maps to slot 2, the location area to slot 0 and the search bar to slot 1.
			if (!CommonUntil.onClick())
			setClicks(2);
		});
		mBinding.ivZxing.setOnClickListener(v -> {
			if (!CommonUntil.onClick())
			StartActivity(CaptureActivity.class);
		});
		mBinding.llLoc.setOnClickListener(v -> {
			if (!CommonUntil.onClick())
			setClicks(0);
		});
		//搜索栏点击事件
		mBinding.tvSou.setOnClickListener(v -> {
			if (!CommonUntil.onClick())
			setClicks(1);
		});
		//签到弹窗点击事件
		mBinding.relBottom.setOnClickListener(v -> {
			// Logged-out taps leave the popup showing; logged-in taps run the sign-in and hide it.
			if (UserUntil.isLogin(context)){
			signIn.initData();
			mBinding.relBottom.setVisibility(View.GONE);}
		});
		// Closing hides the popup without signing in.
		mBinding.imgClose.setOnClickListener(v -> mBinding.relBottom.setVisibility(View.GONE));
	}

	/**
	 * 应用点击事件
	 *
	 * @param position 点击位置 当过的导航数据
	 */
	private void setClicks(int position) {
		// The action is chosen by the item's href_model, not by the index, so any of the three
		// slots can open any screen. "message" and "sign_in" only act for a logged-in user.
		// Before the first reply and while a refresh runs the list is empty, so a slot opens nothing.
		if (position >= mListNaviat.size()) {
			return;
		}
		if (mListNaviat.get(position).getHref_model().equals("near_list")) {
			StartActivity(ActivityOverlayMap.class);
		}
		if (mListNaviat.get(position).getHref_model().equals("search")) {
			Bundle bundle = new Bundle();
			bundle.putString("type", "product");
			StartActivity(ActivitySearchNew.class, bundle);
		}
		if (mListNaviat.get(position).getHref_model().equals("message") && UserUntil.isLogin(context)) {
			StartActivity(ActivityMyMessage.class);
		}
		if (mListNaviat.get(position).getHref_model().equals("cart")) {
			StartActivity(ActivityShoppingCar.class);
		}
		//签到
		if (mListNaviat.get(position).getHref_model().equals("sign_in") && UserUntil.isLogin(context)) {
			signIn.initData();
			mBinding.relBottom.setVisibility(View.GONE);
		}
	}

	private void initData() {
		String web_url;
		// The token is added only when one is stored, for example
		// "apps/index/index?page=1&token=abc" versus "apps/index/index?page=1".
		if (UserUntil.getToken(context) != null) {
			web_url = url + page + "&token=" + UserUntil.getToken(context);
		} else {
			web_url = url + page;
		}
		// Type 0 routes the reply to the feed branch of responseSucceed.
		httpGetRequset(this, web_url, null, null, 0);

	}

	private void initView() {
		mAcache = ACache.get(context);
		mEntity = new HomeNewEntity();
		mBinding.rvView.setLayoutManager(new LinearLayoutManager(context));
		mBinding.refresh.setLoadMore(true);
		// 设置下拉刷新和上拉加载监听
		mBinding.refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				// Pull-to-refresh re-enables load-more, empties both lists and restarts at page 1.
				// mList is the adapter's list, so the adapter is told it is empty.
				mBinding.refresh.setLoadMore(true);
				mList.clear();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				mListNaviat.clear();
				page = 1;
				initData();
			}

			@Override
			public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
				// The page number is raised before the request is sent, so the response is treated
				// as a follow-on page. After a failure (the retry pane is up) the page that failed is
				// asked for again instead of being skipped.
				if (mBinding.include.layout.getVisibility() != View.VISIBLE) {
					page++;
				}
				initData();
			}
		});

		// SignIn receives the binding so it can work with the popup views.
		signIn = new SignIn(context, mBinding);
	}

	@Override
	public void responseSucceed(int type, String response, Object mClass) {
		// Every successful reply hides the retry pane and ends both refresh indicators before the
		// type is examined.
		mBinding.include.layout.setVisibility(View.GONE);
		stopLoad();
		mBinding.refresh.finishRefresh();
		mBinding.refresh.finishRefreshLoadMore();
			if (type == 0) {
			mEntity = JSON.parseObject(response, HomeNewEntity.class);
			// 加载第一页
			if (page == 1) {
				// 缓存首页数据，替换旧的缓存
				mAcache.remove("Fragment1");
				mAcache.put("Fragment1", response);
				getData();
			} else {
				// A follow-on page is appended only if the last section currently listed has
				// section_type "page" and the new reply's first section has data. For example, a
				// page-3 reply whose first section has no data turns load-more off and appends
				// nothing.
				if (mList.get(mList.size() - 1).getSection_type().equals("page")) {
					if (mEntity.getList().getSection().get(0).getSection_datas().size() > 0) {
						mList.addAll(mEntity.getList().getSection());
						mAdapter.notifyDataSetChanged();
					} else {
						mBinding.refresh.setLoadMore(false);
           	}
				} else {
					mBinding.refresh.setLoadMore(false);
				}
			}
		}
		if (type == 2) {
			// When the start reply differs from the cached one, external cache, internal cache and
			// internal files are cleared before the new text is stored.
			if (!mAcache.getAsString("ActivityWelcome").equals(response)) {
				mAcache.remove("ActivityWelcome");
				CleanUtils.cleanExternalCache(context);
				CleanUtils.cleanInternalCache(context);
				CleanUtils.cleanInternalFiles(context);
				mAcache.put("ActivityWelcome",response);
			}
		}
	}

	@Override
	public void requestFailure(Request request, IOException e) {
		// The page number is left unchanged here, which is what lets the retry button and
		// load-more ask for the same page again.
		stopLoad();
		mBinding.refresh.finishRefresh();//失败完成刷新
		mBinding.refresh.finishRefreshLoadMore();//失败完成上拉
		mBinding.include.layout.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化轮播图
	 */
	private void initCarousel() {
		ArrayList<Map<String, String>> list = new ArrayList<>();
		// Builds one map with five string keys for each entry of the first section's data; this
		// list of maps is what ClassUtils.CommonCarouse receives.
		for (int i = 0; i < mEntity.getList().getSection().get(0).getSection_datas().size(); i++) {
			Map<String, String> map = new HashMap<>();
			map.put("data_id", mEntity.getList().getSection().get(0).getSection_datas().get(i).getData_id());
			map.put("href_type", mEntity.getList().getSection().get(0).getSection_datas().get(i).getHref_type());
			map.put("img", mEntity.getList().getSection().get(0).getSection_datas().get(i).getImg());
			map.put("href_model", mEntity.getList().getSection().get(0).getSection_datas().get(i).getHref_model());
			map.put("href", mEntity.getList().getSection().get(0).getSection_datas().get(i).getHref());
			list.add(map);
		}
		ClassUtils.CommonCarouse(context, mHeadBinding.banner, list);
	}

	/**
	 * Whenever any navigation items exist, indexes 0, 1 and 2 are all read. Color.parseColor
	 * throws IllegalArgumentException for a color text it cannot parse.
	 */
	private void initWebName() {
		if (mListNaviat.size() > 0) {
			if (!mListNaviat.get(0).getIcon().equals("")) {
				ImageLoad.glideLoader(context, mBinding.IvLoc, mListNaviat.get(0).getIcon());
				mBinding.tvLoc.setTextColor(Color.parseColor(mListNaviat.get(0).getText_color()));
			}
			if (!mListNaviat.get(2).getIcon().equals("")) {
				ImageLoad.glideLoader(context, mBinding.ivMessage, mListNaviat.get(2).getIcon());
			}
			//签到提醒弹窗
			if (mListNaviat.get(2).getType().equals("sign_in")) {
			if (mListNaviat.get(2).getRemind().equals("1")){
				if (UserUntil.getLogin(context))
				mBinding.relBottom.setVisibility(View.VISIBLE);
				}else {
				mBinding.relBottom.setVisibility(View.GONE);}
			}

			// A "webname" slot 1 replaces the search bar with a title; the toolbar color comes
			// from slot 0's bg_color, but only if the navigation bgcolor is non-empty.
			if (mListNaviat.get(1).getType().equals("webname")) {
				mBinding.tvToolBar.setVisibility(View.VISIBLE);
				mBinding.llSearch.setVisibility(View.GONE);
				mBinding.tvToolBar.setText(mListNaviat.get(1).getText());
				mBinding.tvToolBar.setTextColor(Color.parseColor(mListNaviat.get(1).getText_color()));

				if (!mEntity.getList().getNavigation().getBgcolor().equals("")) {
					mBinding.toolbar.setBackgroundColor(Color.parseColor(mListNaviat.get(0).getBg_color()));
				}

			} else {
				// Otherwise slot 1 styles the search bar, and each of its text, color and icon is
				// applied only when non-empty.
				mBinding.tvLoc.setTextColor(Color.parseColor(mListNaviat.get(0).getText_color()));
				if (!mEntity.getList().getNavigation().getBgcolor().equals("")) {
					mBinding.toolbar.setBackgroundColor(Color.parseColor(mListNaviat.get(0).getBg_color()));
				}
				mBinding.tvToolBar.setVisibility(View.GONE);
				mBinding.llSearch.setVisibility(View.VISIBLE);
				//搜索栏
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
		//初始化client
		mLocationClient = new AMapLocationClient(context);
		mLocationOption = new AMapLocationClientOption();
		//设置定位监听
		mLocationClient.setLocationListener(this);
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000);
		mLocationOption.setWifiActiveScan(true);
		//设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mLocationClient.startLocation();
	}

	@Override
	public void onRefresh() {
		// Resets to page 1 without clearing the lists, so the reply takes the page-1 path and
		// rebuilds the adapter.
		page = 1;
		initData();
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null) {
			// Updates stop after the first success. A non-zero error code leaves the client
			// polling every 2000 ms until onDestroy, and a null location shows the nationwide text
			// and stops.
			if (aMapLocation.getErrorCode() == 0) {
				Log("xx 定位成功  ");
				String locLat = String.valueOf(aMapLocation.getLatitude());
				String locLng = String.valueOf(aMapLocation.getLongitude());
				Log("xx   locLat:  " + locLat + "  loclng: " + locLng);
				// replace removes every "市" in the city name, so "杭州市" is shown as "杭州".
				if (aMapLocation.getCity().contains("市")) {
					String city = aMapLocation.getCity().replace("市", "");
					mBinding.tvLoc.setText(city);
				} else {
					mBinding.tvLoc.setText(aMapLocation.getCity());
				}
				Log("xx" + aMapLocation.getCity() + "--" + aMapLocation.getAddress() + "--" + aMapLocation.getAdCode());

				//保存经纬度
				LSharePreference.getInstance(context).setString("locLat", locLat);
				LSharePreference.getInstance(context).setString("loclng", locLng);
				mLocationClient.stopLocation();
			}
		} else {
			Log("xx 定位失败 ");
			mBinding.tvLoc.setText(context.getString(R.string.tips_all_country));
			mLocationClient.stopLocation();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//结束轮播
		if (mHeadBinding != null) {
			// The header exists only after a page-1 reply has been shown, hence the null check.
			mHeadBinding.banner.stopAutoPlay();
		}
		//结束定位
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
		}
	}

	@Override
	public void OnBannerClick(int position) {
		// The banner position minus one is used as the index, so position 1 opens the first entry
		// of the first section's data.
		ClassUtils.ivCarouselHome(context, mList.get(0).getSection_datas(), position - 1);
	}

	@Override
	public void onLoadMoreRequested() {
		// Unlike onRefreshLoadMore, this raises the page even when the previous request failed.
		page++;
		initData();
	}
}
