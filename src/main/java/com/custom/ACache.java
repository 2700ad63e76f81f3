/*
 * Stores strings as UTF-8 files named by their keys in an "ACache" folder under the app's cache
 * directory. put writes the file, getAsString reads it back, and remove deletes it. The system may
 * clear the cache directory, so reads can return null for keys that were put.
 */
package com.custom;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A string cache kept as one file per key in the app's cache directory.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        // Creates the folder on every put, because the cache directory may have been cleared since
        // the last write.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, key))) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            // A failed write is only printed; the caller is not told, and a later read may return
            // null or an earlier value.
            e.printStackTrace();
        }
    }

    /** The value stored under the key, or null when there is none. */
    public String getAsString(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of file, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public boolean remove(String key) {
        // False when no file exists for the key or it could not be deleted.
        return new File(dir, key).delete();
    }
}
