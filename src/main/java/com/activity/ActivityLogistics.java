/*
 * Shows shipping details for one order, identified by the "id" intent extra. onCreate sends one
 * GET with the user's token, and responseSucceed fills the carrier name, tracking number, status
 * and the tracking list once the reply's code is "40000"; any other code hides the content and
 * shows the server hint.
 */
package com.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.adapter.LogisticsAdapter;
import com.alibaba.fastjson.JSON;
import com.base.BaseActivity;
import com.base.http.IHttpRequest;
import com.common.UserUntil;
import com.entity.LogisticsEntity;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.ActivityLogisticsBinding;

public class ActivityLogistics extends BaseActivity implements IHttpRequest {

    private ActivityLogisticsBinding binding = null;
    private LogisticsAdapter adapter = null;
    private String id = "";
    /**
     * Replaced by the parsed reply on success; the initial empty instance is never read.
     */
    private LogisticsEntity entity = new LogisticsEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_logistics);
        initToolBar(binding.toolbar, getString(R.string.title_logistics), binding.img);
        id = getIntent().getStringExtra("id");
        String url = "apps/order/logistics?token=" + UserUntil.getToken(context) + "&id=" + id;
        // Only this one request is sent, so responseSucceed does not check the tag.
        httpGetRequset(this, url, LogisticsEntity.class, null, 0);

    }

    @Override
    public void responseSucceed(int type, String response, Object mClass) {
        JSONObject object = null;
        try {
            object = new JSONObject(response);
            // The code is compared as a string; a missing "code" or "hint" throws JSONException,
            // which is only printed.
            if (object.getString("code").equals("40000")) {
                binding.scroll.setVisibility(View.VISIBLE);
                // The reply is parsed twice: org.json for the code and fastjson for the typed
                // entity.
                entity = JSON.parseObject(response, LogisticsEntity.class);
                binding.name.setText(entity.getList().getExpress_info().getExpress_name());
                binding.number.setText(entity.getList().getExpress_info().getExpress_no());
                binding.status.setText(entity.getList().getExpress_info().getExpress_status());
                // The list and its adapter are set up only when express_list is present; otherwise
                // the list stays empty while the header fields still show.
                if (entity.getList().getExpress_list() != null) {
                    adapter = new LogisticsAdapter(context, entity.getList().getExpress_list());
                    binding.recyclerview.setLayoutManager(new LinearLayoutManager(context));
                    binding.recyclerview.setAdapter(adapter);
                }
            } else {
                Toast(object.getString("hint"));
                binding.scroll.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Failures leave the screen as it was.
     */
    @Override
    public void requestFailure(Request request, IOException e) {

    }
}
