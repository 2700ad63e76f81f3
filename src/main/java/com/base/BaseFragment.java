/*
 * Gives fragments the same helpers as the screens: toasts, logging, navigation, a reused loading
 * dialog, image loading and GET requests through OkHttp. All of them use the host activity stored
 * when the fragment is attached.
 */
package com.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.base.http.IHttpRequest;
import com.base.http.OkHttp;
import com.common.CommonUntil;
import com.common.ImageLoad;

/**
 * Base of the app's fragments: the screen's helpers, with context set once attached.
 */
public class BaseFragment extends Fragment {
    /**
     * Null until onAttach, so the helpers must not be called before the fragment is attached.
     */
    protected Activity context;
    private Dialog loadDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity.
        this.context = (Activity) context;
    }

    public void Toast(String msg) {
        CommonUntil.Toast(context, msg);
    }

    public void Log(String msg) {
        Log.e(getClass().getSimpleName(), msg);
    }

    public void StartActivity(Class<?> cls) {
        StartActivity(cls, null);
    }

    public void StartActivity(Class<?> cls, Bundle bundle) {
        CommonUntil.StartActivity(context, cls, bundle);
    }

    /**
     * The type argument is not read. The dialog is built on first call with the host activity and
     * then reused.
     */
    public void startLoad(int type) {
        if (loadDialog == null) {
            loadDialog = new Dialog(context);
            loadDialog.setContentView(new ProgressBar(context));
        }
        loadDialog.show();
    }

    public void stopLoad() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    public void LoadImage(ImageView imageView, String url) {
        ImageLoad.glideLoader(context, imageView, url);
    }

    public void httpGetRequset(IHttpRequest request, String url, Class<?> cls, SwipeRefreshLayout swipe, int type) {
        // The reply reaches request on the main thread, tagged with type.
        OkHttp.GetRequset(request, url, cls, swipe, type);
    }
}
