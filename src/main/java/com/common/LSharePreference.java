/*
 * Wraps one private SharedPreferences file named "app" for reading and writing strings and
 * booleans. Each getInstance call makes a new wrapper over the same file.
 */
package com.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store; an absent string reads as "".
 */
public class LSharePreference {
    private final SharedPreferences sp;

    private LSharePreference(Context context) {
        // The application context keeps the wrapper from holding on to an Activity.
        sp = context.getApplicationContext().getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public static LSharePreference getInstance(Context context) {
        return new LSharePreference(context);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void setString(String key, String value) {
        // apply shows the new value to later reads at once and writes it to disk in the
        // background.
        sp.edit().putString(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
