package com.common;

import android.content.Context;
import android.os.Bundle;

import com.activity.ActivityWeb;

import java.util.ArrayList;
import java.util.Map;

/**
 * Where taps on carousels lead.
 */
public class ClassUtils {

    /** Opens the page of the tapped carousel image (its URL under "id"). */
    public static void ivCarousel(Context context, ArrayList<Map<String, String>> list, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("url", list.get(position).get("id"));
        CommonUntil.StartActivity(context, ActivityWeb.class, bundle);
    }
}
