/*
 * Shows a company's certification state and an editable company-profile form, loading both from
 * the server and posting edits back. onCreate reads the intent extras to pick a mode:
 * "company_apply" shows the apply prompt at once, "company_status" or no extras queries the status
 * endpoint, and any other value opens an existing company by cid, with or without edit rights.
 * HTTP callbacks parse the JSON and post integer message codes to the Handler, which does the view
 * updates: 1 status, 8 detail, 9 not-applied prompt, 11 show form, 12 close, 13 after submit.
 * Picked images come back through getImageResult into URL fields, which postApply sends with the
 * typed fields.
 */
package com.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.activity.mapactivity.ActivitySetAddressMap;
import com.adapter.ListViewImageViewsAdapter;
import com.adapter.ListViewImageViewsAdapter2;
import com.alertdialogpro.AlertDialogPro;
import com.alibaba.fastjson.JSON;
import com.base.BaseActivity;
import com.base.http.IHttpRequest;
import com.base.http.OkHttp;
import com.common.CommonUntil;
import com.common.UserUntil;
import com.custom.CustomDialog;
import com.custom.Loger;
import com.entity.ApplyBackBean;
import com.entity.CompanyEditDetailEntity;
import com.entity.CompanyStatusEntity;
import com.telbelix.presenter.GetMultiImagePresenter;
import com.telbelix.view.IGetImageActivityResult;

import io.rong.eventbus.EventBus;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.ActivityApplyCompanyBinding;

/**
 *   企业，企业认证
 */
public class ActivityApplyCompany extends BaseActivity implements IGetImageActivityResult, IHttpRequest {
    /**
     * Certification state as the server reports it: "-1" not applied, "1" pending, "2" approved,
     * "3" rejected. The apply button branches on it, so while it is still empty a click does
     * nothing.
     */
    private String status = "";
    private String service_phone = "";
    private String notice = "";
    private String reason = "";
    private ActivityApplyCompanyBinding mBinding = null;
    private CompanyStatusEntity companyStatusEntity = new CompanyStatusEntity();
    /**
     * The certificate image URLs joined into one string by the presenter just before submit. It
     * stays empty unless certificates were picked in this session.
     */
    private String mCarouselUrl = "";
    private String bgimg = "";
    private String logo = "";
    private String introduction_bgimg = "";
    private List<String> mData = new ArrayList<>();
    private String etCompanyName;
    private String company_category_name = "";
    /**
     * Default coordinates sent on submit unless the detail load or a map pick replaces them.
     */
    private String lat = "39.909381";
    private String lng = "116.404838";
    private String etAddress;
    private String etContactMy;
    private String etPhone1;
    private String etPhone2;
    private String etWeChat;
    private String etWebsite;
    private String etCompanybusiness;
    private String etContent;
    private String cid = "";
    private CompanyEditDetailEntity companyEditDetailEntity = new CompanyEditDetailEntity();
    private String company_category_id = "";
    /**
     * Set true only when the activity opens an existing company by cid. After a successful submit
     * it selects the EventBus return path instead of setResult.
     */
    private boolean flag = false;
    private boolean editable = false;
    private String company_apply = "";
    private GetMultiImagePresenter getMultiImagePresenter;
    /**
     * Request codes for the image selector. onActivityResult forwards them to the presenter, and
     * getImageResult switches on the same values.
     */
    private static final int REQUEST_IMAGE_LOGO = 2;
    private static final int REQUEST_IMAGE_COMPANY_BG = 3;
    private static final int REQUEST_IMAGE_INTRODUCE_BG = 4;
    private static final int REQUEST_IMAGE_CERT = 5;
    /**
     * Cap on certificate images. Later picks ask only for the free slots, so with 3 already shown
     * the picker allows 2.
     */
    private int mMaxNum = 5;
    /**
     * Selected category ids, passed to ActivityCategory so the current choices appear checked.
     * After a split it may be a fixed-size list from Arrays.asList.
     */
    private List<String> idlist = new ArrayList<String>();
    private ArrayList<String> mSelectPath;
    /**
     * Null until the first certificate pick. Its null state tells the add button whether to start
     * a new list or append, and tells postApply whether to rebuild mCarouselUrl.
     */
    private ListViewImageViewsAdapter adapter;
    private ListViewImageViewsAdapter2 horizonListadapter;

