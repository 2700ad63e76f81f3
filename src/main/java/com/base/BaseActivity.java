/*
 * Gives each screen shared helpers for toasts, logging, navigation, a loading dialog, image
 * loading and HTTP calls, and adds the swipe-back gesture after creation. Activity results are all
 * forwarded to the image picker's presenter first. Its HTTP helpers only pass their arguments on
 * to OkHttp, which reports back through the given IHttpRequest.
 */
package com.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.http.IHttpRequest;
import com.base.http.OkHttp;
import com.base.swipeback.SwipeBackLayout;
import com.common.CommonUntil;
import com.common.ImageLoad;
import com.telbelix.presenter.GetMultiImagePresenter;

import org.unionapp.guoye.R;

import okhttp3.FormBody;

/**
 * Base of every screen: toolbar, loading dialog, navigation and HTTP helpers, swipe-back.
 * The HTTP helpers touch no window, so presenters that extend this class and are only
 * constructed can use them too.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Set to this instance at construction, so helpers can use it before onCreate.
     */
    protected Activity context = this;
    private SwipeBackLayout swipeBackLayout;
    private Dialog loadDialog;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the content set there is already in the decor view and can be
        // moved inside the swipe layout.
        getSwipeBackLayout().attachToActivity(this);
    }

    /** Picker results go to GetMultiImagePresenter, which calls the screen back with the images. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code, after the framework has routed it.
        GetMultiImagePresenter.getBaseActivityRequestCodeAndData(requestCode, data);
    }

    /**
     * Created on first use, so a subclass can reach it, for example to turn the gesture off,
     * before or after it is attached.
     */
    public SwipeBackLayout getSwipeBackLayout() {
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(this);
        }
        return swipeBackLayout;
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

    public void StartActivityForResult(Class<?> cls, int requestCode) {
        StartActivityForResult(cls, null, requestCode);
    }

    /**
     * The caller's own code receives the reply in onActivityResult, after the forwarding done
     * above.
     */
    public void StartActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void SetResult(int resultCode, Bundle bundle) {
        setResult(resultCode, new Intent().putExtras(bundle));
    }

    public void initToolBar(Toolbar toolbar) {
        // The toolbar's navigation button closes this screen.
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Here a separate back image closes the screen, and the toolbar gets only the title.
     */
    public void initToolBar(Toolbar toolbar, String title, ImageView back) {
        toolbar.setTitle(title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows a plain titled screen listing the extras it was opened with.
     */
    protected void initPlain(int title) {
        // This replaces any content set before, and the layout must contain toolbar and tv_extras.
        setContentView(R.layout.activity_plain);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        initToolBar(toolbar);
        StringBuilder text = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Each extra becomes a "key: value" line, with values shown through their string
                // form.
                text.append(key).append(": ").append(extras.get(key)).append('\n');
            }
        }
        ((TextView) findViewById(R.id.tv_extras)).setText(text.toString().trim());
    }

    /**
     * The type argument is not read here. One dialog is created on first call and reused, so
     * repeated calls show the same dialog.
     */
    public void startLoad(int type) {
        if (loadDialog == null) {
            loadDialog = new Dialog(context);
            loadDialog.setContentView(new ProgressBar(context));
        }
        loadDialog.show();
    }

    public void stopLoad() {
        // Does nothing before the first startLoad or when the dialog is already hidden.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    public void LoadImage(ImageView imageView, String url) {
        ImageLoad.glideLoader(context, imageView, url);
    }

    public void httpGetRequset(IHttpRequest request, String url, Class<?> cls, SwipeRefreshLayout swipe, int type) {
        // The reply comes back on the main thread to request, with type as its tag; a non-null
        // swipe has its refreshing stopped first.
        OkHttp.GetRequset(request, url, cls, swipe, type);
    }

    public void httpPostRequset(IHttpRequest request, String url, FormBody.Builder builder, Class<?> cls,
                                SwipeRefreshLayout swipe, int type) {
        OkHttp.PostRequset(request, url, builder, cls, swipe, type);
    }
}
