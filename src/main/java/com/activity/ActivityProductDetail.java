/*
 * Shows one product's detail page and runs its buy, cart, favourite, share and chat actions.
 * onCreate reads the product id and sets up the two dialogs. onResume asks ProductDetailPresenter
 * to load; getRefreshView parses the reply into mEntity and posts message 1 to mHandler, which
 * fills the page according to activity_status and only then attaches the click listeners. A bottom
 * dialog picks spec and quantity, and a smaller dialog edits the quantity. OKSTATE records which
 * button opened the flow, so btnOkOrder either adds to the cart or opens ActivityConfirmOrder.
 * Links clicked in the embedded web views come back through getWebUrl, which maps URL patterns to
 * screens.
 */
package com.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.adapter.ProductDeatilAdapter;
import com.alibaba.fastjson.JSON;
import com.base.BaseActivity;
import com.blankj.utilcode.utils.PhoneUtils;
import com.common.Collects;
import com.common.CommonUntil;
import com.common.Constant;
import com.common.GoToActivity;
import com.common.LSharePreference;
import com.common.UserUntil;
import com.custom.CustomDialog;
import com.custom.FullyGridLayoutManager;
import com.custom.ImageCycleViewHome1;
import com.custom.Loger;
import com.custom.RecycerScrollView;
import com.entity.ProductDetailEntity;
import com.telbelix.presenter.MyWebView;
import com.telbelix.presenter.ProductDetailPresenter;
import com.telbelix.presenter.SharePresenter;
import com.telbelix.view.IMyWebView;
import com.telbelix.view.IShare;
import com.telbelix.view.ProductDetailView;
import com.umeng.socialize.UMShareAPI;
import com.view.interfaces.ICollects;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.ActivityProductDetailBinding;
import org.unionapp.guoye.databinding.ActivityProductDetailsDialogBinding;
import org.unionapp.guoye.databinding.DialogChangeNumBinding;

/**
 * desp  商品详情
 */
