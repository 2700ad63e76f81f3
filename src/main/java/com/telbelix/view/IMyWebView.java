/*
 * Listener called from MyWebView's clients; since MyWebView never follows a link itself, getWebUrl
 * must load it if it should open.
 */
package com.telbelix.view;

import android.webkit.WebView;

/**
 * Receives the links tapped and the titles of the pages that MyWebView shows.
 */
public interface IMyWebView {
    void getWebUrl(WebView view, String url);

    void getWebTitle(String title);
}
