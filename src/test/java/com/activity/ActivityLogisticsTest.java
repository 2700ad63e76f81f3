/*
 * Checks the logistics screen for an order id. Each test starts the test server and logs in; open
 * builds the activity with the "id" extra and waits for HTTP before any view is read. text reads a
 * TextView under a given parent, so one helper serves both the header block and each list row.
 */
package com.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.unionapp.guoye.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ActivityLogisticsTest {

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.login(RuntimeEnvironment.getApplication(), "tok-u1");
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private ActivityLogistics open(String id) {
        ActivityLogistics activity = Robolectric.buildActivity(ActivityLogistics.class,
                new Intent().putExtra("id", id)).setup().get();
        TestServer.idleHttp();
        return activity;
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void knownOrderShowsShipmentAndSteps() {
        ActivityLogistics activity = open("1");
        // The scroll container holds the shipment details and is visible when the order is found.
        View root = activity.findViewById(R.id.scroll);
        assertEquals(View.VISIBLE, root.getVisibility());
        // Carrier, tracking number and status are joined with spaces to check all three in one
        // assertion.
        assertEquals("顺丰速运 SF1234567890 运输中",
                text(root, R.id.name) + " " + text(root, R.id.number) + " " + text(root, R.id.status));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // Rows are read in child order, so the expected string also checks that the newest step
        // comes first.
        StringBuilder steps = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            steps.append(text(list.getChildAt(i), R.id.tv_context)).append(' ')
                    .append(text(list.getChildAt(i), R.id.tv_time)).append('\n');
        }
        assertEquals("快件已到达【杭州转运中心】 2024-05-03 08:00\n快件已从【福州】发出 2024-05-02 20:10\n"
                + "商家已发货 2024-05-02 15:30\n", steps.toString());
    }

    @Test
    public void unknownOrderShowsHintAndHidesDetails() {
        ActivityLogistics activity = open("999");
        // An unknown id shows the server's message as a toast and hides the details.
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.scroll).getVisibility());
    }
}
