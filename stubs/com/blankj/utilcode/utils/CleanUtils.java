// Stand-in for utilcode 1.x's CleanUtils (not served): empties the app's cache and file folders.
package com.blankj.utilcode.utils;

import android.content.Context;

import java.io.File;

public class CleanUtils {
    public static boolean cleanInternalCache(Context context) {
        return deleteContents(context.getCacheDir());
    }

    public static boolean cleanInternalFiles(Context context) {
        return deleteContents(context.getFilesDir());
    }

    public static boolean cleanExternalCache(Context context) {
        return deleteContents(context.getExternalCacheDir());
    }

    /**
     * A null folder gives true here, unlike utilcode, which returns false for it.
     */
    private static boolean deleteContents(File dir) {
        boolean ok = true;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                ok &= (!file.isDirectory() || deleteContents(file)) && file.delete();
            }
        }
        return ok;
    }
}
