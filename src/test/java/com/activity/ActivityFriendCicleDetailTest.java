/*
 * Tests the post detail screen against the StubServer, logged in by default as tok-u1, opening a
 * post through the id extra and draining HTTP after each tap. Tests read view texts, background
 * resource ids and the comment ListView adapter. They confirm dialogs through their negative
 * button and check server effects in the store's comments and collects arrays. Some tests change
 * the store or the user before calling open, because the screen loads its data when it is created.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.TestServer;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.common.Constant;
import com.friendcicle.RefreshFriendCicleEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.unionapp.guoye.R;

import io.rong.eventbus.EventBus;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityFriendCicleDetailTest {
    private StubServer server;
    private ActivityFriendCicleDetail activity;

    @Before
    public void setUp() {
        server = TestServer.start();
        TestServer.login(RuntimeEnvironment.getApplication(), "tok-u1");
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Builds a new activity each time, so a test can call open again to show another post.
     */
    private void open(String id) {
        activity = Robolectric.buildActivity(ActivityFriendCicleDetail.class, new Intent().putExtra("id", id)).setup().get();
        TestServer.idleHttp();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        TestServer.idleHttp();
    }

    /**
     * Sets the text, then taps send; passing an empty string checks the empty-input prompt.
     */
    private void send(String comment) {
        ((EditText) activity.findViewById(R.id.edit_text)).setText(comment);
        click(R.id.send);
    }

    private int icon(int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * In these confirmation dialogs the negative button is the confirming one; HTTP is drained
     * afterwards so the request's result is visible.
     */
    private void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        TestServer.idleHttp();
    }

    private ListView comments() {
        return (ListView) activity.findViewById(R.id.listview);
    }

    @Test
    public void showsPostCountsImagesAndComments() {
        open("1");
        assertEquals("李四", text(R.id.nick));
        assertTrue(text(R.id.item_text_field).contains("#闲聊# 今天喝到了好茶"));
        assertEquals("2", text(R.id.praise_num));
        assertEquals("2", text(R.id.comment_num));
        assertEquals(R.mipmap.praisetrue, icon(R.id.praise));
        assertEquals(R.mipmap.collecttrue, icon(R.id.collect));
        // The delete control is hidden on post 1 for tok-u1, while post 2 can be deleted by the
        // same user.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.del).getVisibility());
        assertEquals(2, ((GridView) activity.findViewById(R.id.item_grid)).getAdapter().getCount());
        assertEquals(2, comments().getAdapter().getCount());
        // Row 1 is a reply and shows the replier, a reply marker and the target user's name before
        // the text.
        assertTrue(((TextView) comments().getAdapter().getView(1, null, comments())).getText().toString().contains("李四 回复 张三: 确实很好喝"));
    }

    @Test
    public void commentReplyAndDeleteComment() {
        open("1");
        // Empty input only shows a prompt toast.
        send("");
        assertEquals(activity.getString(R.string.tips_input_comment_content), ShadowToast.getTextOfLatestToast());
        send("我也想试试");
        assertEquals(activity.getString(R.string.tips_comment_success), ShadowToast.getTextOfLatestToast());
        assertEquals(3, comments().getAdapter().getCount());

        // Tapping another user's comment turns the input into a reply to that user, shown in the
        // hint.
        comments().performItemClick(null, 1, 1);
        assertEquals("回复李四:", ((EditText) activity.findViewById(R.id.edit_text)).getHint().toString());
        send("谢谢");
        assertTrue(((TextView) comments().getAdapter().getView(3, null, comments())).getText().toString().contains("张三 回复 李四: 谢谢"));

        // Tapping the user's own comment at position 0 leads to a delete confirmation; afterwards
        // the list and the store both hold three comments.
        comments().performItemClick(null, 0, 0);
        confirm();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, comments().getAdapter().getCount());
        assertEquals(3, server.store().getJSONArray("comments").size());
    }

    @Test
    public void postOwnerDeletesAnotherUsersCommentThroughTheMenu() {
        // As tok-u2, tapping another user's comment opens a menu whose item 1 leads to the delete
        // confirmation, leaving one comment.
        TestServer.login(RuntimeEnvironment.getApplication(), "tok-u2");
        open("1");
        comments().performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        confirm();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, comments().getAdapter().getCount());
    }

    @Test
    public void praiseAndCollectFollowTheServer() {
        // The 25-character content lets the test check that the stored collect title is cut to its
        // first 20 characters.
        String content = "一二三四五六七八九十一二三四五六七八九十一二三四五";
        ((JSONObject) server.store().getJSONArray("posts").get(0)).put("content", content);
        // Removing the first collect makes the post start uncollected, so the first collect tap
        // adds a new entry.
        server.store().getJSONArray("collects").remove(0);
        open("1");
        // The post starts praised with a count of 2, so the first tap goes to 1 and the second
        // goes back to 2.
        click(R.id.praise);
        assertEquals("已取消点赞", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.praisefalse, icon(R.id.praise));
        assertEquals("1", text(R.id.praise_num));
        click(R.id.praise);
        assertEquals(R.mipmap.praisetrue, icon(R.id.praise));
        assertEquals("2", text(R.id.praise_num));

        click(R.id.collect);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.collecttrue, icon(R.id.collect));
        JSONArray collects = server.store().getJSONArray("collects");
        assertEquals(content.substring(0, 20), collects.getJSONObject(collects.size() - 1).getString("title"));
        click(R.id.collect);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.collectfalse, icon(R.id.collect));
    }

    /**
     * A separate public listener receives RefreshFriendCicleEvent through its onEvent method and
     * keeps the event's type.
     */
    public static class Listener {
        String type;

        public void onEvent(RefreshFriendCicleEvent e) {
            type = e.getType();
        }
    }

    @Test
    public void deleteOwnPostPostsTheEventAndCloses() {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        open("2");
        click(R.id.del);
        confirm();
        // The listener is unregistered before asserting so it never outlives this test on the
        // shared bus.
        EventBus.getDefault().unregister(listener);
        assertEquals("", listener.type);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneCallsTheOneNumberOrTheChosenOfTwo() {
        open("1");
        // Post 1 has one number, so a single confirmation dials it; post 2 has two, and item 1 of
        // the chooser picks the second.
        click(R.id.phone);
        confirm();
        assertEquals("tel:13800000002", shadowOf(activity).getNextStartedActivity().getDataString());

        open("2");
        click(R.id.phone);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        confirm();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void imageOpensTheViewer() {
        open("1");
        GridView grid = (GridView) activity.findViewById(R.id.item_grid);
        // Clicking image 1 opens the viewer at position 1 with both image URLs and the flagtwo
        // flag.
        grid.performItemClick(null, 1, 1);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityImageWebPerview.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", 0));
        assertEquals("flagtwo", viewer.getStringExtra("flag"));
        assertEquals(2, viewer.getStringArrayListExtra("list").size());
    }

    @Test
    public void aDetailThatFailsToLoadStopsTheLoaderAndBackStillCloses() {
        // Post 99 is not in the store; the screen must show the deleted toast, close its loading
        // dialog and still finish on back.
        open("99");
        assertEquals("该发布已删除", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // The request now reaches a page of the server that answers HTML, as an error page would.
        Constant.BASE_URL += "h5/page?name=about&path=";
        // The reply cannot be read as the expected data, so the network-error toast must appear
        // and the loading dialog must close.
        open("1");
        assertEquals(activity.getString(R.string.tips_net_error), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backReturnsTheStateWithCode100() {
        open("1");
        // Back sets result code 100 with a data bundle holding the praise count, the praise flag
        // and the comment list.
        activity.onBackPressed();
        assertEquals(100, shadowOf(activity).getResultCode());
        Bundle data = shadowOf(activity).getResultIntent().getBundleExtra("data");
        assertEquals("2", data.getString("praisecount"));
        assertTrue(data.getBoolean("praise"));
        assertEquals(2, ((java.util.List<?>) data.getSerializable("commentlist")).size());
    }
}
