/*
 * Drives the circle-publish screen under Robolectric against a local test server. Each test starts
 * the server and logs in as "tok-u1" before any activity is built, and stops the server
 * afterwards. open builds the activity from an intent and lets pending HTTP work finish. publish
 * types the text, clicks send and waits again, so assertions read toasts and the server's stored
 * posts only after the request has completed. Tests cover tag loading and validation, picking and
 * previewing images, sharing an image from the viewer, and prefill from a shared product.
 */
package com.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.TestPicker;
import com.TestServer;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.common.Constant;
import com.custom.HorizontalListView;
import com.custom.tagGroup.TagListView;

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

import java.util.ArrayList;
import java.util.Arrays;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityFriendCiclePublishTest {
    /**
     * Kept so tests can read the posts the server stored after a publish.
     */
    private StubServer server;
    private ActivityFriendCiclePublish activity;

    @Before
    public void setUp() {
        server = TestServer.start();
        // Logged in before any activity is built, so every publish in these tests runs as the same
        // user token.
        TestServer.login(RuntimeEnvironment.getApplication(), "tok-u1");
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private void open(Intent intent) {
        // setup() runs the activity through create, start and resume; idleHttp then drains
        // requests started during creation, such as the tag list the first test counts.
        activity = Robolectric.buildActivity(ActivityFriendCiclePublish.class, intent).setup().get();
        TestServer.idleHttp();
    }

    private void publish(String text) {
        ((EditText) activity.findViewById(R.id.publish_edit)).setText(text);
        // Waiting after the click makes the toast, finishing state and server store reflect the
        // completed publish request.
        activity.findViewById(R.id.btn).performClick();
        TestServer.idleHttp();
    }

    @Test
    public void loadsTagsAndRefusesAnEmptyPostOrNoCategory() {
        open(new Intent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tagview).getVisibility());
        // Three tag children are expected once the loaded categories have been rendered.
        assertEquals(3, ((TagListView) activity.findViewById(R.id.tagviewtype)).getChildCount());
        // Empty text with no image gets the empty-content tip before any category check; text with
        // no category then gets the category tip, so content is validated first.
        publish("");
        assertEquals(activity.getString(R.string.tips_img_word_empty), ShadowToast.getTextOfLatestToast());
        publish("有内容");
        assertEquals(activity.getString(R.string.tips_category_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishesTextWithCategoryAndTheImagesOfTwoPicks() throws Exception {
        open(new Intent());
        ((TagListView) activity.findViewById(R.id.tagviewtype)).getChildAt(2).performClick();
        activity.findViewById(R.id.img_add_detail).performClick();
        // The returned intent is the picker request the activity launched, checked to be an image
        // content request; picking two yields two thumbnails.
        Intent picker = TestPicker.pick(activity, 2);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        HorizontalListView thumbs = (HorizontalListView) activity.findViewById(R.id.horizontial_listview);
        assertEquals(2, thumbs.getAdapter().getCount());

        // Tapping thumbnail position 1 opens the preview with the whole list of 2 and index 1.
        thumbs.performItemClick(null, 1, 1);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityImagePerview.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getStringArrayListExtra("arraylist").size());
        assertEquals(1, preview.getIntExtra("index", 0));
        // A second pick of one image appends instead of replacing, so the count grows from 2 to 3
        // and all three are posted.
        activity.findViewById(R.id.img_add_detail).performClick();
        TestPicker.pick(activity, 1);
        assertEquals(3, thumbs.getAdapter().getCount());

        publish("新茶到了");
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // A successful publish also closes the screen.
        assertTrue(activity.isFinishing());
        JSONArray posts = server.store().getJSONArray("posts");
        // The last entry is this test's post, so whatever the store already held does not affect
        // the check.
        JSONObject post = posts.getJSONObject(posts.size() - 1);
        assertEquals("新茶到了", post.getString("content"));
        assertEquals("3", post.getString("cid"));
        assertEquals(3, post.getJSONArray("image").size());
    }

    @Test
    public void imageSharedFromTheViewerIsPosted() throws Exception {
        // With flag "flagtwo", item 1 of the long-press dialog shares the shown image to the
        // circle, which starts the publish screen.
        ActivityImageWebPerview viewer = Robolectric.buildActivity(ActivityImageWebPerview.class, new Intent().putExtra("flag", "flagtwo")
                .putStringArrayListExtra("list", new ArrayList<>(Arrays.asList(Constant.BASE_URL + "uploads/c-7cb342.png")))).setup().get();
        viewer.findViewById(R.id.img_photo_view).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The viewer's started intent opens the publish screen, carrying the viewer's url list.
        open(shadowOf(viewer).getNextStartedActivity());
        // Polls up to 100 times at 50 ms (about 5 seconds), because the thumbnail adapter for the
        // shared image is set asynchronously; sleeping between looper idles lets that work finish,
        // and the loop stops as soon as the adapter appears.
        for (int i = 0; i < 100 && ((HorizontalListView) activity.findViewById(R.id.horizontial_listview)).getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((TagListView) activity.findViewById(R.id.tagviewtype)).getChildAt(0).performClick();
        // Empty text is accepted because an image is attached; the post carries exactly that one
        // image.
        publish("");
        JSONArray posts = server.store().getJSONArray("posts");
        assertEquals(1, posts.getJSONObject(posts.size() - 1).getJSONArray("image").size());
    }

    @Test
    public void sharedProductPrefillsFromItsExtras() {
        ArrayList<String> list = new ArrayList<>(Arrays.asList("http://127.0.0.1/uploads/c-7cb342.png"));
        // Product-share extras prefill the text from "content" and hide the add-image button.
        open(new Intent().putExtra("share_model", "product_detail").putExtra("data_id", "1")
                .putExtra("content", "西湖龙井绿茶").putStringArrayListExtra("list", list));
        assertEquals("西湖龙井绿茶", ((EditText) activity.findViewById(R.id.publish_edit)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.img_add_detail).getVisibility());
    }
}
