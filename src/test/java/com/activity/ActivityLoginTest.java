/*
 * Drives the login screen against the test server. setUp sets "has_weixin" to "1" and "sms_flag"
 * to "2" before building the activity; these control which third-party buttons show and the type
 * passed to the forgot-password and register screens. login fills phone and password, clicks login
 * and waits for HTTP. The Events subscriber is registered on the EventBus around a login to
 * capture refresh events. Tests check stored login state, the token and chat connection on
 * success, the refusal toasts, openid sign-in through QQ and Weixin, and the sms flag passed on.
 */
package com.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.TestServer;
import com.alibaba.fastjson.JSONPath;
import com.common.LSharePreference;
import com.common.UserUntil;
import com.friendcicle.RefreshFriendCicleEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.unionapp.guoye.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {
    private ActivityLogin activity;
    private StubServer server;

    /** Records the events the screens post. */
    public static class Events {
        public final List<String> types = new ArrayList<>();

        public void onEvent(RefreshFriendCicleEvent event) {
            types.add(event.getType());
        }
    }

    @Before
    public void setUp() {
        server = TestServer.start();
        // Set before the activity is built: Weixin shows because of "has_weixin", and QQ stays
        // hidden since "has_qq" is not set yet.
        LSharePreference.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setString("has_weixin", "1");
        LSharePreference.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setString("sms_flag", "2");
        activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private void login(String phone, String password) {
        ((EditText) activity.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_pwd)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        TestServer.idleHttp();
    }

    @Test
    public void phoneLoginStoresTokensConnectsAndCloses() {
        // Logging out first means the later isConnected check proves the login itself connected.
        RongIM.getInstance().logout();
        Events events = new Events();
        EventBus.getDefault().register(events);
        login("13800000001", "123456");
        // Unregistered right after the login, so posts from later work do not land in the list.
        EventBus.getDefault().unregister(events);
        assertTrue(UserUntil.getLogin(activity));
        assertFalse(UserUntil.getToken(activity).isEmpty());
        assertTrue(RongIM.getInstance().isConnected());
        // Exactly one event is posted, with an empty type.
        assertEquals(Collections.singletonList(""), events.types);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusalsShowTheirMessages() {
        // A wrong password shows the server's message and keeps the screen open; a five-digit
        // phone gets the format tip, and an empty password gets the empty tip.
        login("13800000001", "654321");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        login("12345", "123456");
        assertEquals(activity.getString(R.string.tips_input_phone_tips_error), ShadowToast.getTextOfLatestToast());
        login("13800000001", "");
        assertEquals(activity.getString(R.string.tips_input_password_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqAndWeixinSignInLogInByOpenid() throws Exception {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llwexin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llQQ).getVisibility());
        // Set after the first activity was built, so only activities built later show QQ; the loop
        // builds a fresh one for each tap.
        LSharePreference.getInstance(activity).setString("has_qq", "1");
        // Sets the openid used by the sign-ins below; it is cleared after the loop so it cannot
        // leak into other tests.
        System.setProperty("umeng.openid", "oid-5678");
        List<String> uids = new ArrayList<>();
        for (int button : new int[]{R.id.llQQ, R.id.llwexin, R.id.llQQ}) {
            activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
            Thread.sleep(510); // taps closer than half a second apart are dropped
            activity.findViewById(button).performClick();
            TestServer.idleHttp();
            assertTrue(activity.isFinishing());
            // The stored token is looked up in the server's tokens table to get the uid each
            // sign-in logged in as.
            uids.add(server.store().getJSONObject("tokens").getString(UserUntil.getToken(activity)));
        }
        System.clearProperty("umeng.openid");
        // The QQ user with this openid is the first uid and a second QQ sign-in returns it again,
        // while Weixin with the same openid created a different user, so openids are matched per
        // provider.
        assertEquals(JSONPath.eval(server.store(), "$.users[qq_openid='oid-5678'].uid"), uids.subList(0, 1));
        assertEquals(JSONPath.eval(server.store(), "$.users[wx_openid='oid-5678'].username"), Collections.singletonList("微信用户5678"));
        assertEquals(uids.get(0), uids.get(2));
        assertNotEquals(uids.get(0), uids.get(1));
    }

    @Test
    public void forgotPasswordAndRegisterOpenWithSmsFlag() {
        activity.findViewById(R.id.login_forgetpwd).performClick();
        Intent forget = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityForgetPassword.class.getName(), forget.getComponent().getClassName());
        // Both screens receive the stored sms_flag "2" under "type".
        assertEquals("2", forget.getStringExtra("type"));
        activity.findViewById(R.id.register_activity).performClick();
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityRegister.class.getName(), register.getComponent().getClassName());
        assertEquals("2", register.getStringExtra("type"));
    }
}
