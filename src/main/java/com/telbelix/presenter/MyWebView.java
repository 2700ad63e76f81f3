/*
 * Sets up a WebView to run an H5 page and routes its events to an IMyWebView listener: every link
 * navigation is handed to getWebUrl and is never followed by the WebView itself, and every
 * received title goes to getWebTitle. initView is called once with the first URL; it installs both
 * clients before loading.
 */
package com.telbelix.presenter;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telbelix.view.IMyWebView;

/**
 * Shows an H5 page in a WebView: tapped links go to IMyWebView.getWebUrl, which decides what
 * they open, and page titles to getWebTitle.
 */
public class MyWebView {
    private final WebView mWebView;
    private final IMyWebView mListener;

    public MyWebView(Context context, WebView webView, IMyWebView listener) {
        mWebView = webView;
        mListener = listener;
    }

    public void initView(String url) {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport together with overview mode lays the page out by its viewport meta tag
        // and zooms out until the page fits the view's width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mListener.getWebUrl(view, url);
                // Returning true cancels the WebView's own navigation, so a tapped link only opens
                // if the listener loads it.
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mListener.getWebTitle(title);
            }
        });
        // Loading starts only after both clients are set, so the first page's title also reaches
        // the listener.
        mWebView.loadUrl(url);
    }
}
