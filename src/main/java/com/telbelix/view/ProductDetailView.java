/*
 * Callbacks ProductDetailPresenter uses to update and navigate its screen; reply data reaches the
 * screen only as raw JSON or as message strings.
 */
package com.telbelix.view;

import android.os.Bundle;

/**
 * A product detail screen as ProductDetailPresenter drives it.
 */
public interface ProductDetailView {
    /** The detail reply (any code but "40004"). */
    void getRefreshView(String json);

    /** "40004" when the login is no longer valid, otherwise a message to show. */
    void error(String text);

    /**
     * Closes the screen; goback calls it after starting any next screen.
     */
    void gotofinish();

    void gotoshops();

    void call();

    void goActivity(Class<?> cls);

    void goActivity(Class<?> cls, Bundle bundle);

    void ToastMsg(String msg);
}
