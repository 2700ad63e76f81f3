/*
 * Holds the running application in a static field that onCreate sets, so getInstance returns null
 * until the framework has run onCreate.
 */
package com;

import android.app.Application;

/**
 * The application; its instance serves as a Context where no screen is at hand.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }
}
