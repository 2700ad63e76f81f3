/*
 * Shows a points-redemption product's details and lets a logged-in member start an order for it.
 * onCreate binds the layout, builds the buy dialog and the quantity-editor dialog, reads the
 * product id and guide url from the intent extras, creates the presenter and requests the detail;
 * responseSucceed parses the reply into mEntity, which every later handler reads. From that entity
 * it enables or disables buying by comparing the member's points with the price, fills the price,
 * stock, countdown, carousel, company, web description and recommendation grid, and then wires the
 * click listeners. The quantity kept in etNum is bounded by stockNum, which getStock pulls out of
 * the dialog's stock text; confirming passes product id, quantity and price to the order
 * confirmation screen. Back navigation steps through the web view's history before leaving.
 */
package com.module.SignIn.activity;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.activity.ActivityConfirmOrder;
import com.activity.ActivityFriendCiclePublish;
import com.activity.ActivityProductDetail;
import com.adapter.ProductDeatilAdapter;
import com.alibaba.fastjson.JSONObject;
import com.base.BaseActivity;
import com.base.http.IHttpRequest;
import com.common.CommonUntil;
import com.common.UserUntil;
import com.custom.FullyGridLayoutManager;
import com.custom.ImageCycleViewHome1;
import com.entity.ProductDetailEntity;
import com.telbelix.presenter.ProductDetailPresenter;
import com.telbelix.presenter.SharePresenter;
import com.telbelix.view.IShare;
import com.telbelix.view.ProductDetailView;
import com.umeng.socialize.UMShareAPI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.ActivityProductDetailsDialogBinding;
import org.unionapp.guoye.databinding.ActivityWyqProductDetailBinding;
import org.unionapp.guoye.databinding.DialogChangeNumBinding;

/**
 * Acts as the network callback for the detail request (IHttpRequest), the share callback (IShare)
 * and the view the presenter calls back into (ProductDetailView).
 */
public class ActivityWyqProductDetail extends BaseActivity implements IHttpRequest, IShare, ProductDetailView {

    private ActivityWyqProductDetailBinding binding = null;
    private ProductDetailEntity mEntity = new ProductDetailEntity();
    /**
     * Starts as the id from the intent extras and is replaced by the product_id of the response in
     * getInitialize; tvYuan opens the full product page with it.
     */
    private String mProductId = "";//商品id
    /**
     * Handed to the presenter's goback both from the back icon and from the back key.
     */
    private String guideurl = "";
    private ActivityProductDetailsDialogBinding dialogBinding = null;
    private ViewGroup dialogView = null;
    private ViewGroup changNumView = null;
    private Dialog dialog = null;
    private Dialog changNumDialog = null;
    private String spec_id = "";
    /**
     * Holds the last number getStock found in the dialog's stock text; the plus buttons and the
     * editor's confirm parse it as the upper bound for the quantity.
     */
    private String stockNum = "";//库存
    private SharePresenter mSharePresenter = null;
    public static ActivityProductDetail activity;
    private ProductDetailPresenter productDetailPresenter;
    /**
     * Filled from the response's member info and compared with the price to decide whether tvBuy
     * is enabled.
     */
    private String score = "";//当前会员所拥有的积分

    private DialogChangeNumBinding changeNumBinding;

