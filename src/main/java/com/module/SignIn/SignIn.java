/*
 * Shows the sign-in popup over a host screen and lets the user switch the sign-in reminder on or
 * off. The constructor builds the full-screen popup and the loading dialog, and initData then
 * starts a GET request and wires the click listeners. When the GET response arrives, its parsed
 * entity sets the reminder button, fills a horizontal list of rules and shows the popup below the
 * toolbar. The tips button posts the opposite of the stored reminder flag, and a successful reply
 * flips both the flag and the button. Requests are matched by the tags 1 and 2, and the one
 * loading dialog is shown before each request and cancelled on any reply or failure.
 */
package com.module.SignIn;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.base.BaseActivity;
import com.base.http.IHttpRequest;
import com.common.CommonUntil;
import com.common.UserUntil;
import com.module.SignIn.activity.ActivityMyScore;
import com.module.SignIn.adapter.WyqHomeAdapter;
import com.module.SignIn.entity.WyqHomeEntity;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONException;
import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.Fragment1Binding;
import org.unionapp.guoye.databinding.PopupwindowHomeWyqBinding;

public class SignIn extends BaseActivity implements IHttpRequest {
    protected Dialog dialog = null;
    private PopupwindowHomeWyqBinding popupWindowBinding = null;
    private Context context = null;
    private View view = null;
    private PopupWindow popupWindow = null;
    /**
     * Stays null until the first type-1 response is parsed; setTips and the type-2 branch read its
     * reminder flag, so the tips button relies on that response having arrived.
     */
    private WyqHomeEntity wyqHomeEntity = null;
    private Fragment1Binding mBinding = null;

    /**
     * Only the popup and the dialog are built here; the listeners and the request wait for
     * initData, and initClick needs mBinding, which is set last.
     */
    public SignIn(Context context, Fragment1Binding mBinding) {
        this.context = context;
        initPopupwindow();
        initDialog();
        this.mBinding = mBinding;
    }

    public void initData() {
        // The request is sent before the listeners are wired, which is fine because its response
        // arrives asynchronously.
        loadData();
        initClick();
    }

    private void initClick() {
        // INVISIBLE rather than GONE, so the bottom bar keeps its space in the layout.
        mBinding.imgClose.setOnClickListener(v -> mBinding.relBottom.
                setVisibility(View.INVISIBLE));
        popupWindowBinding.back.setOnClickListener(v -> popupWindow.dismiss());
        popupWindowBinding.btn.setOnClickListener(v -> popupWindow.dismiss());
        popupWindowBinding.btnTips.setOnClickListener(v -> setTips());
        popupWindowBinding.myScore.setOnClickListener(v -> {
            // The popup is dismissed first, so it is not left open over the started score screen.
            popupWindow.dismiss();
            Intent intent = new Intent(context, ActivityMyScore.class);
            context.startActivity(intent);
        });
    }

    private void initPopupwindow() {
        view = View.inflate(context, R.layout.popupwindow_home_wyq, null);
        popupWindowBinding = DataBindingUtil.bind(view);
        // Sized to the whole screen, so the popup covers the host screen.
        popupWindow = new PopupWindow(view, CommonUntil.getScreenWidth(context), CommonUntil
                .getScreenHeight(context));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style_home);
        // A background drawable is set so that the outside-touch and focus settings below take
        // effect on PopupWindow.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A tap anywhere on the popup's root view closes it, while child buttons with their own
        // listeners handle their own clicks.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.dialog_load);
        dialog.setContentView(R.layout.dialog_load);
        // The loading dialog is closed only by the cancel calls in responseSucceed and
        // requestFailure.
        dialog.setCanceledOnTouchOutside(false);
    }

    private void loadData() {
        dialog.show();
        String url = "apps/index/signIn?token=" + UserUntil.getToken(context);
        // Tag 1 is matched by the type == 1 branch of responseSucceed.
        httpGetRequset(this, url, null, null, 1);
    }

    private void setTips() {
        dialog.show();
        String url = "apps/member/scoreRemind";
        FormBody.Builder builder = new FormBody.Builder();
        // Sends the opposite of the current flag: "1" becomes remind=0, and any other value
        // becomes remind=1. The local flag is changed only when the reply succeeds.
        if (wyqHomeEntity.getList().getSignIn().getRemind().equals("1")) {
            builder.add("remind", "0");
            builder.add("token", UserUntil.getToken(context));
        } else {
            builder.add("remind", "1");
            builder.add("token", UserUntil.getToken(context));
        }
        // Tag 2 is matched by the type == 2 branch of responseSucceed.
        httpPostRequset(this, url, builder, null, null, 2);
    }

    @Override
    public void requestFailure(Request request, IOException e) {
        // The dialog is cancelled whichever request failed.
        dialog.cancel();
        CommonUntil.Toast(context, context.getString(R.string.tips_net_error));
    }

    @Override
    public void responseSucceed(int type, String response, Object mClass) {
        if (type == 1) {
            dialog.cancel();
            wyqHomeEntity = JSONObject.parseObject(response, WyqHomeEntity.class);
            // Only the exact string "1" selects the "on" icon and text; any other value shows the
            // "off" state.
            if (wyqHomeEntity.getList().getSignIn().getRemind().equals("1")) {
                popupWindowBinding.btnTips.setBackgroundResource(R.mipmap.yikaiqi_wyq);
                popupWindowBinding.tvCheckbox.setText("已设置签到提醒");
            } else {
                popupWindowBinding.btnTips.setBackgroundResource(R.mipmap.yiguanbi_wyq);
                popupWindowBinding.tvCheckbox.setText("已关闭签到提醒");
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            popupWindowBinding.recyclerview.setLayoutManager(linearLayoutManager);
            WyqHomeAdapter wyqHomeAdapter = new WyqHomeAdapter(context, wyqHomeEntity.getList
                    ().getSignIn().getRuleList());
            popupWindowBinding.recyclerview.setAdapter(wyqHomeAdapter);
            // The popup is shown only after its views are filled, anchored below the host toolbar.
            popupWindow.showAsDropDown(mBinding.toolbar);
            // The server message is toasted only when it is not empty.
            if (!wyqHomeEntity.getList().getSignIn().getInfo().equals("")) {
                CommonUntil.Toast(context, wyqHomeEntity.getList().getSignIn().getInfo());
            }
        }

        if (type == 2) {
            dialog.cancel();
            try {
                org.json.JSONObject json = new org.json.JSONObject(response);
                // The button and the stored flag flip only for code "40000". For example, with
                // remind "1" a tap sends remind=0, and this reply shows the "off" icon and stores
                // "0". Any other code only shows the hint and keeps the state.
                if (json.getString("code").equals("40000")) {
                    if (wyqHomeEntity.getList().getSignIn().getRemind().equals("1")) {
                        popupWindowBinding.btnTips.setBackgroundResource(R.mipmap.yiguanbi_wyq);
                        popupWindowBinding.tvCheckbox.setText("已关闭签到提醒");
                        wyqHomeEntity.getList().getSignIn().setRemind("0");
                    } else {
                        popupWindowBinding.btnTips.setBackgroundResource(R.mipmap.yikaiqi_wyq);
                        popupWindowBinding.tvCheckbox.setText("已设置签到提醒");
                        wyqHomeEntity.getList().getSignIn().setRemind("1");
                    }
                    CommonUntil.Toast(context, json.getString("hint"));
                } else {
                    CommonUntil.Toast(context, json.getString("hint"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
