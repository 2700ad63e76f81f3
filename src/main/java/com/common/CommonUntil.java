/*
 * Static helpers shared by the screens: starting screens, toasts, clipboard, size and version
 * lookups, input checks, ignoring repeated taps, saving a picture from the web, and sizing a
 * ListView to its rows. Only savePicture works on another thread, and it posts its message back to
 * the main thread.
 */
package com.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.base.http.OkHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.unionapp.guoye.R;
import io.rong.imkit.RongIM;

/**
 * Small helpers shared by the screens.
 */
public class CommonUntil {
    /**
     * Shared by every caller of onClick, so a tap on one button can cause a quick tap on another
     * to be ignored.
     */
    private static long lastClick;

    public static void StartActivity(Context context, Class<?> cls) {
        StartActivity(context, cls, null);
    }

    public static void StartActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /** Opens the chat with a company, titled with its name. */
    public static void ToRongYun(Context context, String companyId, String companyName) {
        RongIM.getInstance().startPrivateChat(context, companyId, companyName);
    }

    public static void Toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void copy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label and replaces whatever the clipboard held.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives an empty string if the package cannot be found.
            return "";
        }
    }

    public static boolean isEmpty(String s) {
        // Null, empty and whitespace-only strings all count as empty.
        return s == null || s.trim().length() == 0;
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhone(String s) {
        // "13800000000" passes; a leading + or a country code fails, since the whole string must
        // match.
        return s != null && s.matches("1\\d{10}");
    }

    /** True when this click follows the last one within half a second, so it is to be ignored. */
    public static boolean onClick() {
        long now = System.currentTimeMillis();
        boolean tooSoon = now - lastClick < 500;
        // Updated even when a tap is ignored, so taps kept under 500 ms apart are all ignored
        // after the first.
        lastClick = now;
        return tooSoon;
    }

    /** Downloads the image at url into the device's pictures, then says where (or that it failed). */
    public static void savePicture(final Context context, final String url) {
        // Captured on the calling thread; the messages are posted through it to the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        OkHttp.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                say(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A reply with an error status counts as a failure, and nothing is written.
                if (!response.isSuccessful()) {
                    say(null);
                    return;
                }
                String name = Uri.parse(url).getLastPathSegment();
                // ".../photo.png" keeps "photo.png"; a last segment with no 3- or 4-letter
                // extension, such as "img", becomes the current time in milliseconds plus ".jpg".
                name = name != null && name.matches(".+\\.[A-Za-z]{3,4}") ? name : System.currentTimeMillis() + ".jpg";
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File file = new File(dir, name);
                // The pictures folder is created if missing before the file is opened. An existing
                // file of the same name is overwritten.
                dir.mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // The whole image is read into memory before it is written.
                    out.write(response.body().bytes());
                } catch (IOException e) {
                    say(null);
                    return;
                }
                // The scan makes the new file show up in gallery apps.
                MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
                say(file);
            }

            private void say(final File file) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // On success the message is followed by the file's full path.
                        Toast(context, file == null ? context.getString(R.string.tips_save_img_fail) : context.getString(R.string.tips_save_img_success) + file.getPath());
                    }
                });
            }
        });
    }

    /** Sizes a ListView inside a ScrollView to the full height of its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // Measured with no limits, so each row reports its natural height.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n-1 dividers between them: 3 rows of 100 px with 2 px dividers give 304 px,
        // and no rows give 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
