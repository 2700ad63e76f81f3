/*
 * Gathers the start-up calls for screens that several places open. Each helper passes the caller's
 * bundle through unchanged.
 */
package com.common;

import android.content.Context;
import android.os.Bundle;

import com.activity.ActivityCompanyIntroduce;

/**
 * Opens the screens that several places lead to.
 */
public class GoToActivity {
    /** The company home page of the bundle's "id". */
    public static void gotoCompany(Context context, Bundle bundle) {
        CommonUntil.StartActivity(context, ActivityCompanyIntroduce.class, bundle);
    }
}
