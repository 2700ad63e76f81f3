/*
 * Runs the login screen, which signs in by phone and password or through QQ or WeChat
 * authorization via UMShareAPI. A social click records the platform in flag and starts
 * authorization; umAuthListener then fetches that platform's profile with a GET tagged 10088 (QQ)
 * or 10087 (WeChat). responseSucceed routes each reply by that tag: a profile reply is re-posted
 * to the login URL by loginRequest under tag 0, and a tag 0 reply goes to loginInfo. loginInfo
 * saves the tokens, connects RongYun and closes the screen.
 */
package com.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.MyApplication;
import com.base.BaseActivity;
import com.base.http.IHttpRequest;
import com.base.http.OkHttp;
import com.common.CommonUntil;
import com.common.Constant;
import com.common.LSharePreference;
import com.common.StatusBarCompat2;
import com.common.UserUntil;
import com.friendcicle.RefreshFriendCicleEvent;
import com.rongyun.RongYun;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.eventbus.EventBus;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.ActivityLoginBinding;

/**
 * 登录界面: a login screen offering phone/password or QQ/WeChat OAuth; every server reply comes back
 * through responseSucceed, routed by the request id passed to OkHttp.
 */
public class ActivityLogin extends BaseActivity implements IHttpRequest {

    private ActivityLoginBinding binding = null;
    /**
     * Set to "QQ" or "WX" just before authorization starts; onComplete reads it to pick which
     * profile endpoint to call.
     */
    private String flag;
    /**
     * Kept from the authorization result because the QQ branch of loginRequest adds it to the
     * posted data afterwards.
     */
    private String openid;
    private UMShareAPI mShareAPI;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        mShareAPI = UMShareAPI.get(MyApplication.getInstance());
        initToolBar();
        initClick();
    }

    private void initToolBar() {
        StatusBarCompat2.setStatusBarColor(context);
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.app_bar));
        binding.toolbar.setNavigationIcon(R.mipmap.ic_back);
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        // Either platform flag being "1" shows the shared social-login row; the two later checks
        // then show each platform's own button.
        if (LSharePreference.getInstance(context).getString("has_weixin").equals("1")) {
            binding.llSLogin.setVisibility(View.VISIBLE);
        }
        if (LSharePreference.getInstance(context).getString("has_qq").equals("1")) {
            binding.llSLogin.setVisibility(View.VISIBLE);
        }
        if (LSharePreference.getInstance(context).getString("has_weixin").equals("1")) {
            binding.llwexin.setVisibility(View.VISIBLE);
        }
        if (LSharePreference.getInstance(context).getString("has_qq").equals("1")) {
            binding.llQQ.setVisibility(View.VISIBLE);
        }
    }

    private void initClick() {
        /*QQ登录*/
        binding.llQQ.setOnClickListener(v -> {
            // Authorization starts only when CommonUntil.onClick() returns false, and flag is set
            // first so the shared listener knows which platform answered.
            if (!CommonUntil.onClick()) {
                flag = "QQ";
                mShareAPI.doOauthVerify(context, SHARE_MEDIA.QQ, umAuthListener);
            }
        });
        /*微信登录*/
        binding.llwexin.setOnClickListener(v -> {
            if (!CommonUntil.onClick()) {
                flag = "WX";
                mShareAPI.doOauthVerify(context, SHARE_MEDIA.WEIXIN, umAuthListener);
            }
        });
        binding.loginBtn.setOnClickListener(v -> {
            String loginpwd = binding.loginPwd.getText().toString();
            Log("判断是否是电话号码：---" + CommonUntil.isPhone(binding.loginPhone.getText().toString()));
            // The phone is checked before the password, so an invalid phone is reported even when
            // the password is also empty; only when both pass does the phone/password form get
            // sent.
            if (!CommonUntil.isPhone(binding.loginPhone.getText().toString())) {
                Toast(getString(R.string.tips_input_phone_tips_error));
            } else if (CommonUntil.isEmpty(loginpwd)) {
                Toast(getString(R.string.tips_input_password_empty));
            } else {
                loginRequest("", "");
            }
        });
        binding.loginForgetpwd.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // Forgot-password and register both receive the stored sms_flag as their "type" extra.
            bundle.putString("type",LSharePreference.getInstance(context).getString("sms_flag"));
            StartActivity(ActivityForgetPassword.class, bundle);
        });
        binding.registerActivity.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("type",LSharePreference.getInstance(context).getString("sms_flag"));
            StartActivity(ActivityRegister.class,bundle);
        });
    }

    /**
     * Builds one of three bodies for the same login URL: an empty type sends the trimmed phone and
     * password, "wx" sends the WeChat profile reply unchanged, and "qq" sends the QQ profile reply
     * with openid spliced in. Every body is posted with tag 0, so the answer always reaches
     * loginInfo.
     */
    private void loginRequest(String type, String data) {
        // The loading indicator started here is stopped in responseSucceed or requestFailure.
        startLoad(1);
        String url = "apps/login/login";
        FormBody.Builder builder = new FormBody.Builder();
        if (type.equals("wx")) {
            builder.add("data", data);
            builder.add("type", "wx");
        } else if (type.equals("qq")) {
            // Drops the last two characters of the reply and appends the openid field and a
            // closing brace, e.g. {"n":1}\n with openid X becomes {"n":1,"openid":"X"}.
            builder.add("data", data.substring(0, data.length() - 2) + ",\"openid\":\"" + openid + "\"}");
            builder.add("type", "qq");
        } else {
            builder.add("mphone", binding.loginPhone.getText().toString().trim());
            builder.add("password", binding.loginPwd.getText().toString().trim());
        }
        OkHttp.PostRequset(this, url, builder, null, null, 0);
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Both values come from the SDK's result map; openid is stored in the field so the
            // later QQ login post can use it.
            String access_token = data.get("access_token");
            openid = data.get("openid");
            if (flag.equals("WX")) {
                // WeChat profile lookup uses the token and openid; its reply returns under tag
                // 10087.
                String url = Constant.WEIXIN_URL + "sns/userinfo"
                        + "?access_token="
                        + access_token
                        + "&openid="
                        + openid;
                initWeixinData(url);
            } else if (flag.equals("QQ")) {
                // QQ profile lookup; its reply returns under tag 10088.
                String url = Constant.QQ_URL + "user/get_simple_userinfo" +
                        "?access_token=" + access_token + "&oauth_consumer_key=" + "YOUR_QQ_APP_ID" + "&openid=" + openid;
                initQqData(url);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };

    /*qq获取用户昵称 头像 */
    private void initQqData(String url) {
        OkHttp.GetRequset(this, url, null, null, 10088);
    }

    /* 微信获取用户昵称 头像*/
    private void initWeixinData(String url) {
        OkHttp.GetRequset(this, url, null, null, 10087);
    }

    /* 第三方授权结果交给分享组件处理 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only non-null results with request code 11101 are passed to the share SDK; super is
        // called in every case.
        if (data != null) {
            if (requestCode == 11101) {
                mShareAPI.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void responseSucceed(int type, String response, Object mClass) {
        //停止加载动画图标
        stopLoad();
        // Three separate checks on distinct tags, so at most one branch runs per reply.
        if (type == 0) {
            loginInfo(response);
        }
        if (type == 10087) {
            loginRequest("wx", response);
        }
        if (type == 10088) {
            loginRequest("qq", response);
        }
    }

    private void loginInfo(String response) {
        JSONObject json = null;
        try {
            json = new JSONObject(response);
            // optInt yields 0 when "code" is absent, which falls to the else branch and shows the
            // hint.
            int code = json.optInt("code");
            if (code == 40000) {
                Toast(json.optString("hint"));
                JSONObject listObject = json.getJSONObject("list");
                // The tokens are stored before connecting because connect reads the RongYun token
                // back through UserUntil.getRToken.
                UserUntil.Login(context);
                UserUntil.setToken(context, listObject.optString("token"));
                UserUntil.setRToken(context, listObject.getString("rtoken"));
                UserUntil.setRid(context, listObject.getString("ruid"));
                RongYun rongYun = new RongYun(context);
                rongYun.connect(UserUntil.getRToken(context));
                rongYun.setReceive();
                // Listeners are told to refresh before the screen closes.
                EventBus.getDefault().post(new RefreshFriendCicleEvent(""));
                finish();
            } else {
                Toast(json.optString("hint"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestFailure(Request request, IOException e) {
        // A failed request only stops the loader; nothing is shown to the user.
        stopLoad();
    }
}
