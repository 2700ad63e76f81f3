/*
 * Starts the launcher activity against the test server, waits for its HTTP requests, and checks
 * that the start settings "index_template", "acitve_version" and "sms_flag" were stored in
 * LSharePreference, each as "1"; the other tests show template and sms flag being read from there.
 */
package com.activity;

import com.TestServer;
import com.common.LSharePreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainHomeTest {
    @Before
    public void setUp() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Test
    public void launcherStoresStartSettings() {
        ActivityMainHome activity = Robolectric.buildActivity(ActivityMainHome.class).setup().get();
        TestServer.idleHttp();
        LSharePreference sp = LSharePreference.getInstance(activity);
        assertEquals("1", sp.getString("index_template"));
        assertEquals("1", sp.getString("acitve_version"));
        assertEquals("1", sp.getString("sms_flag"));
    }
}
