/*
 * Requests the start settings once, copies six of their fields into LSharePreference, then adds
 * the home fragment. The home choice reads home_template from that storage, so a failed or
 * non-40000 response falls back to whatever was stored before. Both responseSucceed and
 * requestFailure end in showHome, which adds a fragment only when the container is empty. The
 * EventBus registration made in onCreate is undone in onDestroy.
 */
package com.activity;

import android.os.Bundle;

import com.base.BaseActivity;
import com.base.http.IHttpRequest;
import com.base.http.OkHttp;
import com.common.LSharePreference;
import com.friendcicle.RefreshFriendCicleEvent;
import com.module.home1.HomeFragment1;
import com.quarevex.Fragment1;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.guoye.R;

import java.io.IOException;

import io.rong.eventbus.EventBus;
import okhttp3.Request;

/**
 * The launcher: fetches the start settings, stores them for the screens that read them and hosts
 * the home tab; it closes when logout posts "home_finish".
 */
public class ActivityMainHome extends BaseActivity implements IHttpRequest {
    /**
     * These keys are copied as-is from the response's list object. A key missing there is stored
     * as an empty string, because optString returns "" for it.
     */
    private static final String[] SETTINGS = {"index_template", "acitve_version", "has_weixin", "has_qq", "sms_flag", "home_template"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);
        EventBus.getDefault().register(this);
        OkHttp.GetRequset(this, "apps/start/index", null, null, 0);
    }

    @Override
    public void responseSucceed(int type, String response, Object mClass) {
        try {
            JSONObject json = new JSONObject(response);
            // Only code 40000 updates storage. Any other code keeps the previously stored values.
            if (json.optString("code").equals("40000")) {
                JSONObject list = json.getJSONObject("list");
                for (String key : SETTINGS) {
                    LSharePreference.getInstance(context).setString(key, list.optString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is reached even after a JSON error, so the home tab appears whenever the request
        // returns.
        showHome();
    }

    @Override
    public void requestFailure(Request request, IOException e) {
        showHome();
    }

    /** The home tab of the stored template: "2" is HomeFragment1, any other Fragment1. */
    private void showHome() {
        // The container check stops a second tab from being added when a fragment already exists
        // there, for example one restored after recreation.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            boolean home1 = LSharePreference.getInstance(context).getString("home_template").equals("2");
            // commitAllowingStateLoss is used because the network callback can arrive after the
            // activity's state has been saved.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, home1 ? new HomeFragment1() : new Fragment1())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * EventBus calls this for each posted RefreshFriendCicleEvent. Every type except "home_finish"
     * is ignored.
     */
    public void onEvent(RefreshFriendCicleEvent event) {
        if (event.getType().equals("home_finish")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
