/*
 * Each public method builds a form carrying the post id and the user's token, and send posts it to
 * one circle endpoint. Two flags ride along to the response callback: praise picks
 * refreshPraiseData or refreshCollectData, and add is passed as the string "true" or "false".
 * Success and failure both go through the same report path, so the view hears back through the
 * same method either way.
 */
package com.friendcicle.mvp.presenter;

import com.MyApplication;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.http.IHttpRequest;
import com.base.http.OkHttp;
import com.common.UserUntil;
import com.friendcicle.mvp.view.DynamicView;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Praises and collects circle posts on the server and reports each answer to the DynamicView.
 */
public class DynamicPresenterImpl {
    private final DynamicView view;

    public DynamicPresenterImpl(DynamicView view) {
        this.view = view;
    }

    public void addPraise(int currentDynamicPos, int type, String circleId) {
        send("apps/circle/praise", form(circleId), currentDynamicPos, true, true);
    }

    public void cancelPraise(int currentDynamicPos, int type, String circleId) {
        send("apps/circle/praiseCancel", form(circleId), currentDynamicPos, true, false);
    }

    /** content: the title the collection is listed under. */
    public void addCollect(int currentDynamicPos, String content, String circleId) {
        // Only collecting adds a content field; the other three calls send id and token alone.
        send("apps/circle/collect", form(circleId).add("content", content), currentDynamicPos, false, true);
    }

    public void cancelCollect(int currentDynamicPos, String circleId) {
        send("apps/circle/collectCancel", form(circleId), currentDynamicPos, false, false);
    }

    private FormBody.Builder form(String circleId) {
        return new FormBody.Builder().add("id", circleId).add("token", UserUntil.getToken(MyApplication.getInstance()));
    }

    private void send(String url, FormBody.Builder builder, final int pos, final boolean praise, final boolean add) {
        OkHttp.PostRequset(new IHttpRequest() {
            @Override
            public void responseSucceed(int type, String body, Object parsed) {
                // code and hint are passed on without checking them, so the view decides what
                // counts as success. For example, cancelCollect(3, "42") ends in
                // refreshCollectData(3, code, hint, "false").
                JSONObject object = JSON.parseObject(body);
                report(object.getString("code"), object.getString("hint"));
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed request reaches the view as an empty code with a fixed failure hint,
                // through the same callback a server reply would use.
                report("", "请求失败");
            }

            private void report(String code, String hint) {
                if (praise) {
                    view.refreshPraiseData(pos, code, hint, String.valueOf(add));
                } else {
                    view.refreshCollectData(pos, code, hint, String.valueOf(add));
                }
            }
        }, url, builder, null, null, 0);
    }
}
