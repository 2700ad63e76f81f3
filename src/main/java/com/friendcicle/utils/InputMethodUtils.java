/*
 * Static helpers that get the InputMethodManager from a context and ask it to show or hide the
 * soft keyboard, either for a given view or, by toggling, for whatever has focus.
 */
package com.friendcicle.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class InputMethodUtils {

    /**
     * Flag 0 is a plain request; the system shows the keyboard only when the view can take input.
     */
    public static void showInputMethod(View view) {
        manager(view.getContext()).showSoftInput(view, 0);
    }

    /** Toggles the keyboard on for whatever has focus. */
    public static void showInputMethod(Context context) {
        manager(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Uses the view's window token, so the view must be attached to a window at the time of the
     * call.
     */
    public static void hideInputMethod(View view) {
        manager(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager manager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
