/*
 * Tests the image viewer that pages through a url list. setUp starts the test server and builds
 * three upload urls under Constant.BASE_URL. open passes them with a "flag" and a start
 * "position", and label reads the "n/total" position text. longPress stores an "index_template"
 * preference, opens at position 0, long-presses the photo and returns the dialog's item labels.
 * Tests therefore see which actions each flag and template offer, and can then click one.
 */
package com.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.TestServer;
import com.common.Constant;
import com.common.LSharePreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.unionapp.guoye.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityImageWebPerviewTest {
    private ActivityImageWebPerview activity;
    /**
     * Rebuilt in every setUp; the first url ends in c-7cb342.png, the name the save test expects
     * on disk.
     */
    private ArrayList<String> urls;

    @Before
    public void setUp() {
        TestServer.start();
        urls = new ArrayList<>();
        for (String c : Arrays.asList("c-7cb342", "c-aed581", "c-33691e")) {
            urls.add(Constant.BASE_URL + "uploads/" + c + ".png");
        }
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private void open(String flag, int position) {
        activity = Robolectric.buildActivity(ActivityImageWebPerview.class, new Intent()
                .putStringArrayListExtra("list", urls).putExtra("flag", flag).putExtra("position", position)).setup().get();
    }

    private String label() {
        return ((TextView) activity.findViewById(R.id.tv_img_postion)).getText().toString();
    }

    /** Long-presses the photo and returns the entries the dialog offers. */
    private List<String> longPress(String flag, String template) {
        // Stored before the activity is built, so the template is already set whenever the screen
        // reads it.
        LSharePreference.getInstance(RuntimeEnvironment.getApplication()).setString("index_template", template);
        open(flag, 0);
        activity.findViewById(R.id.img_photo_view).performLongClick();
        List<String> items = new ArrayList<>();
        for (CharSequence item : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()) {
            items.add(item.toString());
        }
        return items;
    }

    @Test
    public void opensAtPositionPagesAndTapCloses() {
        open("flagtwo", 1);
        // Start position 1 is shown 1-based out of 3 as "2/3"; paging to index 2 shows "3/3".
        assertEquals("2/3", label());
        ((ViewPager) activity.findViewById(R.id.image_preview)).setCurrentItem(2);
        assertEquals("3/3", label());
        View photo = activity.findViewById(R.id.img_photo_view);
        // A down and an up 50 ms apart at one point form a tap, which closes the viewer.
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longPressOffersTheEntriesOfEachFlag() {
        String save = RuntimeEnvironment.getApplication().getString(R.string.tips_save_img);
        String share = RuntimeEnvironment.getApplication().getString(R.string.tips_share_to_cicle);
        // "flag" offers share-news then save; "flagtwo" offers save then share-to-circle under
        // template 2 and save then "..." under templates 3 and 4; "flagfour" offers only save.
        assertEquals(Arrays.asList(RuntimeEnvironment.getApplication().getString(R.string.tips_share_news), save), longPress("flag", "1"));
        assertEquals(Arrays.asList(save, share), longPress("flagtwo", "2"));
        assertEquals(Arrays.asList(save, "..."), longPress("flagtwo", "3"));
        assertEquals(Arrays.asList(save, "..."), longPress("flagtwo", "4"));
        assertEquals(Arrays.asList(save), longPress("flagfour", "1"));
    }

    @Test
    public void savePictureStoresTheFile() {
        longPress("flagfour", "1");
        // Item 0 is save. idleHttp lets the download finish before the file is looked for in the
        // public Pictures directory under the url's file name.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestServer.idleHttp();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "c-7cb342.png");
        assertTrue(file.length() > 0);
        // The toast is the success tip followed directly by the saved path.
        assertEquals(activity.getString(R.string.tips_save_img_success) + file.getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareToCircleOpensPublishWithTheUrl() {
        // Logged in before sharing. With "flagtwo" and template "1", item 1 starts the publish
        // screen carrying only the current page's url.
        TestServer.login(RuntimeEnvironment.getApplication(), "tok-u1");
        longPress("flagtwo", "1");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityFriendCiclePublish.class.getName(), publish.getComponent().getClassName());
        assertArrayEquals(new Object[]{urls.get(0)}, publish.getStringArrayListExtra("list").toArray());
    }
}