    /**
     * Order matters here. The binding must exist before initBundle touches views, and
     * requestDetail runs after initBundle so that cid is already set in the edit branch. In the
     * status branches cid is still empty at this point, because the status response that sets it
     * arrives later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_apply_company);
        getMultiImagePresenter = GetMultiImagePresenter.getInstance(this, this);
        initToolBar(mBinding.toolbar);
        initBundle();
        requestDetail();
        initClick();
    }

    /**
     * Chooses the screen mode from the extras. Each branch either configures the views directly or
     * defers to the status request.
     */
    private void initBundle() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            editable = bundle.getBoolean("editable");
            Log("xx editable  " + editable);
            company_apply = bundle.getString("company_apply");
            Log("xx company_apply " + company_apply);
            // Apply mode sets status to "-1" locally without asking the server, so the apply
            // button opens the blank form.
            if (company_apply.equals("company_apply")) {
                status = "-1";
                mBinding.rlApply.setVisibility(View.VISIBLE);
                mBinding.btnApply.setText(getString(R.string.tips_apply_member));
                mBinding.ivApply.setBackgroundResource(R.mipmap.ic_apply);
                mBinding.tvNotice.setText(getString(R.string.tips_not_member));
                mBinding.toolTitle.setText(getString(R.string.tips_company_member));
            } else if (company_apply.equals("company_status")) {
                getCompanyStatus();
            } else {
                // Any other company_apply value means an existing company identified by cid. Edit
                // rights only decide whether the submit button and the logo and background edit
                // controls are shown.
                cid = bundle.getString("cid");

                if (editable) {//有编辑权限
                    mBinding.toolTitle.setText(getString(R.string.tips_manage_company_member));
                    mBinding.zsvView.setVisibility(View.VISIBLE);
                    mBinding.rlBgimg.setVisibility(View.VISIBLE);
                    mBinding.toButton.setVisibility(View.VISIBLE);
                } else {
                    //没有编辑权限,不显示提交按钮，隐藏编辑大背景图，企业大logo
                    mBinding.toolTitle.setText(getString(R.string.tips_manage_company_member));
                    mBinding.zsvView.setVisibility(View.VISIBLE);
                    mBinding.rlBgimg.setVisibility(View.VISIBLE);
                    mBinding.toButton.setVisibility(View.GONE);
                    mBinding.editCompanyBgimg.setVisibility(View.GONE);
                    mBinding.editLogoHead.setVisibility(View.GONE);
                }
                // Marks the company-page path so that a successful submit posts ApplyBackBean
                // instead of returning result 5.
                flag = true;
            }
        } else {
            // With no extras, behaves like "company_status" and asks the server for the state.
            getCompanyStatus();
        }
    }

    /**
     * GET with type 0. A "40000" reply is parsed in responseSucceed and sent as message 8. The
     * same path is used for the submit POST.
     */
    private void requestDetail() {
        String url = "apps/company/add?token=" + UserUntil.getToken(context) + "&id=" + cid;
        OkHttp.GetRequset(this, url, null, null, 0);
    }

    /**
     *  企业认证状态
     */
    private void getCompanyStatus() {
        // Uses its own anonymous callback, so this response bypasses the activity's
        // responseSucceed and never calls stopLoad. Code "40000" stores the entity and sends
        // message 1. Any other code forces status to "-1" and sends 9. A JSON error or a network
        // failure leaves the screen unchanged.
        String url = "apps/company/status?token=" + UserUntil.getToken(context);
        Log("xx getCompanyStatus " + url);
        OkHttp.GetRequset(new IHttpRequest() {
            @Override
            public void responseSucceed(int type, String s, Object mClass) {
                Log("xxjson   " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.optString("code");
                    if (code.equals("40000")) {
                        companyStatusEntity = JSON.parseObject(s, CompanyStatusEntity.class);
                        // The entity is assigned before the message is sent, because the handler
                        // reads it from the field.
                        handler.sendEmptyMessage(1);
                    } else {
                        status = "-1";
                        handler.sendEmptyMessage(9);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        }, url, null, null, 0);
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, the main
     * thread. Messages sent from the HTTP callbacks are therefore handled on that thread, where
     * the views can be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {//获取认证状态
                // Copies the status info into fields. The cid set here is what later detail
                // reloads and postApply send as the id.
                status = companyStatusEntity.getList().getInfo().getStatus();
                service_phone = companyStatusEntity.getList().getInfo().getService_phone();
                notice = companyStatusEntity.getList().getInfo().getNotice();
                reason = companyStatusEntity.getList().getInfo().getReason();
                cid = companyStatusEntity.getList().getInfo().getCompany_id();
                Log("ss cid " + cid);
                Log("ss status " + status);
                Log("ss service_phone " + service_phone);
                Log("ss notice " + notice);
                Log("ss reason " + reason);
                mBinding.tvNotice.setText(notice);
                // Each state chooses a panel. "-1" and the pending and approved states use the
                // apply panel with different button text and icons. "3" hides everything except
                // the failure panel, which shows the reason and the retry button.
                if (status.equals("-1")) {//未申请
                    mBinding.rlApply.setVisibility(View.VISIBLE);
                    mBinding.btnApply.setText(getString(R.string.tips_apply_company_member));
                    mBinding.ivApply.setBackgroundResource(R.mipmap.ic_apply);
                } else if (status.equals("1")) {//申请中
                    mBinding.rlApply.setVisibility(View.VISIBLE);
                    mBinding.zsvView.setVisibility(View.INVISIBLE);//列表先隐藏
                    mBinding.btnApply.setText(getString(R.string.confirm));
                    mBinding.ivApply.setBackgroundResource(R.mipmap.ic_apply_post_suc);
                } else if (status.equals("2")) {//恭喜通过
                    mBinding.rlApply.setVisibility(View.VISIBLE);
                    mBinding.zsvView.setVisibility(View.INVISIBLE);//列表先隐藏
                    mBinding.btnApply.setText(getString(R.string.confirm));
                    mBinding.ivApply.setBackgroundResource(R.mipmap.ic_apply_suc);
                } else if (status.equals("3")) {//申请失败
                    mBinding.rlFail.setVisibility(View.VISIBLE);
                    mBinding.toButton.setVisibility(View.GONE);
                    mBinding.rlApply.setVisibility(View.GONE);
                    mBinding.zsvView.setVisibility(View.GONE);
                    mBinding.tvFailReson.setText(reason);
                    mBinding.ivFail.setBackgroundResource(R.mipmap.ic_apply_fail);
                }
            } else if (msg.what == 8) {//企业详情
                // Fills the form from the loaded detail. This runs after every successful detail
                // load, including the reload started by the failure panel's button.
                logo = companyEditDetailEntity.getList().getDetail().getLogo();
                if (!CommonUntil.isEmpty(logo)) {//企业头像
                    LoadImage(mBinding.ivHead, logo);
                }
                bgimg = companyEditDetailEntity.getList().getDetail().getBgimg();
                if (!CommonUntil.isEmpty(bgimg)) {//企业大背景
                    LoadImage(mBinding.ivBgimg, bgimg);
                }

                String intro_bg = companyEditDetailEntity.getList().getDetail().getIntroduction_bgimg();
                if (!TextUtils.isEmpty(intro_bg)) {//介绍背景
                    LoadImage(mBinding.ivIntroductionBgimg, intro_bg);
                }

                etContactMy = companyEditDetailEntity.getList().getDetail().getContact_user();
                if (!CommonUntil.isEmpty(etContactMy)) {
                    mBinding.etContactMy.setText(etContactMy);
                }
                // Server coordinates replace the defaults. A later map pick replaces them again.
                lat = companyEditDetailEntity.getList().getDetail().getLat();
                lng = companyEditDetailEntity.getList().getDetail().getLng();
                introduction_bgimg = companyEditDetailEntity.getList().getDetail().getIntroduction_bgimg();
                etCompanybusiness = companyEditDetailEntity.getList().getDetail().getBusiness();
                mBinding.etCompanybusiness.setText(etCompanybusiness);
                company_category_id = companyEditDetailEntity.getList().getDetail().getCompany_category_id();

                //企业分类
                if (!CommonUntil.isEmpty(company_category_id)) {//有分类
                    // idlist is rebuilt from the loaded ids on every load (btnFail loads again).
                    idlist = new ArrayList<>();
                    // A comma list such as "3,7" becomes ["3","7"]. A single id such as "3"
                    // becomes a one-element mutable list.
                    if (company_category_id.contains(",")) {
                        String[] ids = company_category_id.split(",");
                        idlist = Arrays.asList(ids);
                    } else {
                        idlist.add(company_category_id);
                    }
                    // Builds the display name by walking the ids in order and appending the name
                    // of each matching category. The first id starts the string and later ids add
                    // a comma first, so ids ["3","7"] with names A and B give "A,B".
                    if (!companyEditDetailEntity.getList().getCategory().isEmpty()) {
                        for (int i = 0; i < idlist.size(); i++) {
                            String com_id = idlist.get(i);
                            for (int j = 0; j < companyEditDetailEntity.getList().getCategory().size(); j++) {
                                String bean_id = companyEditDetailEntity.getList().getCategory().get(j).getCategory_id();
                                if (bean_id.equals(com_id)) {
                                    if (i == 0) {
                                        company_category_name = companyEditDetailEntity.getList().getCategory().get(j).getName();
                                    } else {
                                        company_category_name = company_category_name + "," + companyEditDetailEntity.getList().getCategory().get(j).getName();
                                    }
                                }
                            }

                        }
                    }
                    mBinding.tvCompanyCategory.setText(company_category_name);
                } else {
                    mBinding.tvCompanyCategory.setText(getString(R.string.please_choose));
                }


                if (!CommonUntil.isEmpty(companyEditDetailEntity.getList().getDetail().getName())) {
                    mBinding.etCompanyName.setText(companyEditDetailEntity.getList().getDetail().getName());
                }
                if (!CommonUntil.isEmpty(companyEditDetailEntity.getList().getDetail().getAddress())) {
                    mBinding.etAddress.setText(companyEditDetailEntity.getList().getDetail().getAddress());
                }
                if (!CommonUntil.isEmpty(companyEditDetailEntity.getList().getDetail().getSummary())) {
                    mBinding.etContent.setText(companyEditDetailEntity.getList().getDetail().getSummary());
                }
                if (!CommonUntil.isEmpty(companyEditDetailEntity.getList().getDetail().getSubphone())) {
                    mBinding.etPhone1.setText(companyEditDetailEntity.getList().getDetail().getSubphone());
                }
                if (!CommonUntil.isEmpty(companyEditDetailEntity.getList().getDetail().getTelephone())) {
                    mBinding.etPhone2.setText(companyEditDetailEntity.getList().getDetail().getTelephone());
                }
                if (!CommonUntil.isEmpty(companyEditDetailEntity.getList().getDetail().getWechat())) {
                    mBinding.etWeChat.setText(companyEditDetailEntity.getList().getDetail().getWechat());
                }
                if (!CommonUntil.isEmpty(companyEditDetailEntity.getList().getDetail().getSite())) {
                    mBinding.etWebsite.setText(companyEditDetailEntity.getList().getDetail().getSite());
                }
                // Certificates already on the server are shown read-only through
                // ListViewImageViewsAdapter2. Newly picked ones go into a separate list, and only
                // that list feeds the cert field on submit.
                if (companyEditDetailEntity.getList().getDetail().getCert().size() == 0) {
                    mBinding.llCert.setVisibility(View.GONE);
                } else {
                    mBinding.llCert.setVisibility(View.VISIBLE);
                    horizonListadapter = new ListViewImageViewsAdapter2(context, companyEditDetailEntity.getList().getDetail().getCert());
                    mBinding.horizontialListview1.setAdapter(horizonListadapter);
                }

            } else if (msg.what == 9) {
                mBinding.rlApply.setVisibility(View.VISIBLE);
                mBinding.btnApply.setText(getString(R.string.tips_apply_company_member));
                mBinding.ivApply.setBackgroundResource(R.mipmap.ic_apply);
            } else if (msg.what == 11) {//显示信息填写界面
                mBinding.rlFail.setVisibility(View.GONE);
                mBinding.rlApply.setVisibility(View.GONE);
                mBinding.zsvView.setVisibility(View.VISIBLE);//列表显示
                mBinding.toButton.setVisibility(View.VISIBLE);//提交按钮显示
                mBinding.zsvView.fullScroll(View.FOCUS_UP);
            } else if (msg.what == 12) {//关闭页面
                finish();
            } else if (msg.what == 13) {//提交成功,
                if (flag) {//从企业主页来的编辑,返回企业主页面
                    ApplyBackBean bean = new ApplyBackBean(true);
                    bean.setStatus(true);
                    EventBus.getDefault().post(bean);

                    finish();
                    Log("xx  提交成功 返回企业主页 ");
                } else {
                    Log("xx  提交成功 返回刷新 ");
                    // Result code 5 lets the caller that started this screen for a result refresh.
                    setResult(5);
                    finish();
                }
            }

        }
    };



    /**
     * 更新企业信息
     */
    private void postApply() {
        // Rebuilds the joined certificate URLs from the adapter's current list. Without any picks
        // in this session the field keeps its previous value, which is empty at start.
        if (adapter != null) {
            mCarouselUrl = getMultiImagePresenter.updatemCarouselUrl(adapter.getList());
        }

        // Text fields are read and trimmed at submit time. The image URLs, coordinates and
        // category come from fields set earlier by the detail load, the pickers, the map or the
        // category screen.
        etCompanyName = mBinding.etCompanyName.getText().toString().trim();
        etCompanybusiness = mBinding.etCompanybusiness.getText().toString().trim();
        etAddress = mBinding.etAddress.getText().toString().trim();
        etContactMy = mBinding.etContactMy.getText().toString().trim();
        etPhone1 = mBinding.etPhone1.getText().toString().trim();
        etPhone2 = mBinding.etPhone2.getText().toString().trim();
        etWeChat = mBinding.etWeChat.getText().toString().trim();
        etWebsite = mBinding.etWebsite.getText().toString().trim();
        etContent = mBinding.etContent.getText().toString().trim();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", UserUntil.getToken(context));
        builder.add("id", cid);
        builder.add("company_category_id", company_category_id);//分类id
        builder.add("company_category_name", company_category_name);//分类name
        builder.add("name", etCompanyName);
        builder.add("logo", logo);
        builder.add("bgimg", bgimg);
        builder.add("introduction_bgimg", introduction_bgimg);//介绍背景
        builder.add("business", mBinding.etCompanybusiness.getText().toString());
        builder.add("summary", etContent);
        // linkid is copied from the last loaded detail and cannot be edited on this screen.
        builder.add("linkid", companyEditDetailEntity.getList().getDetail().getLinkid());
        builder.add("address", etAddress);
        builder.add("contact_user", etContactMy);
        builder.add("site", etWebsite);
        builder.add("subphone", etPhone1);
        builder.add("telephone", etPhone2);
        builder.add("lng", lng);
        builder.add("lat", lat);
        builder.add("wechat", etWeChat);
        builder.add("cert", mCarouselUrl);//多图 ,拼接成字符串传
        Log("cert---" + mCarouselUrl);
        // Type 1 routes the reply to the submit branch of responseSucceed.
        OkHttp.PostRequset(this, "apps/company/add", builder, null, null, 1);
    }

    private void initClick() {
        mBinding.rlCompanyCategory.setOnClickListener(new View.OnClickListener() {//企业分类
            @Override
            public void onClick(View view) {
                // Categories come from the loaded detail. Request 6 is handled in onActivityResult
                // when the category screen returns result code 7.
                if (companyEditDetailEntity.getList().getCategory() == null || companyEditDetailEntity.getList().getCategory().isEmpty()) {
                    Toast("暂无分类！");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cate_array", (Serializable) companyEditDetailEntity.getList().getCategory());
                    bundle.putSerializable("company_category_id", (Serializable) idlist);
                    Loger.e("xx 企业分类" + companyEditDetailEntity.getList().getCategory().size());
                    StartActivityForResult(ActivityCategory.class, bundle, 6);
                }
            }
        });

        mBinding.toButton.setOnClickListener(new View.OnClickListener() {//点击提交
            @Override
            public void onClick(View view) {
                postApply();
            }
        });


        mBinding.btnApply.setOnClickListener(new View.OnClickListener() {//点击去申请
            @Override
            public void onClick(View view) {
                Log("xxx点击申请企业会员");
                // The action depends on the current status. "-1" opens the form, and pending or
                // approved closes the screen. Other values do nothing, and the "3" state hides
                // this button anyway.
                if (status.equals("-1")) {//点击申请，跳到信息填写界面
                    handler.sendEmptyMessage(11);
                } else if (status.equals("1")) {//点击申请中
                    handler.sendEmptyMessage(12);
                } else if (status.equals("2")) {//恭喜通过
                    handler.sendEmptyMessage(12);
                }
            }
        });

        mBinding.btnFail.setOnClickListener(new View.OnClickListener() {//申请失败，去修改
            @Override
            public void onClick(View view) {
                // Reloads the detail asynchronously while showing the form at once. The fields
                // fill in when message 8 arrives.
                requestDetail();
                handler.sendEmptyMessage(11);
            }
        });

        mBinding.btnServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog customDialog = new CustomDialog.Builder(context)
                        .setMessage(getString(R.string.tips_callphone))
                        .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The service phone is read again from the status entity when the
                                // call is confirmed. It is appended to the tel prefix string to
                                // build the dial URI. The negative button places the call and the
                                // positive button cancels.
                                service_phone = companyStatusEntity.getList().getInfo().getService_phone();
                                Log("ss 拨打电话 " + service_phone);
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                Uri data = Uri.parse(getString(R.string.tips_tel) + service_phone);
                                intent.setData(data);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }).setPositiveButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();//创建对话框
                customDialog.show();
            }
        });

        mBinding.imgAddCert.setOnClickListener(new View.OnClickListener() {//添加图片
            @Override
            public void onClick(View v) {//相册选图
                // The first pick may take up to the full cap. Later picks ask for the remaining
                // slots: with a cap of 5 and 3 shown, at most 2; with 5 shown, a toast appears and
                // no picker opens.
                if (adapter == null) {//选第一次
                    getMultiImagePresenter.startMultiImageSelectorActivityForResult(mMaxNum, REQUEST_IMAGE_CERT, null, ActivityApplyCompany.this, context);
                } else {//追加选
                    if (adapter.getCount() >= mMaxNum) {
                        Toast(getString(R.string.tips_imgmorechoose) + adapter.getCount() + getString(R.string.tips_zhang));
                        return;
                    }
                    int mNum = mMaxNum - adapter.getCount();
                    getMultiImagePresenter.startMultiImageSelectorActivityForResult(mNum, REQUEST_IMAGE_CERT, null, ActivityApplyCompany.this, context);
                }
            }
        });

        mBinding.ivIntroductionBgimg.setOnClickListener(new View.OnClickListener() {//介绍背景
            @Override
            public void onClick(View view) {
                // Option 0 picks one local image under the introduction-background code. The other
                // option opens ActivityCompanyPhoto with cid, and no result from it is handled
                // here.
                final String[] list = {getString(R.string.tips_local_choose), getString(R.string.tips_company_photo)};
                AlertDialogPro.Builder mBuilder = new AlertDialogPro.Builder(context);
                mBuilder.setTitle(getString(R.string.tips_bg_choose)).setItems(list, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log("xx which  " + which);
                        if (which == 0) {
                            getMultiImagePresenter.startMultiImageSelectorActivityForResult(1, REQUEST_IMAGE_INTRODUCE_BG, null, ActivityApplyCompany.this, context);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", cid);
                            StartActivity(ActivityCompanyPhoto.class, bundle);
                        }

                    }
                }).show();

            }
        });

        mBinding.editLogoHead.setOnClickListener(new View.OnClickListener() {//企业头像
            @Override
            public void onClick(View view) {
                getMultiImagePresenter.startMultiImageSelectorActivityForResult(1, REQUEST_IMAGE_LOGO, null, ActivityApplyCompany.this, context);
            }
        });

        mBinding.editCompanyBgimg.setOnClickListener(new View.OnClickListener() {//大背景
            @Override
            public void onClick(View view) {
                getMultiImagePresenter.startMultiImageSelectorActivityForResult(1, REQUEST_IMAGE_COMPANY_BG, null, ActivityApplyCompany.this, context);
            }
        });

        mBinding.tvArea.setOnClickListener(new View.OnClickListener() {//定位
            @Override
            public void onClick(View v) {
                // Request code 0. The reply is used only when the map screen returns result code
                // 1.
                StartActivityForResult(ActivitySetAddressMap.class, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Image request codes are handed to the presenter. Results arrive in getImageResult under
        // the same code.
        if (requestCode == REQUEST_IMAGE_LOGO || requestCode == REQUEST_IMAGE_COMPANY_BG || requestCode == REQUEST_IMAGE_INTRODUCE_BG || requestCode == REQUEST_IMAGE_CERT) {//图片选择
            GetMultiImagePresenter.getBaseActivityRequestCodeAndData(requestCode, data);
        }
        // The map result supplies the address text and the coordinates that postApply sends.
        if (requestCode == 0 && resultCode == 1) {//地图定位,提交的时候用到这个
            String address = data.getStringExtra("map_address");
            lat = data.getStringExtra("lat");
            lng = data.getStringExtra("lng");
            Log("xxlat  " + lat);
            Log("xxlng  " + lng);
            Log("xxaddress   " + address);
            mBinding.etAddress.setText(address);
        } else if (requestCode == 6 && resultCode == 7) {//选择企业分类
            company_category_id = data.getStringExtra("category_id");
            company_category_name = data.getStringExtra("category_name");
            // Replaces the selection list with the returned ids, for example "2,5", so reopening
            // the category screen checks them.
            idlist = Arrays.asList(company_category_id.split(",")); //下次打开分类时勾选当前所选
            Log("xx  company_category_id " + company_category_id + " " + company_category_name);
            mBinding.tvCompanyCategory.setText(company_category_name);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only networkImgUrlList is used. Single-image codes take its first element.
     */
    @Override
    public void getImageResult(List<String> localImgUrlList, List<Bitmap> bitmapList, String imgBase64, String imgSuffix, int requestCode, List<String> networkImgUrlList, String networkImgUrls) {
        switch (requestCode) {
            case REQUEST_IMAGE_LOGO:
                logo = networkImgUrlList.get(0);
                if (!CommonUntil.isEmpty(logo)) {//企业头像
                    LoadImage(mBinding.ivHead, logo);
                    Log("xx logo设置完成 " + logo);
                }
                break;
            case REQUEST_IMAGE_COMPANY_BG:
                bgimg = networkImgUrlList.get(0);
                Log("xx  bgimg设置完成 " + bgimg);
                LoadImage(mBinding.ivBgimg, bgimg);
                break;
            case REQUEST_IMAGE_INTRODUCE_BG:
                introduction_bgimg = networkImgUrlList.get(0);
                Log("xx introduction_bgimg设置完成 " + introduction_bgimg);
                LoadImage(mBinding.ivIntroductionBgimg, introduction_bgimg);
                break;
            case REQUEST_IMAGE_CERT:
                // On the first pick mData becomes the presenter's own list object and the adapter
                // wraps it. Later picks addAll into that same list and notify the adapter, and
                // postApply reads it back through adapter.getList().
                if (adapter == null) {//第一次添加图片
                    mData = networkImgUrlList;
                    adapter = new ListViewImageViewsAdapter(context, mData);
                    mBinding.horizontialListviewcert.setAdapter(adapter);
                } else {//有图片
                    mData.addAll(networkImgUrlList);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Handles replies for requests sent with this activity as the callback. Type 0 is the detail
     * load and type 1 is the submit. A non-"40000" detail reply is ignored, while a failed submit
     * shows the server hint.
     */
    @Override
    public void responseSucceed(int type, String s, Object mClass) {
        stopLoad();
        if (type == 0) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.optString("code");
                if (code.equals("40000")) {
                    companyEditDetailEntity = JSON.parseObject(s, CompanyEditDetailEntity.class);
                    handler.sendEmptyMessage(8);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (type == 1) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.optString("code");
                if (code.equals("40000")) {//成功
                    Toast(jsonObject.optString("hint"));
                    handler.sendEmptyMessage(13);
                } else {
                    Toast(jsonObject.optString("hint"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A network failure only stops the loading indicator. No message is shown and the request is
     * not retried.
     */
    @Override
    public void requestFailure(Request request, IOException e) {
        stopLoad();
    }
}
