/*
 * Exercises the screen that lists a company's products in promotion tabs, against the StubServer
 * logged in as tok-u1. A stored acitve_version setting, written before the activity is built,
 * decides which tabs exist. Each tab is a ViewPager fragment whose RecyclerView the tab helper
 * finds by its pager tag and lays out in a tall box so that every row exists as a child. Row
 * actions go through dialogs and requests, after which tests check the toast, the server's stored
 * products and the refreshed list.
 */
package com.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.unionapp.guoye.R;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityAddActivityProductTest {
    /**
     * Kept so tests can read the server's stored products after an action.
     */
    private StubServer server;
    private ActivityAddActivityProduct activity;

    @Before
    public void setUp() {
        server = TestServer.start();
        TestServer.login(RuntimeEnvironment.getApplication(), "tok-u1");
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private void open(String version) {
        // Written before the build so the new activity sees this version; open may be called twice
        // in one test with different values.
        LSharePreference.getInstance(RuntimeEnvironment.getApplication()).setString("acitve_version", version);
        activity = Robolectric.buildActivity(ActivityAddActivityProduct.class).setup().get();
        TestServer.idleHttp();
    }

    /** The tab's list laid out in full. */
    private RecyclerView tab(int index) {
        ((ViewPager) activity.findViewById(R.id.vp_container)).setCurrentItem(index);
        // Switching pages can load that tab's list from the server, so requests are drained before
        // the list is read.
        TestServer.idleHttp();
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
        // which finds the page without going through the adapter.
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_container + ":" + index).getView().findViewById(R.id.recyclerview);
        // An exact 480 by 100000 size lets the RecyclerView lay out every row at once, so
        // getChildCount equals the item count rather than only the rows that fit on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        return list;
    }

    /**
     * Joins title, status and option text for each row, with a semicolon after every row, so a
     * whole tab compares as one string; an empty status produces two spaces in a row.
     */
    private String rows(RecyclerView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            s.append(text(row, R.id.tv_title)).append(' ').append(text(row, R.id.tv_status)).append(' ')
                    .append(text(row, R.id.tv_activity_option)).append(';');
        }
        return s.toString();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String tabs() {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.top_tab);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            s.append(tabs.getTabAt(i).getText()).append(' ');
        }
        // trim drops the trailing space left after the last tab title.
        return s.toString().trim();
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        // Only the looper is idled here, not HTTP, so a click that opens a dialog can be followed
        // by a click inside that dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsFollowTheVersionSetting() {
        open("");
        // An empty setting gives three tabs; the value 1 inserts two more tabs before the last
        // one, five in all.
        assertEquals("所有状态 限时抢购 未参与", tabs());
        open("1");
        assertEquals("所有状态 限时抢购 参与拼团 参与砍价 未参与", tabs());
    }

    @Test
    public void eachTabListsItsProductsWithStatus() {
        open("1");
        assertEquals("安溪铁观音茶 该商品已参与限时抢购 暂停活动;武夷大红袍茶 该商品已参与拼团 暂停活动;"
                + "云南普洱熟茶 该商品已参与砍价 暂停活动;手工红糖 该商品已参与砍价 暂停活动;", rows(tab(0)));
        assertEquals("安溪铁观音茶 该商品已参与限时抢购 暂停活动;", rows(tab(1)));
        assertEquals("武夷大红袍茶 该商品已参与拼团 暂停活动;", rows(tab(2)));
        assertEquals("云南普洱熟茶 该商品已参与砍价 暂停活动;手工红糖 该商品已参与砍价 暂停活动;", rows(tab(3)));
        // Tab 4 is the last tab; nine products are expected, and their empty status leaves a
        // double space before the option text.
        assertEquals(9, tab(4).getChildCount());
        assertTrue(rows(tab(4)).startsWith("西湖龙井绿茶  参与活动;祁门红茶  参与活动;"));
    }

    @Test
    public void pauseMovesProductOutOfItsPromotion() {
        open("1");
        View row = tab(1).getChildAt(0);
        String base = Constant.BASE_URL;
        // Port 1 is targeted so the pause request fails to connect; the loading dialog must then
        // be closed and a network-failure toast shown.
        Constant.BASE_URL = "http://127.0.0.1:1/";
        click(row, R.id.ll_pause);
        TestServer.idleHttp();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The URL is restored before the retry, which must succeed and set the stored
        // activity_status of the second product to 0.
        Constant.BASE_URL = base;
        click(tab(1).getChildAt(0), R.id.ll_pause);
        TestServer.idleHttp();
        assertEquals("暂停成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", server.store().getJSONArray("products").getJSONObject(1).getString("activity_status"));
        // After the successful pause the refreshed tab 1 has no rows.
        assertEquals("", rows(tab(1)));
    }

    @Test
    public void notJoinedTabJoinsAndRemoves() {
        // With the three-tab layout, index 2 is the last tab, whose rows show the pause control.
        open("");
        View row = tab(2).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_pause).getVisibility());
        click(row, R.id.ll_pause);
        Dialog join = ShadowDialog.getLatestDialog();
        // Confirming with no option chosen must leave no dialog showing; the second attempt picks
        // rb2 before confirming.
        click(join.getWindow().getDecorView(), R.id.confirm);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
        click(row, R.id.ll_pause);
        join = ShadowDialog.getLatestDialog();
        click(join.getWindow().getDecorView(), R.id.rb2);
        click(join.getWindow().getDecorView(), R.id.confirm);
        TestServer.idleHttp();
        assertEquals("参加成功", ShadowToast.getTextOfLatestToast());
        // Joining through rb2 sets the first stored product's activity_status to 4.
        assertEquals("4", server.store().getJSONArray("products").getJSONObject(0).getString("activity_status"));
        RecyclerView list = tab(2);
        assertEquals("黄山毛峰茶", text(list.getChildAt(1), R.id.tv_title));

        // Deleting the second row's product must remove product_id 6 from the store and leave
        // seven rows in the tab.
        click(list.getChildAt(1), R.id.ll_delete);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.delete);
        TestServer.idleHttp();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.store().getJSONArray("products").stream()
                .filter(p -> ((com.alibaba.fastjson.JSONObject) p).getString("product_id").equals("6")).findFirst().orElse(null));
        assertEquals(7, tab(2).getChildCount());
    }

    @Test
    public void rowTapOpensProductEditor() {
        open("");
        // Tapping a row starts the product editor with the product id, the edit endpoint path and
        // the editor title as extras.
        tab(0).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityAddProduct.class.getName(), next.getComponent().getClassName());
        assertEquals("2 apps/company/productAdd 编辑商品", next.getStringExtra("id") + " "
                + next.getStringExtra("url") + " " + next.getStringExtra("name"));
    }
}
