/*
 * Robolectric tests for the about-app screen, run against the StubServer with user tok-u1 logged
 * in. Setup starts the server and stores the login before building the activity, then waits for
 * its requests, so the first assertions see filled views. The click helper returns the next
 * started intent, which lets each test check where a row navigates without launching the target
 * screen.
 */
package com.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.TestServer;
import com.common.UserUntil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.unionapp.guoye.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityAboutAppTest {
    private ActivityAboutApp activity;

    @Before
    public void setUp() {
        TestServer.start();
        // The login is stored before the build so it is already present when the activity is
        // created and sends its first requests.
        TestServer.login(org.robolectric.RuntimeEnvironment.getApplication(), "tok-u1");
        activity = Robolectric.buildActivity(ActivityAboutApp.class).setup().get();
        TestServer.idleHttp();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the intent the click started, or null if none; getNextStartedActivity removes it
     * from the queue, so each launch is seen once.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsServerInfoAndVersion() {
        assertEquals("400-000-0000", text(R.id.customer_telephone));
        assertTrue(text(R.id.tv_copyright).contains("版权所有"));
        // The version line is the version string resource followed directly by 1.0, with no
        // separator.
        assertEquals(activity.getString(R.string.version) + "1.0", text(R.id.tv_version));
    }

    @Test
    public void rowsOpenTheirScreens() {
        Intent web = click(R.id.about_us);
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        // Only the path suffix is compared because the host part contains the server's randomly
        // chosen port.
        assertTrue(web.getStringExtra("url").endsWith("/h5/page?name=about"));
        assertEquals(ActivityFeedBack.class.getName(), click(R.id.feedback).getComponent().getClassName());
        Intent guide = click(R.id.rvguide);
        assertEquals(ActivityAdvertisement.class.getName(), guide.getComponent().getClassName());
        assertEquals("guide", guide.getStringExtra("stringurl"));
    }

    @Test
    public void hotlineDialogDialsTheNumber() {
        activity.findViewById(R.id.customer_tel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // In this dialog the negative button is the one that places the call, which the assertions
        // below depend on.
        dialog.findViewById(R.id.negativeButton).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void logoutClearsLoginAndClosesTheOldHome() {
        // A home screen is built first so the test can see that logout finishes it as well as the
        // about screen.
        ActivityMainHome oldHome = Robolectric.buildActivity(ActivityMainHome.class).setup().get();
        activity.findViewById(R.id.btn_out_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertFalse(UserUntil.getLogin(activity));
        // Logout both clears the stored login flag and starts a fresh home screen.
        assertEquals(ActivityMainHome.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(oldHome.isFinishing());
        assertTrue(activity.isFinishing());
    }
}
