/*
 * Keeps the login state as the string "1" under the "login" key, along with the token, rtoken and
 * ruid strings, all through LSharePreference. Login only sets the flag; tokens are stored
 * separately with the setters. OutLogin clears the flag and all three values to "".
 */
package com.common;

import android.content.Context;

import com.activity.ActivityLogin;

/**
 * The logged-in user's state and tokens, kept in LSharePreference.
 */
public class UserUntil {

    public static void Login(Context context) {
        LSharePreference.getInstance(context).setString("login", "1");
    }

    public static void OutLogin(Context context) {
        LSharePreference sp = LSharePreference.getInstance(context);
        sp.setString("login", "");
        sp.setString("token", "");
        sp.setString("rtoken", "");
        sp.setString("ruid", "");
    }

    public static boolean getLogin(Context context) {
        // Absent keys read as "", so a user who never logged in counts as logged out.
        return LSharePreference.getInstance(context).getString("login").equals("1");
    }

    /** Whether a user is logged in; if not, the login screen opens. */
    public static boolean isLogin(Context context) {
        if (getLogin(context)) {
            return true;
        }
        CommonUntil.StartActivity(context, ActivityLogin.class);
        return false;
    }

    public static String getToken(Context context) {
        // Returns "" when no token is stored or after OutLogin.
        return LSharePreference.getInstance(context).getString("token");
    }

    public static void setToken(Context context, String token) {
        LSharePreference.getInstance(context).setString("token", token);
    }

    public static String getRToken(Context context) {
        return LSharePreference.getInstance(context).getString("rtoken");
    }

    public static void setRToken(Context context, String rtoken) {
        LSharePreference.getInstance(context).setString("rtoken", rtoken);
    }

    public static void setRid(Context context, String ruid) {
        LSharePreference.getInstance(context).setString("ruid", ruid);
    }
}