    private WebSettings settings;
    private ProductDeatilAdapter mProductDeatilAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(context, R.layout.activity_wyq_product_detail);
        // initview runs first so the dialogs and their bindings exist before the response arrives;
        // the back listener reads productDetailPresenter only when clicked, by which time it is
        // set.
        initview();
        initBundle();
        // Built after initBundle so it receives the id from the extras; the first argument is the
        // field itself, which is still null at this point.
        productDetailPresenter = new ProductDetailPresenter(productDetailPresenter, this, context, mProductId);
        initData();
    }

    private void initBundle() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Bundle.getString returns null for a missing key, which then replaces the empty
            // default.
            mProductId = bundle.getString("id");
            guideurl = bundle.getString("guideurl");
        }

    }

    private void initData() {
        // The loader is stopped in responseSucceed or requestFailure.
        startLoad(1);
        // The id and token are concatenated into the query string as they are, so a null id ends
        // up as the text "null".
        String url = "apps/member/scoreProductDetail?id=" + mProductId + "&token=" + UserUntil.getToken(context);
        // Type 0 is the only request this screen sends, and responseSucceed ignores the type it
        // gets back.
        httpGetRequset(this, url, null, null, 0);
    }

    private void initview() {
        mSharePresenter = new SharePresenter(context, this);

        // Styling for the editor view in the layout; nothing else in this class uses it.
        binding.mEditor.setEditorFontSize(18);
        binding.mEditor.setEditorFontColor(ContextCompat.getColor(context, R.color.app_text_dark));
        binding.mEditor.setPadding(10, 10, 10, 10);

        // Inflated once with no parent and reused each time the buy dialog opens, so the quantity
        // and spec text persist between openings.
        dialogView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.activity_product_details_dialog, null);
        dialogBinding = DataBindingUtil.bind(dialogView);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(dialogView, new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The quantity editor sits in its own dialog; it copies etNum in when opened and writes
        // back to etNum only on a valid confirm.
        changNumView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_change_num, null);
        changeNumBinding = DataBindingUtil.bind(changNumView);
        changNumDialog = new AlertDialog.Builder(context).setView(changNumView).create();
        WindowManager.LayoutParams params = changNumDialog.getWindow().getAttributes(); //获取属性
        // Width is the screen width in pixels minus 150, so a 1080-pixel screen gives a 930-pixel
        // dialog.
        params.width = CommonUntil.getScreenWidth(context) - 150;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.y = 10;
        changNumDialog.getWindow().setAttributes(params);
        // Touches outside do not close it, so the user leaves only through confirm or cancel.
        changNumDialog.setCanceledOnTouchOutside(false);

        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productDetailPresenter.goback(guideurl);
            }
        });

    }

    @Override
    public void responseSucceed(int type, String listString, Object object) {
        stopLoad();
        // Fields missing from the JSON stay null in the entity; the try below catches the
        // NullPointerException that chained getters then throw.
        mEntity = JSONObject.parseObject(listString, ProductDetailEntity.class);
        try {

            // The label is set only when the detail has content images; otherwise tvImage keeps
            // its layout text.
            if (mEntity.getList().getDetail().getContent_img().size() > 0) {
                binding.tvImage.setText("点击查看大图");
            }
            // With a score of "120" and a price of "100" the button is enabled; with "80" against
            // "100" it is disabled.
            score = mEntity.getList().getMemberInfo().getScore();
            if (!score.equals("")) {
                // The buy button is enabled only when the member's points reach the price. An
                // empty score leaves it enabled, and a non-numeric score or price throws
                // NumberFormatException, which the catch below does not handle.
                if (Integer.parseInt(score) >= Integer.parseInt(mEntity.getList().getDetail().getPrice())) {
                    binding.tvBuy.setEnabled(true);
                } else {
                    binding.tvBuy.setEnabled(false);
                }
            } else {
                binding.tvBuy.setEnabled(true);
            }

            // Fills the page and the buy dialog from the entity; an NPE inside it also ends the
            // rest of this try block.
            getInitialize();
            // The coupon row is only ever shown here, never hidden, so it stays at its layout
            // visibility unless show_coupon is "1".
            if (mEntity.getList().getDetail().getShow_coupon().equals("1")) {
                binding.llcouopn.setVisibility(View.VISIBLE);
            }

        } catch (NullPointerException e) {

        }

        // Runs after the try whether or not it finished, so the listeners exist even when part of
        // the entity was missing.
        initClick();

    }

    @Override
    public void requestFailure(Request request, IOException e) {
        // Stops the loader started in initData before telling the user the request failed.
        stopLoad();
        Toast(getString(R.string.tips_net_error));
    }

    private void getInitialize() {
        // 活动状态 0:不存在活动
        if (mEntity.getList().getDetail().getActivity_status().equals("0")) {
            // Without an activity the plain price views are used; the text reads currency,
            // score_price, plus, price and points, so 5 and 300 give "¥5+300积分".
            binding.tvmPrice.setmPrice(mEntity.getList().getDetail().getPrice().toString());
            binding.tvoldmoney.setText("¥" + mEntity.getList().getDetail().getScore_price() + "+" + mEntity.getList().getDetail().getPrice() + "积分");
            binding.tvShengyu.setText(mEntity.getList().getDetail().getNum());//库存；
            binding.tvoldbuy.setText(mEntity.getList().getDetail().getSale_num());//已卖件数
        } else {
            // With an activity the activity block is shown, filled with the same figures, and the
            // plain views are hidden below.
            binding.llactivity.setVisibility(View.VISIBLE);
            binding.tvPrice1.setmPrice(mEntity.getList().getDetail().getPrice().toString());
            binding.tvOldPrice.setText("¥" + mEntity.getList().getDetail().getScore_price() + "+" + mEntity.getList().getDetail().getPrice() + "积分");
            binding.tvKucun.setText(mEntity.getList().getDetail().getNum());
            binding.tvBuyNum.setText(mEntity.getList().getDetail().getSale_num());
            // An empty residue_time hides the countdown; otherwise it is multiplied by 1000 before
            // the countdown starts, so "3600" passes 3600000.
            if (mEntity.getList().getDetail().getResidue_time().equals("")) {
                binding.tvTime.setVisibility(View.GONE);
            } else {
                Long time = Long.parseLong(mEntity.getList().getDetail().getResidue_time());
                binding.tvEnd.setVisibility(View.VISIBLE);
                binding.tvTime.start(time * 1000);
            }
            binding.tvmPrice.setVisibility(View.GONE);
            binding.tvoldmoney.setVisibility(View.GONE);
            binding.tvShengyu.setVisibility(View.GONE);
            binding.tvoldbuy.setVisibility(View.GONE);
        }

        // An empty company id hides both the company row and its divider view.
        if (mEntity.getList().getDetail().getCompany_id().equals("")) {
            binding.llview.setVisibility(View.GONE);
            binding.llCompany.setVisibility(View.GONE);
        }
        initView();
        initWeb();
        // The carousel is built only when there are images.
        if (mEntity.getList().getCarousel().size() != 0) {
            initCycle();
        }
        binding.title.setText(mEntity.getList().getDetail().getTitle());
        // A non-empty logo url is loaded into the view; otherwise the app icon is set as its
        // background.
        if (!mEntity.getList().getDetail().getLogo().equals("")) {
            LoadImage(binding.companyLogo, mEntity.getList().getDetail().getLogo());
        } else {
            binding.companyLogo.setBackgroundResource(R.mipmap.ic_launcher);

        }
        binding.companyName.setText(mEntity.getList().getDetail().getCompany_name());
        binding.address.setText(mEntity.getList().getDetail().getBusiness());
        initProduct();
        // Replaced after the views are filled so that tvYuan opens the product id the server
        // returned.
        mProductId = mEntity.getList().getDetail().getProduct_id();
        // Must run after the presenter exists, because setShopData hands the dialog binding to it.
        setShopData();
    }

    private void initClick() {

        binding.ivFunction.setOnClickListener(v -> {

            // The presenter decides what the function menu shows, anchored to the tapped view.
            productDetailPresenter.showfunction(v);
        });

        binding.kefu.setOnClickListener(v -> {

            // Chat opens only for a logged-in user, with the company's id and name.
            if (UserUntil.isLogin(context))
                productDetailPresenter.gochat(mEntity.getList().getDetail().getCompany_id(),
                        mEntity.getList().getDetail().getCompany_name());

        });

        binding.shangpu.setOnClickListener(v -> {

            // The shop button and the company row both open the same company page.
            productDetailPresenter.goCompany(mEntity.getList().getDetail().getCompany_id());

        });

        binding.llCompany.setOnClickListener(v -> {

            productDetailPresenter.goCompany(mEntity.getList().getDetail().getCompany_id());

        });

        binding.ivShare.setOnClickListener(v -> {

            // The final false is passed through to SharePresenter.initShare together with title,
            // short title, share url and image.
            mSharePresenter.initShare(mEntity.getList().getDetail().getTitle(), mEntity.getList().getDetail().getShort_title(),
                    mEntity.getList().getDetail().getShareurl(),
                    mEntity.getList().getDetail().getShare_img(), false);

        });

        binding.tvBuy.setOnClickListener(v -> {
            // The buy dialog opens only for a logged-in user; tvBuy itself may be disabled by the
            // points check.
            if (UserUntil.isLogin(context)) {
                showBuyDialog();
            }
        });

        binding.tvYuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", mProductId);
                StartActivity(ActivityProductDetail.class,bundle);
            }
        });

        // Both the buy row and btnOk set OKSTATE before btnOkOrder, which acts only when it equals
        // "BUY".
        dialogBinding.linBuy.setOnClickListener(v -> {
            OKSTATE = "BUY";
            btnOkOrder();
        });

        dialogBinding.btnL.setOnClickListener(v -> {
            // The quantity does not go below 1; pressing minus at 1 shows a toast instead.
            if (Integer.parseInt(dialogBinding.etNum.getText().toString()) == 1) {
                Toast.makeText(context, "不能再少了", Toast.LENGTH_SHORT).show();
            } else {
                int nums = Integer.parseInt(dialogBinding.etNum.getText().toString()) - 1;
                dialogBinding.etNum.setText(nums + "");
            }

        });

        dialogBinding.btnR.setOnClickListener(v -> {
            // Plus is refused once the quantity reaches stockNum; with stock 5 and etNum at 5 the
            // toast appears and etNum stays 5.
            if (Integer.parseInt(dialogBinding.etNum.getText().toString()) >= Integer.parseInt(stockNum.trim())) {
                Toast("库存不足");
            } else {
                int nums = Integer.parseInt(dialogBinding.etNum.getText().toString()) + 1;
                dialogBinding.etNum.setText(nums + "");
            }

        });

        dialogBinding.btnClose.setOnClickListener(v -> {
            // The chosen spec text is copied to the page only when the spec row is visible, which
            // setShopData and the presenter control.
            if (dialogBinding.tvType.getVisibility() == View.VISIBLE) {
                binding.tvChooseguige.setText(dialogBinding.tvType.getText());
            }
            dialog.dismiss();

        });

        dialogBinding.btnOk.setOnClickListener(v -> {
            OKSTATE = "BUY";
            btnOkOrder();

        });

        dialogBinding.etNum.setOnClickListener(v -> {
            // The editor opens only once the spec text no longer contains the 请选择 prompt; it
            // starts from etNum and refreshes stockNum first.
            if (dialogBinding.tvType.getText().toString().contains("请选择")) {
                Toast("请选择规格");
            } else {
                changeNumBinding.tvCountEdit.setText(dialogBinding.etNum.getText().toString());
                changeNumBinding.tvCountEdit.setSelectAllOnFocus(true);
                getStock();
                changNumDialog.show();
            }

        });

        changeNumBinding.confirm.setOnClickListener(v -> {
            String num = changeNumBinding.tvCountEdit.getText().toString();
            // An emptied field counts as 0, which the check below refuses.
            if (CommonUntil.isEmpty(num))
                num = "0";
            // With stock 10, typing 12 shows the stock toast, typing 3 sets etNum to 3 and closes
            // the editor.
            int stocknum = Integer.parseInt(stockNum.trim());
            int updataNum = Integer.parseInt(num);
            if (updataNum == 0) {
                Toast("购买商品数量不能为0");
            } else if (updataNum > stocknum) {
                Toast("库存不足");
            } else {
                dialogBinding.etNum.setText(updataNum + "");
                changNumDialog.dismiss();
            }

        });

        // Cancel closes the editor without touching etNum.
        changeNumBinding.cancle.setOnClickListener(v -> changNumDialog.dismiss());

        changeNumBinding.linSub.setOnClickListener(v -> {
            // An emptied field counts as 0 here and in linAdd.
            if (CommonUntil.isEmpty(changeNumBinding.tvCountEdit.getText().toString()))
                changeNumBinding.tvCountEdit.setText("0");
            // Minus inside the editor stops at 1, the same floor as the dialog's own minus button.
            if (Integer.parseInt(changeNumBinding.tvCountEdit.getText().toString()) <= 1) {
                Toast.makeText(context, "不能再少了", Toast.LENGTH_SHORT).show();
            } else {
                int nums = Integer.parseInt(changeNumBinding.tvCountEdit.getText().toString()) - 1;
                changeNumBinding.tvCountEdit.setText(nums + "");
            }

        });

        changeNumBinding.linAdd.setOnClickListener(v -> {
            if (CommonUntil.isEmpty(changeNumBinding.tvCountEdit.getText().toString()))
                changeNumBinding.tvCountEdit.setText("0");
            // Plus inside the editor is bounded by stockNum, as in the dialog.
            if (Integer.parseInt(changeNumBinding.tvCountEdit.getText().toString()) >= Integer.parseInt(stockNum.trim())) {
                Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
            } else {
                int nums = Integer.parseInt(changeNumBinding.tvCountEdit.getText().toString()) + 1;
                changeNumBinding.tvCountEdit.setText(nums + "");
            }
        });


    }

    private void initProduct() {
        // Recommended products go into a two-column grid, and each tap opens that product's detail
        // screen.
        mProductDeatilAdapter = new ProductDeatilAdapter(context, mEntity.getList().getRecommend());
        binding.rvProduct.setAdapter(mProductDeatilAdapter);
        binding.rvProduct.setLayoutManager(new FullyGridLayoutManager(context, 2));
        binding.rvProduct.setItemAnimator(new DefaultItemAnimator());
        initClickProduct();

    }



    private void getStock() {
        String stock = dialogBinding.tvNum.getText().toString();
        // Matches runs of digits with an optional decimal part, and the loop keeps the last one:
        // "库存 8" gives "8" and "3 of 12" gives "12". When nothing matches, stockNum keeps its
        // previous value.
        String regEx = "\\d+(\\.\\d+)?";
        Pattern pat = Pattern.compile(regEx);
        Matcher mat = pat.matcher(stock);
        while (mat.find()) {
            System.out.println(mat.group());
            stockNum = mat.group();
        }
    }

    private void initClickProduct() {

        mProductDeatilAdapter.setOnItemClickLitener(new ProductDeatilAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The position indexes the same recommend list the adapter was built from.
                bundle.putString("id", mEntity.getList().getRecommend().get(position).getProduct_id());
                StartActivity(ActivityProductDetail.class, bundle);
            }
        });

    }

    private void initCycle() {
        // Each carousel url is wrapped in its own map under the key "image", the form the cycle
        // view takes.
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < mEntity.getList().getCarousel().size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("image", mEntity.getList().getCarousel().get(i));
            list.add(map);
        }
        binding.imagecycleview.setImageResources(list, mAdCycleViewListener);
    }

    private ImageCycleViewHome1.ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewHome1.ImageCycleViewListener() {

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Images are loaded only while the entity has carousel entries.
            if (mEntity.getList().getCarousel().size() != 0)
                LoadImage(imageView, imageURL);
        }

        @Override
        public void onImageClick(Map<String, String> info, int position, View imageView) {

            // A tap opens the picture viewer on the whole carousel at the tapped position,
            // together with the company id.
            productDetailPresenter.lookPicture((ArrayList<String>) mEntity.getList().getCarousel(),
                    position, mEntity.getList().getDetail().getCompany_id());

        }
    };

    private void setShopData() {
        /*积分商品rmb0+12积分**/
        dialogBinding.tvSize.setText("¥" + mEntity.getList().getDetail().getScore_price() + "+" + mEntity.getList().getDetail().getPrice() + "积分");
        // getStock later reads this text to obtain the stock bound.
        dialogBinding.tvNum.setText(mEntity.getList().getDetail().getNum());
        if (mEntity.getList().getCarousel().size() != 0) {
            LoadImage(dialogBinding.image, mEntity.getList().getCarousel().get(0).toString());
        }
        // The spec row is hidden here; dataProcessing shows it again for a product with spec1 tags.
        // Its visibility gates the copy in btnClose.
        dialogBinding.tvType.setVisibility(View.GONE);
        dialogBinding.guigeline.setVisibility(View.GONE);
        // The presenter fills the dialog from the entity and may show the spec row again.
        productDetailPresenter.dataProcessing(mEntity, dialogBinding);

        // Called after dataProcessing, so stockNum comes from whatever stock text the dialog shows
        // at that point.
        getStock();
    }

    private void showBuyDialog() {
        // 获得dialog的window窗口
        Window window = dialog.getWindow();
        // 设置窗口弹出动画
        window.setWindowAnimations(R.style.Dialog_animstyle);
        // 获得window窗口的属性
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置窗口位置于底部
        wl.x = 0;
        // Setting y to the display height, together with the window settings above, places the
        // dialog at the bottom of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置窗口宽度为充满全屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 设置窗口高度为包裹内容
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 将属性设置给窗口
        dialog.onWindowAttributesChanged(wl);
        // 点击外边可取消
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Refreshes stockNum from the dialog's stock text each time the dialog opens.
        getStock();
    }

    private void initView() {
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                binding.webView.clearCache(true);
                binding.webView.clearHistory();
                return super.shouldOverrideUrlLoading(view, url);
            }
        });


    }

    private void initWeb() {
        // JavaScript, DOM storage, zoom and caching are enabled for the description page, whose
        // url comes from the entity's weburl.
        settings = binding.webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true); //支持HTML5存储
        settings.setAllowFileAccess(true); //允许访问文件
        settings.setSupportZoom(true);//支持双指缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        settings.setDisplayZoomControls(false); //隐藏缩放按钮
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//使用系统的缓存策略
        // WebViewClientDemo routes image taps from the page to the picture viewer.
        binding.webView.setWebViewClient(new WebViewClientDemo());
        binding.webView.setWebChromeClient(new WebViewChromeClientDemo());
        binding.webView.loadUrl(mEntity.getList().getDetail().getWeburl());
        binding.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }


    /**
     * 分享到行业圈
     */
    @Override
    public void shareIndustryCircle() {
        // Shares only for a logged-in user, passing the product id, the title and a copy of the
        // carousel urls to the publish screen.
        if (UserUntil.isLogin(context)) {
            Bundle bundle = new Bundle();
            bundle.putString("share_model", "product_detail");
            bundle.putString("data_id", mEntity.getList().getDetail().getProduct_id());
            bundle.putString("content", mEntity.getList().getDetail().getTitle());
            ArrayList<String> list = new ArrayList<>();
            if (mEntity.getList().getCarousel().size() > 0) {
                for (int i = 0; i < mEntity.getList().getCarousel().size(); i++) {
                    list.add(mEntity.getList().getCarousel().get(i));
                }
            }
            bundle.putStringArrayList("list", list);//图片url
            StartActivity(ActivityFriendCiclePublish.class, bundle);
        }
    }

    @Override
    public void getRefreshView(String response) {

    }


    @Override
    public void error(String ret) {
        Toast(ret);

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
        // An empty service phone shows a toast instead of calling.
        if (!mEntity.getList().getDetail().getService_phone().equals("")) {
            productDetailPresenter.callPhone(mEntity.getList().getDetail().getService_phone());
        } else {
            Toast("暂未开通客服电话");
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


    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so it can finish share flows started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no WebView history, the back key runs the presenter's goback and finishes here;
        // otherwise onBackPressed steps back through the history.
        if (keyCode == KeyEvent.KEYCODE_BACK && !binding.webView.canGoBack()) {
            productDetailPresenter.goback(guideurl);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    private class WebViewClientDemo extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Urls with the image-click flag carry the image index after "index=", for example
            // "index=3" opens the content images at position 3; any other url is loaded in the
            // same view. Returning true keeps the WebView from handling the url itself.
            if (url.contains("http://mobile.vendor.example/?flag=clickimg&index=")) {
                String[] split = url.split("index=");
                int position = Integer.parseInt(split[1]);
                productDetailPresenter.lookPicture((ArrayList<String>) mEntity.getList().getDetail().getContent_img(),
                        position, "");
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }
    }

    private class WebViewChromeClientDemo extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

    }

    @Override
    public void onBackPressed() {
        // Steps back through the description page's history before closing the screen.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the web view's cache and history and stops the countdown before the activity is
        // destroyed.
        binding.webView.clearCache(true);
        binding.webView.clearHistory();
        binding.tvTime.stop();
        super.onDestroy();
    }

    /**
     * Null until one of the buy buttons sets it to "BUY".
     */
    private String OKSTATE;

    private void btnOkOrder() {

        if (OKSTATE.equals("BUY")) {
            dialog.dismiss();
            //下单
            Bundle bundle = new Bundle();
            bundle.putString("id", mEntity.getList().getDetail().getProduct_id());
            // Passes the product id from the response together with a fixed operate value of "2".
            bundle.putString("operate", "2");
            // The spec id is always sent empty. The quantity is sent as the text shown in etNum.
            bundle.putString("specid", "");
            bundle.putString("nums", dialogBinding.etNum.getText().toString());
            // The product's price in points is sent under the key "score".
            bundle.putString("score", mEntity.getList().getDetail().getPrice());
            StartActivity(ActivityConfirmOrder.class, bundle);
        }


    }
}
