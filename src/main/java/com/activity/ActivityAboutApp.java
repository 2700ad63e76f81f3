package com.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.base.BaseActivity;
import com.base.http.IHttpRequest;
import com.base.http.OkHttp;
import com.common.CommonUntil;
import com.common.LSharePreference;
import com.common.UserUntil;
import com.custom.CustomDialog;
import com.entity.AboutAppEntity;
import com.friendcicle.RefreshFriendCicleEvent;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.ActivityActivityAboutAppBinding;

/**
 * 关于应用 activity
 */

public class ActivityAboutApp extends BaseActivity {

    private ActivityActivityAboutAppBinding mBinding = null;
    /**
     * Set in the HTTP callback once the about data loads. Until then it is the
     * default-constructed entity, which the click handlers below read.
     */
    private AboutAppEntity mAboutAppEntity = new AboutAppEntity();
    /**
     * A Handler built with no looper argument in a field initializer is bound to the activity's
     * main thread, so views are touched here and not on the HTTP callback's thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mBinding.customerTelephone.setText(mAboutAppEntity.getList().getTelephone());
                mBinding.tvCopyright.setText(mAboutAppEntity.getList().getCopyright());
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_activity_about_app);
        initToolBar(mBinding.toolbar);
        initData();
        initClick();
    }

    private void initData() {
        // The version label is set locally at once and does not wait for the network reply.
        mBinding.tvVersion.setText(getString(R.string.version) + CommonUntil.getVersionName(context));
        // The user's token is passed as a query parameter, so the server's reply depends on who is
        // logged in.
        String url = "apps/member/about?token=" + UserUntil.getToken(context);
        Log("url:" + url);
        OkHttp.GetRequset(new IHttpRequest() {
            @Override
            public void responseSucceed(int status, String result, Object extras) {
                Log("json:" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // Only code "40000" replaces the entity and refreshes the views. Any other
                    // code leaves both unchanged. A reply with no "code" key, or one that is not
                    // JSON, raises JSONException, which is only printed.
                    if (json.getString("code").equals("40000")) {
                        mAboutAppEntity = JSON.parseObject(result, AboutAppEntity.class);
                        // Message 1 is the only value handleMessage acts on.
                        handler.sendEmptyMessage(1);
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

    private void initClick() {
        mBinding.rvguide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The guide is opened through ActivityAdvertisement by passing the key "guide"
                // under "stringurl".
                bundle.putString("stringurl", "guide");
                StartActivity(ActivityAdvertisement.class, bundle);
            }
        });
        // 关于我们
        mBinding.aboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read at click time, so it reflects whatever entity the latest
                // successful reply stored.
                String web_url = mAboutAppEntity.getList().getAbout_weburl();
                Bundle bundle2 = new Bundle();
                bundle2.putString("url", web_url);
                StartActivity(ActivityWeb.class, bundle2);
            }
        });
        // 客服热线
        mBinding.customerTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                // In this dialog the confirm label sits on the negative button, and that button
                // places the call. The logout dialog below puts confirm on the positive button.
                builder.setMessage(getString(R.string.tips_callphone)).setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // The number is the tips_tel string resource followed by the server's
                        // telephone value. ACTION_CALL dials straight away instead of opening the
                        // dialer.
                        Uri data = Uri.parse(getString(R.string.tips_tel) + mAboutAppEntity.getList().getTelephone());
                        intent.setData(data);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
                builder.create().show();
            }
        });
        // 退出登录按钮
        mBinding.btnOutLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder2 = new CustomDialog.Builder(context);
                builder2.setMessage(getString(R.string.tips_loginout)).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Logout runs in order: disconnect the IM session, clear the stored user,
                        // set "isOne" to true, open ActivityMainHome, post the "home_finish" event
                        // to its subscribers, then close this screen.
                        RongIM.getInstance().logout();
                        UserUntil.OutLogin(context);
                        LSharePreference.getInstance(context).setBoolean("isOne", true);
                        StartActivity(ActivityMainHome.class);
                        EventBus.getDefault().post(new RefreshFriendCicleEvent("home_finish"));
                        finish();
                        dialog.dismiss();
                    }
                }).setNegativeButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
                builder2.create().show();
            }
        });
        // 意见反馈
        mBinding.feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(ActivityFeedBack.class);
            }
        });
    }
}
