/*
 * Shows a paged product list for the category and company passed in the arguments, with a
 * carousel, a sort bar, a grid/list switch, search, pull-to-refresh and load-more. Every load goes
 * through initData, which puts the current page at the end of the shared url string and sends a
 * GET whose reply comes back to responseSucceed or requestFailure. responseSucceed parses the
 * body, replaces or extends listBean depending on flag, and posts message 1, 2 or 3 to the
 * handler, which rebuilds or refreshes the adapters and ends the refresh animations. search and
 * setUpdate rebuild url and reset page and flag before loading, so the next reply replaces the
 * list.
 */
package com.quarevex;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.activity.ActivityProductDetail;
import com.adapter.ProductAdapter;
import com.adapter.SecondaryClassifyListAdapter;
import com.alibaba.fastjson.JSON;
import com.base.BaseFragment;
import com.base.http.IHttpRequest;
import com.base.http.OkHttp;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.common.ClassUtils;
import com.common.LSharePreference;
import com.custom.FullyGridLayoutManager;
import com.custom.FullyLinearLayoutManager;
import com.custom.ImageCycleViewHome1;
import com.entity.ProductEntity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.FragmentCategoryProductBinding;

public class FragmentCategoryProduct extends BaseFragment implements IHttpRequest {

    private FragmentCategoryProductBinding mBinding;
    private ProductAdapter productAdapter;
    private ProductEntity productEntity = new ProductEntity();
    /**
     * Shared by both adapters and both item click listeners, where a row position indexes it; a
     * first page replaces this reference, so adapters built before then still point at the old
     * list.
     */
    private List<ProductEntity.ListBean.ProductListBean> listBean = new ArrayList<>();
    private FullyLinearLayoutManager fullyLinearLayoutManager;
    private FullyGridLayoutManager fullyGridLayoutManager;
    /**
     * Page number added to url by initData; starts at 1, is raised by load-more and is reset to 1
     * by refresh, search and sort.
     */
    private int page = 1;
    /**
     * True while the pending request is a load-more whose items are appended; false means the
     * reply replaces the list.
     */
    private Boolean flag = false;
    /**
     * True selects the two-column grid with productAdapter, false the single column with
     * linerAdapter.
     */
    private Boolean fullgrid = true;

    private String title = "";
    private String cid = "";
    private String company_id = "";
    /**
     * Built when the object is constructed, while title, cid and company_id are still empty, so it
     * reads "apps/product/index?title=&cid=&company_id=&page="; page must stay the last parameter
     * because initData rewrites everything after the last "=".
     */
    private String url = "apps/product/index?title=" + title + "&cid=" + cid + "&company_id=" + company_id + "&page=";
    private int layoutTop = 0;
    private SecondaryClassifyListAdapter linerAdapter;  //列表

