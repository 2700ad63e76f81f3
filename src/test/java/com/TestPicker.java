/*
 * Completes an image pick in a Robolectric test and returns the picker intent. It takes the
 * activity-for-result that the activity just started and writes count 8×8 PNG temp files. It wraps
 * their file URIs in one ClipData and delivers that back as a RESULT_OK result. It then calls
 * TestServer.idleHttp so any upload the result starts has finished before the caller asserts.
 */
package com;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Answers the image picker an activity has just started with count new PNG files.
 */
public class TestPicker {
    public static Intent pick(Activity activity, int count) throws IOException {
        // Consumes the oldest pending for-result launch, so the activity under test must already
        // have started its picker before this call.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // With count 0 the clip stays null, and the result intent then carries no ClipData at all.
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            File file = File.createTempFile("pick", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            // The first file creates the clip with its image/png description and later files are
            // appended, so count 3 yields one clip of three items.
            if (clip == null) {
                clip = new ClipData("images", new String[]{"image/png"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, data);
        TestServer.idleHttp();
        return picker;
    }
}