public class ActivityProductDetail extends BaseActivity implements RecycerScrollView.ScrollViewListener, ProductDetailView, ICollects, IShare, IMyWebView {
    /**
     * Set in onCreate and set to null in onDestroy, so it holds the most recently created page. A
     * recommended product opens another instance of this class, which overwrites it.
     */
    public static ActivityProductDetail activity;
    private ProductDetailPresenter productDetailPresenter;
    private ActivityProductDetailBinding binding = null;
    /**
     * Replaced as a whole on each accepted load in getRefreshView. Handler messages 2 and 3 change
     * collect_code in place so the next favourite toggle sends the current state.
     */
    ProductDetailEntity mEntity = new ProductDetailEntity();
    /**
     * Starts as the intent value handed to the presenter. getInitData later overwrites it with the
     * product_id from the reply, which the comment link and the favourite toggle then use.
     */
    private String mProductId = "";
    private String guideurl = "";
    private ProductDeatilAdapter mProductDeatilAdapter;
    private Collects mCollects = null;
    private ActivityProductDetailsDialogBinding dialogBinding = null;
    private ViewGroup dialogView = null;
    private ViewGroup changNumView = null;
    private Dialog dialog = null;
    private Dialog changNumDialog = null;
    private int index = 500;
    /**
     * Set by setTagCheckText only when the checked tags match a spec row. Otherwise it keeps its
     * previous value, or "" before any match, and that value is sent with both add-to-cart and
     * confirm-order.
     */
    private String spec_id = "";
    /**
     * Holds the last number that getStock found in the dialog's stock text. The plus buttons and
     * the quantity confirm compare against it.
     */
    private String stockNum = "";
    private DialogChangeNumBinding changeNumBinding;
    /**
     * "ADD", "BUY" or "chose". Every path that shows the buy dialog sets it first, and btnOkOrder
     * acts only on ADD or BUY, so "chose" leaves the dialog open for browsing specs.
     */
    private String OKSTATE;
    private SharePresenter mSharePresenter = null;
    private MyWebView mDetailWeb = null;
    /**
     * mType and mBuy are filled only from a confirm URL in getWebUrl. A URL without their markers
     * reuses whatever an earlier confirm URL left.
     */
    private String mType = "";
    private String mBuy = "";
    public static ActivityProductDetail contexts;

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initBundle, because initBundle changes view visibility by
        // template.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_product_detail);
        activity = this;
        contexts = this;
        // Must run before the presenter is built, since the presenter receives mProductId at
        // construction.
        initBundle();
        productDetailPresenter = new ProductDetailPresenter(productDetailPresenter, this, context, mProductId);
        mCollects = new Collects(this);
        // Click listeners are not attached here. initClick waits for the first loaded data,
        // because most handlers read mEntity.
        initview();
    }

    /*跳转传值*/
    private void initBundle() {
        // Picks the layout variant from the stored "index_template" value, "1" to "4". Any other
        // value leaves the layout's own visibility unchanged. Template 4 uses ivShops as a
        // favourite button elsewhere in this class.
        if (LSharePreference.getInstance(context).getString("index_template").equals("2")) { //商铺模板二
            binding.tvBuy.setVisibility(View.GONE);
            binding.tvGoshop.setVisibility(View.GONE);
            binding.tvChooseguige.setVisibility(View.GONE);
            binding.ivShops.setVisibility(View.GONE);
        } else if (LSharePreference.getInstance(context).getString("index_template").equals("1")) {//商铺模板一
            binding.tvBuy.setVisibility(View.VISIBLE);
            binding.tvGoshop.setVisibility(View.VISIBLE);
            binding.tvChooseguige.setVisibility(View.VISIBLE);
            binding.ivShops.setVisibility(View.VISIBLE);
        } else if (LSharePreference.getInstance(context).getString("index_template").equals("3")) { //商铺模板三   没有商铺人头和个人头像
            binding.llCompany.setVisibility(View.GONE);
            binding.shangpu.setVisibility(View.GONE);
        } else if (LSharePreference.getInstance(context).getString("index_template").equals("4")) { //商铺模板四   没有以上所有的东西
            binding.tvBuy.setVisibility(View.GONE);
            binding.tvGoshop.setVisibility(View.GONE);
            binding.shangpu.setVisibility(View.GONE);
            binding.llCompany.setVisibility(View.GONE);
            binding.lpingjia.setVisibility(View.GONE);
            binding.lpingjia1.setVisibility(View.GONE);
            binding.llLayout.setVisibility(View.GONE);
            // INVISIBLE keeps the sold-count view's space in the row, while the other views set to
            // GONE collapse.
            binding.tvoldbuy.setVisibility(View.INVISIBLE);
            binding.tvShengyu.setVisibility(View.GONE);
            binding.llLayoutCompany.setVisibility(View.VISIBLE);
        }
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras, mProductId and guideurl stay "". A bundle without a key yields null from
        // Bundle.getString.
        if (bundle != null) {
            mProductId = bundle.getString("id");
            guideurl = bundle.getString("guideurl");
        }
    }

    /**
     * 初始化视图
     */
    private void initview() {
        mSharePresenter = new SharePresenter(context, this);
        binding.zsvView.setScrollViewListener(this);
        binding.mEditor.setEditorFontSize(18);
        binding.mEditor.setEditorFontColor(ContextCompat.getColor(context, R.color.app_text_dark));
        binding.mEditor.setPadding(10, 10, 10, 10);

        /*Dialog*/
        dialogView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.activity_product_details_dialog, null);
        dialogBinding = DataBindingUtil.bind(dialogView);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(dialogView, new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        /*修改购买数量的Dialog*/
        changNumView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_change_num, null);
        changeNumBinding = DataBindingUtil.bind(changNumView);
        changNumDialog = new AlertDialog.Builder(context).setView(changNumView).create();
        // Sizes the quantity dialog to the screen width minus 150 px and shifts it 10 px
        // vertically. Touching outside does not close it, so its buttons decide the outcome.
        WindowManager.LayoutParams params = changNumDialog.getWindow().getAttributes();
        params.width = CommonUntil.getScreenWidth(context) - 150;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.y = 10;
        changNumDialog.getWindow().setAttributes(params);
        changNumDialog.setCanceledOnTouchOutside(false);

        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter decides where to go using guideurl from the intent.
                productDetailPresenter.goback(guideurl);
            }
        });
    }
 /*--------------实现方法-----------*/

    /*初始化数据*/
    private void initData() {
        // Paired with stopLoad in getRefreshView. Because onResume calls this, the page reloads
        // each time the user returns, for example from login or from a placed order.
        startLoad(1);
        productDetailPresenter.load();
    }

    /**
     * 点击事件
     */
    private void initClick() {
        // Runs after every successful load. setOnClickListener replaces earlier listeners, so
        // repeated calls do not stack handlers.
        binding.ivShops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Under template 4 the shop icon toggles the favourite; otherwise the presenter's
                // finishAllActivity handles it.
                if (LSharePreference.getInstance(context).getString("index_template").equals("4")) { //商铺模板四 收藏按钮
                    initCollection();
                } else {
                    productDetailPresenter.finishAllActivity();
                }
            }
        });
        binding.ivFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productDetailPresenter.showfunction(v);
            }
        });
        binding.kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // kefu and relZxzx both open chat with the product's company id and name from
                // mEntity.
                productDetailPresenter.gochat(mEntity.getList().getDetail().getCompany_id(), mEntity.getList().getDetail().getCompany_name());
            }
        });
        binding.relZxzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productDetailPresenter.gochat(mEntity.getList().getDetail().getCompany_id(), mEntity.getList().getDetail().getCompany_name());
            }
        });
        binding.relDhzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                // The negative button carries the confirm label and places the call, and the
                // positive button carries cancel. ACTION_CALL dials immediately and needs the
                // CALL_PHONE permission; the number is the tips_tel prefix plus service_phone.
                builder.setMessage("确定联系商家吗？").setNegativeButton(getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                Uri data = Uri.parse(getString(R.string.tips_tel) + mEntity.getList().getDetail().getService_phone());
                                intent.setData(data);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }).setPositiveButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create();
                builder.create().show();
            }
        });
        binding.shangpu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productDetailPresenter.goCompany(mEntity.getList().getDetail().getCompany_id());
            }
        });
        binding.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSharePresenter.initShare(mEntity.getList().getDetail().getTitle(), mEntity.getList().getDetail().getShort_title(), mEntity.getList().getDetail().getShareurl(), mEntity.getList().getDetail().getShare_img(), true);
            }
        });
        binding.llCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productDetailPresenter.goCompany(mEntity.getList().getDetail().getCompany_id());
            }
        });
        binding.lshoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initCollection();
            }
        });
        binding.tvChooseguige.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Template 4 shows the single OK button relabelled for inquiry, and btnOk then
                // opens chat instead of ordering. Other templates show the buy and cart pair.
                if (LSharePreference.getInstance(context).getString("index_template").equals("4")) { //商铺模板四
                    OKSTATE = "chose";
                    dialogBinding.LinOk.setVisibility(View.VISIBLE);
                    dialogBinding.Lin.setVisibility(View.GONE);
                    dialogBinding.btnOk.setText("立即询价");
                    showBuyDialog();
                } else {
                    OKSTATE = "chose";
                    dialogBinding.LinOk.setVisibility(View.GONE);
                    dialogBinding.Lin.setVisibility(View.VISIBLE);
                    showBuyDialog();
                }
            }
        });
        binding.llcouopn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when UserUntil.isLogin returns true, as do most actions below.
                if (UserUntil.isLogin(context)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("companyid", mEntity.getList().getDetail().getCompany_id());
                    StartActivity(ActivityGetCoupon.class, bundle);
                }
            }
        });
        binding.lpingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", mProductId);
                StartActivity(ActivityProductComment.class, bundle);
            }
        });
        binding.tvGoshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserUntil.isLogin(context)) {
                    OKSTATE = "ADD";
                    dialogBinding.Lin.setVisibility(View.GONE);
                    dialogBinding.LinOk.setVisibility(View.VISIBLE);
                    showBuyDialog();
                }
            }
        });
        binding.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserUntil.isLogin(context)) {
                    OKSTATE = "BUY";
                    // Reads two places that show whether a spec is chosen, the dialog summary and
                    // the main page label. If either still shows a prompt, the dialog opens with
                    // one OK button; otherwise the order starts at once.
                    String text = dialogBinding.tvType.getText().toString();
                    String text2 = binding.tvChooseguige.getText().toString();
                    if (text2.equals(getString(R.string.tips_subid_category)) || text.contains(getString(R.string.tips_choose))) { //未选择规格
                        dialogBinding.Lin.setVisibility(View.GONE);
                        dialogBinding.LinOk.setVisibility(View.VISIBLE);
                        showBuyDialog();
                    } else {
                        btnOkOrder();
                    }
                }
            }
        });
    /*商品详情-购买Dialog点击事件*/
        dialogBinding.linBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OKSTATE = "BUY";
                btnOkOrder();
            }
        });
        dialogBinding.linGoshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OKSTATE = "ADD";
                btnOkOrder();
            }
        });
        dialogBinding.btnL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expects etNum to hold an integer and keeps it at 1 or more. For example, 3
                // becomes 2, and at 1 only a toast appears.
                if (Integer.parseInt(dialogBinding.etNum.getText().toString()) == 1) { //默认是1
                    Toast.makeText(context, getString(R.string.tips_not_less), Toast.LENGTH_SHORT).show();
                } else {
                    int nums = Integer.parseInt(dialogBinding.etNum.getText().toString()) - 1;
                    dialogBinding.etNum.setText(nums + "");
                }
            }
        });
        dialogBinding.btnR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper bound is stockNum. With stock "5", a count of 4 becomes 5, and at 5 a
                // no-stock toast appears.
                if (Integer.parseInt(dialogBinding.etNum.getText().toString()) >= Integer.parseInt(stockNum.trim())) { //库存
                    Toast(getString(R.string.tips_no_storage));
                } else {
                    int nums = Integer.parseInt(dialogBinding.etNum.getText().toString()) + 1;
                    dialogBinding.etNum.setText(nums + "");
                }
            }
        });
        dialogBinding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setShopData hides tvType, so the spec summary is copied to the main page only
                // after something has made tvType visible.
                if (dialogBinding.tvType.getVisibility() == View.VISIBLE) {
                    binding.tvChooseguige.setText(dialogBinding.tvType.getText());
                }
                dialog.dismiss();
            }
        });
        dialogBinding.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In template 4, OK opens a RongIM chat with the company and closes the dialog.
                if (LSharePreference.getInstance(context).getString("index_template").equals("4")) { //商铺模板四
                    //跳转到融云
                    CommonUntil.ToRongYun(context, mEntity.getList().getDetail().getCompany_id(), mEntity.getList().getDetail().getCompany_name());
                    dialog.dismiss();
                } else {
                    btnOkOrder();
                }
            }
        });
        dialogBinding.etNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity editing needs a chosen spec. getStock refreshes stockNum before the
                // editor opens so its plus button uses the current spec's stock.
                if (dialogBinding.tvType.getText().toString().contains(getString(R.string.tips_choose))) {
                    Toast(getString(R.string.tips_choose_subid));
                } else {
                    changeNumBinding.tvCountEdit.setText(dialogBinding.etNum.getText().toString());
                    changeNumBinding.tvCountEdit.setSelectAllOnFocus(true);
                    getStock();
                    changNumDialog.show();
                }
            }
        });
        /*点击修改数量---点击确定*/
        changeNumBinding.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = changeNumBinding.tvCountEdit.getText().toString();
                // Empty input counts as 0 and is rejected. Empty stock also counts as 0, so any
                // positive count then exceeds it. With stock 3, typing 4 shows a toast and typing
                // 2 sets etNum to 2 and closes the dialog.
                if (CommonUntil.isEmpty(num))
                    num = "0";
                if (CommonUntil.isEmpty(stockNum.trim()))
                    stockNum = "0";
                int stocknum = Integer.parseInt(stockNum.trim());
                int updataNum = Integer.parseInt(num);
                if (updataNum == 0) {
                    Toast(getString(R.string.tips_buy_num0));
                } else if (updataNum > stocknum) {
                    Toast(getString(R.string.tips_no_storage));
                } else {
                    dialogBinding.etNum.setText(updataNum + "");
                    changNumDialog.dismiss();
                }
            }
        });
        /*点击修改数量---点击取消*/
        changeNumBinding.cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changNumDialog.dismiss();
            }
        });
        /*点击修改数量---减*/
        changeNumBinding.linSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An emptied field is reset to "1", which then hits the floor check and shows the
                // toast.
                if (CommonUntil.isEmpty(changeNumBinding.tvCountEdit.getText().toString())) { //清空后按1计
                    changeNumBinding.tvCountEdit.setText("1");
                }
                if (Integer.parseInt(changeNumBinding.tvCountEdit.getText().toString()) <= 1) {
                    Toast.makeText(context, getString(R.string.tips_not_less), Toast.LENGTH_SHORT).show();
                } else {
                    int nums = Integer.parseInt(changeNumBinding.tvCountEdit.getText().toString()) - 1;
                    changeNumBinding.tvCountEdit.setText(nums + "");
                }
            }
        });
        /*点击修改数量---加*/
        changeNumBinding.linAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An emptied field is reset to "0", so one press gives 1 unless stock is 0, which
                // shows the toast.
                if (CommonUntil.isEmpty(changeNumBinding.tvCountEdit.getText().toString())) { //清空后按0计
                    changeNumBinding.tvCountEdit.setText("0");
                }
                if (Integer.parseInt(changeNumBinding.tvCountEdit.getText().toString()) >= Integer.parseInt(stockNum.trim())) {
                    Toast.makeText(context, getString(R.string.tips_no_storage), Toast.LENGTH_SHORT).show();
                } else {
                    int nums = Integer.parseInt(changeNumBinding.tvCountEdit.getText().toString()) + 1;
                    changeNumBinding.tvCountEdit.setText(nums + "");
                }
            }
        });
    }

    /*----------点击事件实现方法----------*/

    /*点击收藏按钮*/
    private void initCollection() {
        if (UserUntil.isLogin(context)) {
            // The presenter chooses favourite or unfavourite from collect_code. Its result arrives
            // through Collect(type), which calls stopLoad.
            startLoad(4);
            productDetailPresenter.Onclickcollect(mCollects, mEntity.getList().getDetail().getCollect_code(), mEntity.getList().getDetail().getTitle(), mProductId);
        }
    }

    /*购买流程  加入购物车*/
    private void btnOkOrder() {
        if (UserUntil.isLogin(context)) {
            // The spec prompt text in tvType marks "not chosen". When a spec is chosen, ADD posts
            // to the cart and BUY opens ActivityConfirmOrder with operate "2". Both close the
            // dialog first.
            if (dialogBinding.tvType.getText().toString().contains(getString(R.string.tips_choose))) { //如未选择规格
                Toast(getString(R.string.tips_choose_product_subid));
            } else {
                if (OKSTATE.equals("ADD")) {
                    dialog.dismiss();
                    addForHttp();
                } else if (OKSTATE.equals("BUY")) {
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mEntity.getList().getDetail().getProduct_id());
                    bundle.putString("nums", dialogBinding.etNum.getText().toString());
                    bundle.putString("operate", "2");
                    bundle.putString("specid", spec_id);
                    StartActivity(ActivityConfirmOrder.class, bundle);
                }
            }
        }
    }

    /**
     * Required by ScrollViewListener; scrolling has no effect here.
     */
    @Override
    public void onScrollChanged(RecycerScrollView scrollView, int x, int y, int oldx, int oldy) {

    }

    @Override
    public void getRefreshView(String response) {
        // Parses the reply twice: org.json reads code and hint, and fastjson maps the full body.
        // Only code "40000" replaces mEntity. Layout goes through mHandler message 1 and not a
        // direct call; the catch covers org.json parsing only.
        stopLoad();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optString("code").equals("40000")) {
                mEntity = JSON.parseObject(response, ProductDetailEntity.class);
                Log("-----" + response);
                mHandler.sendEmptyMessage(1);
            } else {
                Toast(jsonObject.optString("hint"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast(getString(R.string.tips_net_error));
        }

    }


    /*logout 如果错误代码等于40004 则提示去登录*/
    @Override
    public void error(String text) {
        // Code "40004" logs out of RongIM and the local session, opens login and closes this page.
        // Any other text is shown as a toast.
        if (text.equals("40004")) {
            RongIM.getInstance().logout();
            UserUntil.OutLogin(context);
            StartActivity(ActivityLogin.class);
            finish();
        } else {
            Toast(text);
        }
    }

    @Override
    public void gotofinish() {
        finish();
    }

    @Override
    public void gotoshops() {
    }

    @Override
    public void call() {
        // An empty service_phone shows a toast instead of calling.
        if (!mEntity.getList().getDetail().getService_phone().equals("")) {
            productDetailPresenter.callPhone(mEntity.getList().getDetail().getService_phone());
        } else {
            Toast(getString(R.string.tips_no_phone));
        }
    }

    @Override
    public void goActivity(Class<?> cls) {
        StartActivity(cls);
    }

    @Override
    public void goActivity(Class<?> cls, Bundle bundle) {
        StartActivity(cls, bundle);
    }

    @Override
    public void ToastMsg(String msg) {
        Toast(msg);
    }

    /*收藏信息 type  1收藏  其他取消收藏*/
    @Override
    public void Collect(int type) {
        stopLoad();
        // Type 1 posts message 3, the filled icon with code "40006". Any other type posts message
        // 2, the empty icon with code "40005".
        if (type == 1) {
            Toast(getString(R.string.tips_collect_confirm));
            mHandler.sendEmptyMessage(3);
        } else {
            Toast(getString(R.string.tips_collect_cancle));
            mHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void shareIndustryCircle() {
        if (UserUntil.isLogin(context)) {
            Bundle bundle = new Bundle();
            bundle.putString("share_model", "product_detail");
            bundle.putString("data_id", mEntity.getList().getDetail().getProduct_id());
            bundle.putString("content", mEntity.getList().getDetail().getTitle());
            // The carousel URLs are copied into a new ArrayList because the publish screen
            // receives them as a string ArrayList extra.
            ArrayList<String> list = new ArrayList<>();
            if (mEntity.getList().getCarousel().size() > 0) {
                for (int i = 0; i < mEntity.getList().getCarousel().size(); i++) {
                    list.add(mEntity.getList().getCarousel().get(i));
                }
            }
            bundle.putStringArrayList("list", list);
            StartActivity(ActivityFriendCiclePublish.class, bundle);
        }
    }

    /*Web点击url判断*/
    @Override
    public void getWebUrl(WebView view, String url) {
        // Image links carry the tapped index after "index=". For example, "...index=3" opens
        // content_img at position 3.
        if (url.contains("http://shopsite.m.shopsite.example/?flag=clickimg&index=")) {
            String[] str = url.split("index=");
            int position = Integer.parseInt(str[1]);
            productDetailPresenter.lookPicture((ArrayList<String>) mEntity.getList().getDetail().getContent_img(), position, "");
        } else if (url.contains("apps&m=login&a=login")) {
            CommonUntil.StartActivity(context, ActivityLogin.class);
        } else if (url.contains("&share=1")) {
            //分享
            String share = Uri.parse(Constant.BASE_URL).getHost().equalsIgnoreCase(Uri.parse(url).getHost()) ? url + "&token=" + UserUntil.getToken(context) : url; //只有本站页面才带上token
            mSharePresenter.initShare(binding.title.getText().toString(), "", share, "", false);
        } else if (url.contains("&m=order&a=confirm=")) {
            //立即购买
            if (url.contains("type=2")) {
                mType = "2"; //摊位
            } else if (url.contains("type=3")) {
                mType = "3"; //立即入驻招商
            }
            if (url.contains("buy=one")) {
                mBuy = "one";
            } else if (url.contains("buy=more")) {
                mBuy = "more";
            }
            // The part after "confirm=" is a comma list of id, spec id, count, operate and an
            // optional fifth group_no, so at least four fields are expected. For example,
            // "12,7,2,1" gives id 12, specid 7, nums 2 and operate 1. A fifth field has
            // "&appsign=1" removed.
            String[] split = url.split("confirm=");
            String str = split[1];
            String[] strs = str.split(",");
            Bundle bundle = new Bundle();
            if (strs.length == 5) {
                String group_no = strs[4];
                if (strs[4].contains("&appsign=1")) {
                    group_no = strs[4].replace("&appsign=1", "");
                }
                bundle.putString("group_no", group_no);
                Loger.e(strs + "---" + strs[4]);
            }
            bundle.putString("id", strs[0]);
            bundle.putString("operate", strs[3]);
            bundle.putString("specid", strs[1]);
            bundle.putString("nums", strs[2]);
            bundle.putString("type", mType);
            bundle.putString("buy", mBuy);
            StartActivity(ActivityConfirmOrder.class, bundle);
        } else if (url.contains("&name=pingjia&company_id=")) {
            //查看评价
            String[] split = url.split("&name=pingjia&company_id=");
            // Everything after the marker becomes the id, including any parameters that follow it.
            String info = split[1];
            Bundle bundle = new Bundle();
            bundle.putString("id", info);
            StartActivity(ActivityProductComment.class, bundle);
        } else if (url.contains("&name=kefu&company_id=")) {
            //客服
            String[] split = url.split("&name=kefu&company_id=");
            String info = split[1];
            // The company id comes from the link, but the name comes from the loaded product.
            CommonUntil.ToRongYun(context, info, mEntity.getList().getDetail().getCompany_name());
        } else if (url.contains("&name=shangpu&company_id=")) {
            //进入商铺
            String[] split = url.split("&name=shangpu&company_id=");
            String info = split[1];
            Bundle bundle = new Bundle();
            bundle.putString("id", info);
            GoToActivity.gotoCompany(context, bundle);
        } else if (url.contains("&telephone_num=")) {
            //拨打电话
            String[] split = url.split("&telephone_num=");
            String info = split[1];
            PhoneUtils.dial(context, info);
        } else if (url.contains("shopsite") && isDetailHost(url)) {
            view.loadUrl(url + "&token=" + UserUntil.getToken(context));
        } else {
            view.loadUrl(url);
        }
    }

    private boolean isDetailHost(String url) {
        // Compares the link's host with the host of the product's weburl, ignoring case. It
        // returns false if either host is null.
        String host = Uri.parse(url).getHost();
        String base = mEntity.getList().getDetail().getWeburl();
        return host != null && base != null && host.equalsIgnoreCase(Uri.parse(base).getHost());
    }

    @Override
    public void getWebTitle(String s) {
        // Styles the toolbar of the includeUrl container used by statuses 4 and 5. Its back arrow
        // closes the whole page.
        binding.includeUrl.toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.app_bar));
        binding.includeUrl.toolbar.setNavigationIcon(R.mipmap.ic_back);
        binding.includeUrl.toolbar.setTitle(s);
        binding.includeUrl.toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.app_text_bar));
        binding.includeUrl.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /*根据活动状态初始化页面*/
    private void getInitialize() {
        // activity_status "0" is a normal product, "1" a not-yet-started activity, and "4" or "5"
        // a web-only page. Any other value skips page filling here.
        if (mEntity.getList().getDetail().getActivity_status().equals("0")) { //没有参加活动
            binding.tvmPrice.setmPrice(mEntity.getList().getDetail().getPrice().toString());
            binding.tvoldmoney.setText(getString(R.string.tips_old_price) + mEntity.getList().getDetail().getOprice());
            binding.tvoldmoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置画笔文字中间的那条线
            binding.tvShengyu.setText(mEntity.getList().getDetail().getNum());
            binding.tvoldbuy.setText(mEntity.getList().getDetail().getSale_num());
            getInitData();
            if (!mEntity.getList().getDetail().getScore_member().equals("")) {
                binding.tvScoreMember.setText(mEntity.getList().getDetail().getScore_member());
                binding.tvScoreMember.setVisibility(View.VISIBLE);
            }
        } else if (mEntity.getList().getDetail().getActivity_status().equals("1")) { //未开始
            binding.llactivity.setVisibility(View.VISIBLE);
            binding.tvPrice1.setmPrice(mEntity.getList().getDetail().getPrice().toString());
            binding.tvOldPrice.setText("￥" + mEntity.getList().getDetail().getOprice());
            binding.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置画笔文字中间的那条线
            binding.tvKucun.setText(mEntity.getList().getDetail().getNum());
            binding.tvBuyNum.setText(mEntity.getList().getDetail().getSale_num());
            if (mEntity.getList().getDetail().getResidue_time().equals("")) {
                binding.tvTime.setVisibility(View.GONE);
            } else {
                // residue_time is in seconds and the countdown takes milliseconds, so "3600"
                // starts at 3,600,000. An empty value hides the timer.
                Long time = Long.parseLong(mEntity.getList().getDetail().getResidue_time());
                binding.tvEnd.setVisibility(View.VISIBLE);
                binding.tvTime.start(time * 1000);
            }
            // Hides the normal price row because the activity block shows price, stock and sold
            // count instead.
            binding.tvmPrice.setVisibility(View.GONE);
            binding.tvoldmoney.setVisibility(View.GONE);
            binding.tvShengyu.setVisibility(View.GONE);
            binding.tvoldbuy.setVisibility(View.GONE);
            getInitData();
        } else if (mEntity.getList().getDetail().getActivity_status().equals("4") || mEntity.getList().getDetail().getActivity_status().equals("5")) { //摊位和招商
            // Statuses 4 and 5 need a token. With one, the page is a web view loaded with the
            // token; without one, login opens and this page closes. getInitData, and so
            // setShopData and the spec data, do not run on this path.
            if (!UserUntil.getToken(context).equals("")) {
                binding.includeUrl.llItem.setVisibility(View.VISIBLE);
                binding.includeUrl.Prs.setVisibility(View.GONE);
                mDetailWeb = new MyWebView(context, binding.includeUrl.webView, this); //H5请求  商品图文详情的接口
                mDetailWeb.initView(mEntity.getList().getDetail().getWeburl() + "&token=" + UserUntil.getToken(context));
            } else {
                Loger.e("进来了 ");
                StartActivity(ActivityLogin.class);
                finish();
            }
        }
    }

    /*普通商品数据*/
    private void getInitData() {
        // An empty company_id hides the company blocks.
        if (mEntity.getList().getDetail().getCompany_id().equals("")) { //隐藏布局
            binding.llview.setVisibility(View.GONE);
            binding.llCompany.setVisibility(View.GONE);
        }
        // A new MyWebView is created on every load, and it reports clicks and titles back through
        // IMyWebView.
        mDetailWeb = new MyWebView(context, binding.webView, this); //H5请求  商品图文详情的接口
        mDetailWeb.initView(mEntity.getList().getDetail().getWeburl());
        if (mEntity.getList().getCarousel().size() != 0) {
            initCycle(); //轮播
        }
        binding.title.setText(mEntity.getList().getDetail().getTitle());

        if (!mEntity.getList().getDetail().getLogo().equals("")) {
            LoadImage(binding.companyLogo, mEntity.getList().getDetail().getLogo());
        } else {
            binding.companyLogo.setBackgroundResource(R.mipmap.ic_launcher);
        }
        binding.companyName.setText(mEntity.getList().getDetail().getCompany_name());
        binding.address.setText(mEntity.getList().getDetail().getBusiness());
        initProduct();
        mProductId = mEntity.getList().getDetail().getProduct_id();

        // Only "40005" counts as not yet a favourite; any other code shows the filled icon.
        // Handler messages 2 and 3 keep this code in step with the icon.
        if (mEntity.getList().getDetail().getCollect_code().equals("40005")) { //未收藏
            binding.ivshoucang.setBackgroundResource(R.mipmap.ic_shoucang);
            if (LSharePreference.getInstance(context).getString("index_template").equals("4")) { //商铺模板四 收藏按钮
                binding.ivShops.setBackgroundResource(R.mipmap.ic_product_collectionn);
            }
        } else {
            binding.ivshoucang.setBackgroundResource(R.mipmap.ic_shoucangs);
            if (LSharePreference.getInstance(context).getString("index_template").equals("4")) { //商铺模板四 收藏按钮
                binding.ivShops.setBackgroundResource(R.mipmap.ic_product_collections);
            }
        }
        // An empty give_score hides the points row.
        if (mEntity.getList().getDetail().getGive_score().equals("")) { //赠送积分
            binding.llIntegral.setVisibility(View.GONE);
        } else {
            binding.llIntegral.setVisibility(View.VISIBLE);
            binding.tvIntegral.setText(mEntity.getList().getDetail().getGive_score());
        }
        binding.tvPingjia.setText(mEntity.getList().getDetail().getProduct_comment());
        setShopData();
    }

    private void initProduct() {//热销产品适配器
        // The recommended list uses a two-column grid. The item listener can only be set after the
        // adapter exists.
        mProductDeatilAdapter = new ProductDeatilAdapter(context, mEntity.getList().getRecommend());
        binding.rvProduct.setAdapter(mProductDeatilAdapter);
        binding.rvProduct.setLayoutManager(new FullyGridLayoutManager(context, 2));
        binding.rvProduct.setItemAnimator(new DefaultItemAnimator());
        initClickProduct();
    }

    private void getStock() {//获取库存
        // Scans the stock text for numbers and keeps the last match. For example, "Stock 3 of 20"
        // gives "20", and text with no digits leaves "0". Every match is also printed to standard
        // output.
        String stock = dialogBinding.tvNum.getText().toString();
        stockNum = "0"; //文字里没有数字时库存按0计
        String regex = "\\d+(\\.\\d+)?";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(stock);
        while (matcher.find()) {
            System.out.println(matcher.group());
            stockNum = matcher.group();
        }
    }

    private void initClickProduct() { //根据热销产品进入子产品

        mProductDeatilAdapter.setOnItemClickLitener(new ProductDeatilAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Opens another instance of this page for the tapped recommended product, passing
                // its id.
                bundle.putString("id", mEntity.getList().getRecommend().get(position).getProduct_id());
                StartActivity(ActivityProductDetail.class, bundle);

            }
        });
    }

    private void initCycle() {/*轮播*/
        // Wraps each carousel URL in a map under the key "image", the shape setImageResources
        // takes.
        ArrayList<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < mEntity.getList().getCarousel().size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("image", mEntity.getList().getCarousel().get(i));
            list.add(map);
        }
        binding.imagecycleview.setImageResources(list, mAdCycleViewListener);
    }

    //轮播点击事件接口
    private ImageCycleViewHome1.ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewHome1.ImageCycleViewListener() {

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            if (mEntity.getList().getCarousel().size() != 0) {// 展示图片
                LoadImage(imageView, imageURL);
            }
        }

        @Override
        public void onImageClick(Map<String, String> info, int position, View imageView) {
            // Passes the full carousel list, the tapped index and the company id. The web image
            // path in getWebUrl passes "" instead.
            productDetailPresenter.lookPicture((ArrayList<String>) mEntity.getList().getCarousel(), position, mEntity.getList().getDetail().getCompany_id());
        }
    };

    /*商品详情---设置dialog的数据*/
    private void setShopData() {
        // Fills the dialog with the whole product's price, stock and first image, and hides the
        // spec summary. The presenter then builds the spec tags. getStock runs last so stockNum
        // reflects the whole product's stock until a spec is picked.
        dialogBinding.tvSize.setText("￥：" + mEntity.getList().getDetail().getPrice());
        dialogBinding.tvNum.setText(mEntity.getList().getDetail().getNum());
        if (mEntity.getList().getCarousel().size() != 0) {
            LoadImage(dialogBinding.image, mEntity.getList().getCarousel().get(0).toString());
        }
        dialogBinding.tvType.setVisibility(View.GONE);
        dialogBinding.guigeline.setVisibility(View.GONE);
        /*商品详情---设置规则属性*/
        productDetailPresenter.dataProcessing(mEntity, dialogBinding);
        getStock();
    }

    /*商品详情---调用布局规则数据的方法*/
    public int tagTopCheckIndex = -1;
    public int tagGroupCheckIndex = -1;

    public void setTagTopCheckIndex(int index) {
        // Each setter stores its index and rebuilds the summary at once, so the summary follows
        // every tag change.
        tagTopCheckIndex = index;
        setTagCheckText();
    }

    public void setTagGroupCheckIndex(int index) {
        tagGroupCheckIndex = index;
        setTagCheckText();
    }

    private void setTagCheckText() {
        // With a second spec list, tagGroup maps to spec1 and is labelled by yanse, while tagTop
        // maps to spec2 and is labelled by sducr. The prompt names whichever groups are still
        // unchecked.
        int specSize = mEntity.getList().getSpec().size();
        if (mEntity.getList().getSpec2().size() > 0) {
            if (dialogBinding.tagGroup.getCheckTags().length > 0 && dialogBinding.tagTop.getCheckTags().length == 0) {
                dialogBinding.tvType.setText(getString(R.string.tips_choose) + " " + dialogBinding.sducr.getText().toString());
            } else if (dialogBinding.tagGroup.getCheckTags().length == 0 && dialogBinding.tagTop.getCheckTags().length > 0) {
                dialogBinding.tvType.setText(getString(R.string.tips_choose) + " " + dialogBinding.yanse.getText().toString());
            } else if (dialogBinding.tagGroup.getCheckTags().length == 0 && dialogBinding.tagTop.getCheckTags().length == 0) {
                dialogBinding.tvType.setText(getString(R.string.tips_choose) + " " + dialogBinding.yanse.getText().toString() + " " + dialogBinding.sducr.getText().toString());
            } else {
                String spec1 = mEntity.getList().getSpec1().get(tagGroupCheckIndex).toString();
                String spec2 = mEntity.getList().getSpec2().get(tagTopCheckIndex).toString();
                dialogBinding.tvType.setText(getString(R.string.tips_has_select) + "'" + spec1 + "' '" + spec2 + "'");
                // There is no break, so the last row matching both values sets spec_id, price,
                // stock and image. For example, rows (red, S, 11) and (red, M, 12) with red and M
                // checked give spec_id 12. With no match, these keep their previous values.
                for (int i = 0; i < specSize; i++) {
                    if (mEntity.getList().getSpec().get(i).getSpec1().equals(spec1) && mEntity.getList().getSpec().get(i).getSpec2().equals(spec2)) {
                        spec_id = mEntity.getList().getSpec().get(i).getSpec_id();
                        dialogBinding.tvSize.setText("￥" + mEntity.getList().getSpec().get(i).getPrice());
                        dialogBinding.tvNum.setText(getString(R.string.tips_storage_head) + mEntity.getList().getSpec().get(i).getStock());
                        LoadImage(dialogBinding.image, mEntity.getList().getSpec().get(i).getImg().toString());
                        dialogBinding.image.setScaleType(ImageView.ScaleType.FIT_XY);//强制填充
                    }
                }
            }
        } else {
            // With only one spec list, tagTop is hidden and rows match on spec1 alone.
            if (dialogBinding.tagGroup.getCheckTags().length > 0) {
                String type = mEntity.getList().getSpec1().get(tagGroupCheckIndex).toString();
                dialogBinding.tvType.setText(getString(R.string.tips_has_select) + type + "'");
                for (int i = 0; i < specSize; i++) {
                    if (mEntity.getList().getSpec().get(i).getSpec1().equals(type)) {
                        spec_id = mEntity.getList().getSpec().get(i).getSpec_id();
                        dialogBinding.tvSize.setText("￥" + mEntity.getList().getSpec().get(i).getPrice());
                        dialogBinding.tvNum.setText(getString(R.string.tips_storage_head) + mEntity.getList().getSpec().get(i).getStock());
                        LoadImage(dialogBinding.image, mEntity.getList().getSpec().get(i).getImg().toString());
                        dialogBinding.image.setScaleType(ImageView.ScaleType.FIT_XY);//强制填充
                    }
                }
            } else {
                dialogBinding.tvType.setText(getString(R.string.tips_choose) + " " + dialogBinding.yanse.getText().toString());
            }
            dialogBinding.tagTop.setVisibility(View.GONE);
        }
        // Re-reads the stock number from tvNum, which the matching row may have just changed.
        getStock();
    }

    /*加入购物车的方法*/
    public void addForHttp() {
        // The count is read before the login check. The cart request sends type "1", the token as
        // uuid, product id, count and spec_id, and the presenter handles the reply.
        String nums = dialogBinding.etNum.getText().toString();
        if (UserUntil.isLogin(context)) {
            HashMap<String, String> map = new HashMap<>(); //添加产品到购物车需要的参数
            map.put("type", "1");
            map.put("uuid", UserUntil.getToken(context));
            map.put("id", mEntity.getList().getDetail().getProduct_id());
            map.put("nums", nums);
            map.put("spec_id", spec_id);
            productDetailPresenter.addProdcutShop(map);
        }
    }

    /*购买  dialog*/
    private void showBuyDialog() {
        // Places the dialog at the bottom by setting y to the display height, at full width with
        // the slide animation. Touching outside closes it. getStock runs after show so stockNum
        // matches the text in the dialog.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.Dialog_animstyle); //设置窗口弹出动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0; // 新位置X坐标
        wl.y = getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true); // 点击外部Dialog消失
        dialog.show();//显示Dialog布局效果
        getStock();//---获取库存
    }

  /*Handler 处理数据*/
    private Handler mHandler = new Handler() { //商品详情
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // A NullPointerException from missing parts of the reply stops the remaining
                // layout steps without any message. initClick still runs afterwards.
                try {
                    if (mEntity.getList().getDetail().getContent_img().size() > 0) { //查看图片
                        binding.tvImage.setText(getString(R.string.tips_click_show));

                    }
                    getInitialize();

                    if (mEntity.getList().getDetail().getShow_coupon().equals("1")) {
                        binding.llcouopn.setVisibility(View.VISIBLE);
                    }

                } catch (NullPointerException ex) {
                }
                initClick();
            }
            if (msg.what == 2) {//取消收藏
                binding.ivshoucang.setBackgroundResource(R.mipmap.ic_shoucang);
                if (LSharePreference.getInstance(context).getString("index_template").equals("4")) { //商铺模板四 收藏按钮
                    binding.ivShops.setBackgroundResource(R.mipmap.ic_product_collectionn);
                }
                mEntity.getList().getDetail().setCollect_code("40005");
            }
            if (msg.what == 3) {//收藏
                binding.ivshoucang.setBackgroundResource(R.mipmap.ic_shoucangs);
                if (LSharePreference.getInstance(context).getString("index_template").equals("4")) { //商铺模板四 收藏按钮
                    binding.ivShops.setBackgroundResource(R.mipmap.ic_product_collections);
                }
                mEntity.getList().getDetail().setCollect_code("40006");
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so share flows started by SharePresenter can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back key down this asks the presenter to go back with guideurl and finishes the page,
        // whatever the web view history.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下手机返回键。
            productDetailPresenter.goback(guideurl);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {//webview可返回时先返回上一页
        // Checks only the main web view; the includeUrl web view's history is not consulted.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the web view cache and history and stops the countdown, then sets both static
        // references to null before the superclass teardown.
        binding.webView.clearCache(true);
        binding.webView.clearHistory();
        binding.tvTime.stop();
        contexts = null;
        activity = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the product on every resume, which also rebuilds the page and its listeners.
        initData();
    }
}
