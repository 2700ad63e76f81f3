/*
 * Sends GET and form POST requests on one shared client and passes every outcome to the caller's
 * IHttpRequest on the main thread. A non-null swipe layout has its refreshing stopped before the
 * callback runs. When a class is given, the body is parsed into it with fastjson, and a parse
 * failure gives null instead of an error.
 */
package com.base.http;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.common.Constant;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP client: relative paths go to Constant.BASE_URL, absolute URLs as they are; the
 * replies reach IHttpRequest on the main thread, with the tag given as the last argument.
 */
public class OkHttp {
    /**
     * One client is shared by every request and by getClient callers, so they share its connection
     * pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Posts the callbacks to the main thread, since OkHttp's callbacks run on its own threads.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** The one client, for calls that want the reply's bytes. */
    public static OkHttpClient getClient() {
        return client;
    }

    public static void GetRequset(IHttpRequest request, String url, Class<?> cls, SwipeRefreshLayout swipe, int type) {
        send(request, new Request.Builder().url(toUrl(url)).build(), cls, swipe, type);
    }

    public static void PostRequset(IHttpRequest request, String url, FormBody.Builder builder, Class<?> cls,
                                   SwipeRefreshLayout swipe, int type) {
        send(request, new Request.Builder().url(toUrl(url)).post(builder.build()).build(), cls, swipe, type);
    }

    private static String toUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // A leading slash is dropped, so "/news" and "news" give the same URL.
        return Constant.BASE_URL + (url.startsWith("/") ? url.substring(1) : url);
    }

    private static void send(final IHttpRequest request, final Request req, final Class<?> cls,
                             final SwipeRefreshLayout swipe, final int type) {
        client.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Refreshing is stopped both on failure and on reply, so the spinner never
                        // stays on.
                        if (swipe != null) {
                            swipe.setRefreshing(false);
                        }
                        request.requestFailure(req, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the network thread. Any reply, whatever its HTTP status, ends in
                // responseSucceed; only a transport error reaches requestFailure.
                final String body = response.body().string();
                Object parsed = null;
                if (cls != null) {
                    try {
                        parsed = JSON.parseObject(body, cls);
                    } catch (Exception e) {
                        // A body that does not fit cls still reaches the caller as raw text, with
                        // null as the parsed object.
                        parsed = null;
                    }
                }
                final Object result = parsed;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (swipe != null) {
                            swipe.setRefreshing(false);
                        }
                        request.responseSucceed(type, body, result);
                    }
                });
            }
        });
    }
}