    /**
     * Current sort code: "0" default, "1"/"2" price, "3"/"4" clicks, "5"/"6" news, where each pair
     * is switched by repeated taps on the same column.
     */
    private String nav_id = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_category_product, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            cid = getArguments().getString("cid");
            company_id = getArguments().getString("company_id");
            // Rebuilt here because the field initializer captured the empty cid and company_id.
            url = "apps/product/index?cid=" + cid + "&title="+title+"&company_id=" + company_id + "&page=";
        }
        startLoad(4);
        // initView runs before initData so fullyLinearLayoutManager exists when message 1 picks
        // the list layout.
        initView();
        initData();
        initOnClick();
        layoutTop = mBinding.limg.getHeight() + mBinding.limg.getBottom();

    }

    public void search(String title) {
        // The field keeps the search text, URL-encoded, so a later sort (setUpdate) searches it too.
        try {
            // Encoding turns characters such as "=" and "&" into percent escapes, so a title
            // cannot add query parameters or be taken for the page's "=" in initData.
            this.title = URLEncoder.encode(title, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        flag = false;
        page = 1;
        url = "apps/product/index?cid=" + cid + "&title="+this.title+"&company_id=" + company_id + "&page=";
        // The shared list is emptied and message 2 tells any existing adapters, so old results
        // disappear before the reply arrives.
        listBean.clear();
        handler.sendEmptyMessage(2);
        initData();
    }

    private void initView() {
        // Template "4" hides the click-count sort column.
        if (LSharePreference.getInstance(context).getString("index_template").equals("4")) {
            mBinding.llClick.setVisibility(View.GONE);
        }
        fullyLinearLayoutManager = new FullyLinearLayoutManager(context);
    }


    private void initOnClick() {
        // The retry button on the error pane repeats the request with the current url and page.
        mBinding.include.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });

        mBinding.refresh.setLoadMore(true);
        mBinding.refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                flag = true;
                page++;
                initData();
            }

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // addView throws if the view already has a parent, so lliner is taken out of
                // lineTop1 before being put back under lineTop2.
                if (mBinding.lliner.getParent() != mBinding.lineTop2) {
                    mBinding.lineTop1.removeView(mBinding.lliner);
                    mBinding.lineTop2.addView(mBinding.lliner);
                }
                flag = false;
                page = 1;
                initData();
            }
        });

        mBinding.tvcommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nav_id = "0";
                setUpdate("0");
            }
        });
        mBinding.llPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: nav_id "0", tap price gives "1"; tap again gives "2"; a third tap gives
                // "1"; tapping another column first starts that column at its odd code.
                if (nav_id.equals("1")) {
                    nav_id = "2";
                    setUpdate("2");
                } else {
                    nav_id = "1";
                    setUpdate("1");
                }
            }
        });
        mBinding.llClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nav_id.equals("3")) {
                    nav_id = "4";
                    setUpdate("4");
                } else {
                    nav_id = "3";
                    setUpdate("3");
                }
            }
        });
        mBinding.llNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nav_id.equals("5")) {
                    nav_id = "6";
                    setUpdate("6");
                } else {
                    nav_id = "5";
                    setUpdate("5");
                }
            }
        });

        mBinding.llgrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either branch only flips fullgrid; message 3 then swaps adapter and layout
                // manager without a network request.
                if (fullgrid) {
                    fullgrid = false;
                    handler.sendEmptyMessage(3);
                } else {
                    fullgrid = true;
                    handler.sendEmptyMessage(3);
                }
            }
        });

    }

    /**
     * 请求数据
     */
    private void initData() {
        startLoad(4);
        // Example: "...&page=" with page 1 becomes "...&page=1"; on load-more with page 2 the text
        // after the last "=" is cut and "...&page=2" results.
        if (url.substring(url.length() - 1).equals("=")) {
            url = url + page;
        } else {
            String oldUrl = url.substring(0, url.lastIndexOf("=") + 1);
            url = oldUrl + page;
        }
        // The reply arrives in responseSucceed or requestFailure with type 0.
        OkHttp.GetRequset(this, url, null, null, 0);
    }

    /**
     * 商品点击事件
     */
    private void ProductItemOnclick() {
        // The position indexes listBean, the same list this adapter was built over in message 1.
        productAdapter.setOnItemClickLitener(new ProductAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("id", listBean.get(position).getProduct_id());
                StartActivity(ActivityProductDetail.class, bundle);
            }
        });

        // linerAdapter is still null until the first non-empty page has been handled.
        if (linerAdapter != null) {
            linerAdapter.setOnItemClickLitener(new SecondaryClassifyListAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", listBean.get(position).getProduct_id());
                    StartActivity(ActivityProductDetail.class, bundle);
                }
            });
        }

    }


    /**
     * Applies each parsed reply to the views: 1 is a first page that needs new adapters, 2 a
     * change to the existing list, 3 an empty page or a grid/list switch.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopLoad();
            if (msg.what == 1) {
                mBinding.loadend.setVisibility(View.GONE);
                if (productEntity.getList().getCarousel().size() != 0) {
                    initCycle();
                } else {
                    mBinding.ivCarousel.setVisibility(View.GONE);
                }
                // New adapters are needed because responseSucceed swaps listBean for a new list
                // object; notifying the old adapters would still show the old list.
                productAdapter = new ProductAdapter(context, listBean);
                linerAdapter = new SecondaryClassifyListAdapter(context, listBean);
                // Recreated with two columns on every first page, together with the adapters it is
                // paired with.
                fullyGridLayoutManager = new FullyGridLayoutManager(context, 2);
                if (fullgrid) {
                    mBinding.ivgrid.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_grids));
                    mBinding.rvProduct.setAdapter(productAdapter);
                    mBinding.rvProduct.setLayoutManager(fullyGridLayoutManager);
                    mBinding.rvProduct.setItemAnimator(new DefaultItemAnimator());
                } else {
                    mBinding.ivgrid.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_lines));
                    mBinding.rvProduct.setAdapter(linerAdapter);
                    mBinding.rvProduct.setLayoutManager(fullyLinearLayoutManager);
                    mBinding.rvProduct.setItemAnimator(new DefaultItemAnimator());
                }
            } else if (msg.what == 2) {
                // adapters only exist once a non-empty first page has arrived
                if (productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                }
                if (linerAdapter != null) {
                    linerAdapter.notifyDataSetChanged();
                }
            } else if (msg.what == 3) {
                // The empty view appears only for a non-load-more reply with nothing listed, so an
                // empty later page keeps the items already shown.
                if (flag == false && listBean.size() == 0) {
                    mBinding.loadend.setVisibility(View.VISIBLE);
                }
                if (fullgrid) {
                    mBinding.ivgrid.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_grids));
                    mBinding.rvProduct.setAdapter(productAdapter);
                    mBinding.rvProduct.setLayoutManager(fullyGridLayoutManager);
                    mBinding.rvProduct.setItemAnimator(new DefaultItemAnimator());
                } else {
                    mBinding.ivgrid.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_lines));
                    mBinding.rvProduct.setAdapter(linerAdapter);
                    mBinding.rvProduct.setLayoutManager(fullyLinearLayoutManager);
                    mBinding.rvProduct.setItemAnimator(new DefaultItemAnimator());
                }
            }
            // Click listeners are set again whenever the last reply had products, since message 1
            // may have replaced both adapters.
            if (productEntity.getList().getProduct_list().size() > 0) {
                ProductItemOnclick();
            }

            stopLoad();
            // Every message ends both refresh animations, including a grid/list switch that made
            // no request.
            mBinding.refresh.finishRefresh();
            mBinding.refresh.finishRefreshLoadMore();
        }
    };


    // 焦点图
    private ArrayList<Map<String, String>> list;

    /**
     * Each carousel item becomes a map with "id" set to its url and "image" to its thumbnail; the
     * field keeps this list so the click listener can pass it on with the tapped position.
     */
    private void initCycle() {
        list = new ArrayList<>();
        for (int i = 0; i < productEntity.getList().getCarousel().size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("id", productEntity.getList().getCarousel().get(i).getUrl());
            map.put("image", productEntity.getList().getCarousel().get(i).getThumbnail());
            list.add(map);
        }
        mBinding.ivCarousel.setImageResources(list, mAdCycleViewListener);
    }

    private ImageCycleViewHome1.ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewHome1.ImageCycleViewListener() {

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Image loading is handed to LoadImage, called once per URL the cycle view needs.
            LoadImage(imageView, imageURL);//网络图片加载
        }

        @Override
        public void onImageClick(Map<String, String> info, int postion, View imageView) {
            // The tapped position indexes the list built in initCycle.
            ClassUtils.ivCarousel(context, list, postion);
        }

    };


    @Override
    public void responseSucceed(int type, String s, Object mClass) {
        // Any reply hides the error pane, even one that is later rejected.
        mBinding.include.layout.setVisibility(View.GONE);
        mBinding.refresh.finishRefresh();
        mBinding.refresh.finishRefreshLoadMore();
        try {
            JSONObject jsonObject = new JSONObject(s);
            // Only code "40000" is treated as success; any other code shows the "hint" text, ends
            // the loader and leaves the list as it was. A body that is not JSON, or has no hint,
            // shows the error pane.
            if (jsonObject.optString("code").equals("40000")) {
                productEntity = JSON.parseObject(s, ProductEntity.class);
                // An empty page stops further load-more and goes through message 3, which shows
                // the empty view only when this was not a load-more and nothing is listed. An empty
                // first page (refresh or sort) empties the list the adapters hold.
                if (productEntity.getList().getProduct_list().size() == 0) {
                    mBinding.refresh.setLoadMore(false);
                    if (!flag) {
                        listBean.clear();
                    }

                    handler.sendEmptyMessage(3);
                } else {
                    // A non-empty page turns load-more back on after an empty page turned it off.
                    mBinding.refresh.setLoadMore(true);
                    if (flag) {
                        // Example: page 1 gave 10 items, page 2 gives 10 more, listBean holds 20
                        // and message 2 refreshes the adapters that already share it.
                        listBean.addAll(productEntity.getList().getProduct_list());
                        handler.sendEmptyMessage(2);
                    } else {
                        // The reference is replaced rather than refilled, which is why message 1
                        // builds new adapters.
                        listBean = productEntity.getList().getProduct_list();
                        handler.sendEmptyMessage(1);
                    }
                }
            } else {
                Toast(jsonObject.getString("hint"));
                stopLoad();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            stopLoad();
            mBinding.include.layout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void requestFailure(Request request, IOException e) {
        // A failed request leaves listBean and page as they were and shows the error pane with its
        // retry button.
        stopLoad();
        mBinding.refresh.finishRefresh();
        mBinding.refresh.finishRefreshLoadMore();
        mBinding.include.layout.setVisibility(View.VISIBLE);
    }


    /**
     * 设置导航样式
     */
    private void setUpdate(String nav_id) {
        // All four labels and the three arrows are reset first, so only the chosen column stays
        // highlighted.
        mBinding.tvcommon.setTextColor(context.getResources().getColor(R.color.black));
        mBinding.tvprice.setTextColor(context.getResources().getColor(R.color.black));
        mBinding.tvclick.setTextColor(context.getResources().getColor(R.color.black));
        mBinding.tvnews.setTextColor(context.getResources().getColor(R.color.black));

        mBinding.ivclick.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_topvsdowns));
        mBinding.ivprice.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_topvsdowns));
        mBinding.ivnews.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_topvsdowns));

        // Code "0" only colours its label; odd codes 1, 3 and 5 set the column's arrow to ic_tops
        // and even codes 2, 4 and 6 to ic_downs.
        switch (nav_id) {
            case "0":
                mBinding.tvcommon.setTextColor(context.getResources().getColor(R.color.app_btn));
                break;
            case "1":
                mBinding.tvprice.setTextColor(context.getResources().getColor(R.color.app_btn));
                mBinding.ivprice.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_tops));
                break;
            case "2":
                mBinding.tvprice.setTextColor(context.getResources().getColor(R.color.app_btn));
                mBinding.ivprice.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_downs));
                break;
            case "3":
                mBinding.tvclick.setTextColor(context.getResources().getColor(R.color.app_btn));
                mBinding.ivclick.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_tops));
                break;
            case "4":
                mBinding.tvclick.setTextColor(context.getResources().getColor(R.color.app_btn));
                mBinding.ivclick.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_downs));
                break;
            case "5":
                mBinding.tvnews.setTextColor(context.getResources().getColor(R.color.app_btn));
                mBinding.ivnews.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_tops));
                break;
            case "6":
                mBinding.tvnews.setTextColor(context.getResources().getColor(R.color.app_btn));
                mBinding.ivnews.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_downs));
                break;
        }
        // Sorting rebuilds the URL with nav_id, sets flag to false and starts again at page 1, so
        // the response replaces the list with the sorted first page instead of appending to it.
        url = "apps/product/index?title=" + title + "&nav_id=" + nav_id + "&cid=" + cid + "&company_id=" + company_id + "&page=";
        flag = false;
        page = 1;
        initData();

    }
}
