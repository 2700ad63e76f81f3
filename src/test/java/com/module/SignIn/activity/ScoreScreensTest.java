/*
 * Robolectric tests for the points screens: the points summary with its record tabs, the points
 * mall, and the points product detail with its exchange dialogs. Each test runs against a fresh
 * stub server, and the default user is logged in before every test. The tests seed or edit the
 * server's JSON store, build an activity, and then call TestServer.idleHttp() so that pending
 * responses reach the UI before any assertion. Navigation is checked through the next started
 * intent, and feedback through the latest toast and dialog.
 */
package com.module.SignIn.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.TestServer;
import com.activity.ActivityCompanyIntroduce;
import com.activity.ActivityConfirmOrder;
import com.activity.ActivityFriendCiclePublish;
import com.activity.ActivityProductDetail;
import com.activity.ActivityWeb;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.common.Constant;
import com.common.UserUntil;

import cn.iwgang.countdownview.CountdownView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.unionapp.guoye.R;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScoreScreensTest {
    private StubServer server;
    private Context app;

    /**
     * Runs before every test. The server has to be started before the login, so each test begins
     * with a fresh store and a logged-in user.
     */
    @Before
    public void setUp() {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        TestServer.login(app, "tok-u1");
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Casts without checking, so the id must name a TextView under v; a missing id makes this
     * throw.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Each call takes the intent off the queue, so two calls in a row return two different starts.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Reads each position through its laid-out view holder; a position with no holder makes this
     * throw, so every row must be attached.
     */
    private static List<String> titles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(text(rv.findViewHolderForAdapterPosition(i).itemView, R.id.tvTitle));
        }
        return out;
    }

    /**
     * Depth-first, in child order; it returns the view itself when it is an ImageView, and null
     * when the subtree holds none.
     */
    private static ImageView firstImage(View v) {
        if (v instanceof ImageView) {
            return (ImageView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ImageView found = firstImage(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The seeded user is expected to hold 1200 points. Marking today as the last sign-in with a
     * streak of 3 is what tvDay must show.
     */
    @Test
    public void myPointsShowsTotalsAndThreeTabsOfPagedRecords() {
        server.store().getJSONArray("users").getJSONObject(0).fluentPut("last_sign", LocalDate.now().toString()).put("continuous", "3");
        // Adds eight income records for user 1. Index i has the i-th time, so record 8 is the
        // newest.
        for (int i = 1; i <= 8; i++) {
            server.store().getJSONArray("score_records").add(new JSONObject().fluentPut("uid", "1")
                    .fluentPut("title", "购物奖励" + i).fluentPut("score", "+" + i).fluentPut("ctime", "2024-05-0" + i + " 10:00"));
        }
        ActivityMyScore a = Robolectric.buildActivity(ActivityMyScore.class).setup().get();
        TestServer.idleHttp();
        assertEquals("1200", text(a.getWindow().getDecorView(), R.id.tvScore));
        assertEquals("3", text(a.getWindow().getDecorView(), R.id.tvDay));
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals("全部记录 收入记录 支出记录", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());

        ViewPager pager = a.findViewById(R.id.viewpager);
        // Expected totals per tab: all, income and expense. The eight added records plus the
        // seeded ones give 12 in all, 11 of them income and 1 expense.
        int[] counts = {12, 11, 1};
        for (int tab = 0; tab < 3; tab++) {
            pager.setCurrentItem(tab);
            TestServer.idleHttp();
            RecyclerView rv = (RecyclerView) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView();
            // Scrolling to the last row makes the list ask for the next page. Idling then lets
            // that page arrive before the count is checked.
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            TestServer.idleHttp();
            // Scrolls back to the top so that position 0 has a holder for the score check that
            // follows.
            rv.scrollToPosition(0);
            TestServer.idleHttp();
            assertEquals(counts[tab], rv.getAdapter().getItemCount());
            // On the first two tabs the newest added record, +8, must come first. The expense tab
            // holds only the -300 record.
            assertEquals(tab == 2 ? "-300" : "+8", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tvScore));
        }
        a.findViewById(R.id.duihuan).performClick();
        assertEquals(ActivityScoreProductList.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void mallPagesToTheEndRefreshesAndReloadsOnReturn() {
        JSONArray products = server.store().getJSONArray("score_products");
        for (int i = 4; i <= 12; i++) {
            products.add(new JSONObject().fluentPut("id", String.valueOf(100 + i)).fluentPut("product_id", "1")
                    .fluentPut("title", "兑换品" + i).fluentPut("img", "").fluentPut("price", "100"));
        }
        ActivityController<ActivityScoreProductList> c = Robolectric.buildActivity(ActivityScoreProductList.class).setup();
        ActivityScoreProductList a = c.get();
        TestServer.idleHttp();
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        assertEquals("1200", text(a.getWindow().getDecorView(), R.id.tvScore));
        List<String> shown = titles(rv);
        assertEquals(12, new HashSet<>(shown).size());
        assertEquals(Arrays.asList("茶具礼盒套装", "兑换品12"), Arrays.asList(shown.get(0), shown.get(11)));
        assertEquals("500积分", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tvScore));

        // Edits the store behind the screen. Only a reload on resume can bring the new title into
        // the list.
        products.getJSONObject(0).put("title", "新茶具");
        c.pause().resume();
        TestServer.idleHttp();
        shown = titles(rv);
        // Still 12 distinct titles, so the reload replaces the list instead of appending to it.
        assertEquals(12, new HashSet<>(shown).size());
        assertEquals("新茶具", shown.get(0));

        products.add(new JSONObject().fluentPut("id", "113").fluentPut("product_id", "1").fluentPut("title", "兑换品13"));
        // A pull-down refresh has to fetch the thirteenth product and leave the list visible.
        a.onRefresh();
        TestServer.idleHttp();
        assertEquals(13, new HashSet<>(titles(rv)).size());
        assertEquals(View.VISIBLE, rv.getVisibility());
    }

    @Test
    public void unreachableServerStopsTheLoaderSaysSoAndKeepsTheMallList() {
        for (int i = 4; i <= 12; i++) {
            server.store().getJSONArray("score_products").add(new JSONObject().fluentPut("id", String.valueOf(100 + i))
                    .fluentPut("product_id", "1").fluentPut("title", "兑换品" + i));
        }
        // BASE_URL is static, so it must be restored in this test or every later request in this
        // JVM keeps failing.
        String base = Constant.BASE_URL;
        // Port 1 on loopback has nothing listening, so every request fails to connect.
        Constant.BASE_URL = "http://127.0.0.1:1/";
        Activity a = null;
        // Each screen has to close its loading dialog and show the same connection-failure toast.
        // The toast is reset first so an earlier screen's toast cannot satisfy the check.
        for (Class<? extends Activity> screen : Arrays.asList(ActivityMyScore.class, ActivityWyqProductDetail.class, ActivityScoreProductList.class)) {
            ShadowToast.reset();
            a = Robolectric.buildActivity(screen).setup().get();
            TestServer.idleHttp();
            assertFalse(screen.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
            assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        }
        ActivityScoreProductList mall = (ActivityScoreProductList) a;
        RecyclerView rv = mall.findViewById(R.id.recyclerview);
        // A failed refresh must not hide the list.
        mall.onRefresh();
        TestServer.idleHttp();
        assertEquals(View.VISIBLE, rv.getVisibility());
        // The refresh request is built while the real URL is set, so its first page arrives.
        // Switching back before idling makes any later page request fail.
        Constant.BASE_URL = base;
        mall.onRefresh();
        Constant.BASE_URL = "http://127.0.0.1:1/";
        ShadowToast.reset();
        TestServer.idleHttp();
        // One page of 10 items is shown, and the failure of the follow-up request is reported with
        // the toast.
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mallLinksOpenHistoryRulesBannerAndProduct() {
        ActivityScoreProductList a = Robolectric.buildActivity(ActivityScoreProductList.class).setup().get();
        TestServer.idleHttp();
        a.findViewById(R.id.relHistory).performClick();
        assertEquals(ActivityWyqScoreHistory.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.scoreTips).performClick();
        Intent web = next(a);
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        // Only the end of the URL is checked, so the test does not depend on the base URL.
        assertTrue(web.getStringExtra("url").endsWith("/h5/page?name=score_rule"));
        firstImage(a.findViewById(R.id.banner)).performClick();
        Intent banner = next(a);
        assertEquals(ActivityProductDetail.class.getName(), banner.getComponent().getClassName());
        assertEquals("15", banner.getStringExtra("id"));
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = next(a);
        assertEquals(ActivityWyqProductDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("id"));
    }

    /**
     * A null token logs out first. Any other token logs that user in before the detail screen for
     * that id is built.
     */
    private ActivityWyqProductDetail detail(String token, String id) {
        if (token == null) {
            UserUntil.OutLogin(app);
        } else {
            TestServer.login(app, token);
        }
        Intent intent = new Intent(app, ActivityWyqProductDetail.class).putExtra("id", id);
        ActivityWyqProductDetail a = Robolectric.buildActivity(ActivityWyqProductDetail.class, intent).setup().get();
        TestServer.idleHttp();
        return a;
    }

    @Test
    public void detailShowsThePointsPriceAndExchangeNeedsEnoughPoints() {
        ActivityWyqProductDetail a = detail("tok-u2", "103");
        View v = a.getWindow().getDecorView();
        assertEquals(Arrays.asList("茉莉花茶", "¥300", "¥0+300积分", "100", "40"), Arrays.asList(text(v, R.id.title),
                text(v, R.id.tvmPrice), text(v, R.id.tvoldmoney), text(v, R.id.tvShengyu), text(v, R.id.tvoldbuy)));
        assertTrue("300 points reach a price of 300", a.findViewById(R.id.tvBuy).isEnabled());
        assertFalse(detail("tok-u2", "101").findViewById(R.id.tvBuy).isEnabled());
        assertTrue(detail(null, "101").findViewById(R.id.tvBuy).isEnabled());
    }

    @Test
    public void exchangeKeepsTheQuantityInStockAndOpensConfirmOrder() {
        ActivityWyqProductDetail a = detail("tok-u1", "101");
        a.findViewById(R.id.tvBuy).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // btnL lowers the quantity, and at the minimum it only shows a toast.
        d.findViewById(R.id.btnL).performClick();
        assertEquals("不能再少了", ShadowToast.getTextOfLatestToast());
        // Tapping the quantity field opens a second dialog for typing a number. The purchase
        // dialog d stays open underneath.
        d.findViewById(R.id.etNum).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        EditText edit = count.findViewById(R.id.tvCountEdit);
        // Each pair is an input and the toast confirm must show. An empty input is treated like 0.
        for (String[] step : new String[][]{{"21", "库存不足"}, {"0", "购买商品数量不能为0"}, {"", "购买商品数量不能为0"}}) {
            edit.setText(step[0]);
            count.findViewById(R.id.confirm).performClick();
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
        }
        // Subtracting from an empty field or from 0 leaves "0", so the value never goes negative.
        for (String start : new String[]{"", "0"}) {
            edit.setText(start);
            count.findViewById(R.id.linSub).performClick();
            assertEquals("0", edit.getText().toString());
        }
        // Adding to an empty field starts from 0 and gives "1".
        edit.setText("");
        count.findViewById(R.id.linAdd).performClick();
        assertEquals("1", edit.getText().toString());
        edit.setText("20");
        count.findViewById(R.id.confirm).performClick();
        assertFalse(count.isShowing());
        ShadowToast.reset();
        // With 20 chosen, which equals the stock, btnR refuses to go higher.
        d.findViewById(R.id.btnR).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());

        // Once a quantity is set, the confirm row LinOk is shown and the Lin row is hidden.
        assertTrue(d.findViewById(R.id.LinOk).isShown() && !d.findViewById(R.id.Lin).isShown());
        d.findViewById(R.id.btnOk).performClick();
        Intent order = next(a);
        assertEquals(ActivityConfirmOrder.class.getName(), order.getComponent().getClassName());
        // The order opens for product 15 with operate "2", an empty spec id and 20 items. The
        // score passed is the unit price of 500, not multiplied by the quantity.
        assertEquals(Arrays.asList("15", "2", "", "20", "500"), Arrays.asList(order.getStringExtra("id"), order.getStringExtra("operate"),
                order.getStringExtra("specid"), order.getStringExtra("nums"), order.getStringExtra("score")));
    }

    @Test
    public void anActivityProductShowsItsActivityPriceCouponsAndARunningCountdown() {
        ActivityWyqProductDetail a = detail("tok-u1", "102");
        View v = a.getWindow().getDecorView();
        assertEquals(Arrays.asList("¥1500", "¥20+1500积分", "5", "1"), Arrays.asList(text(v, R.id.tvPrice1),
                text(v, R.id.tvOldPrice), text(v, R.id.tvKucun), text(v, R.id.tvBuyNum)));
        assertTrue(v.findViewById(R.id.tvEnd).isShown() && v.findViewById(R.id.llcouopn).isShown());
        CountdownView time = v.findViewById(R.id.tvTime);
        long left = time.getRemainTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A two-hour countdown is 7,200,000 ms, so above 7,190,000 allows 10 s of slack. After 3 s
        // of main-looper time it must have dropped by at least 2 s.
        assertTrue(left > 7190000 && time.getRemainTime() <= left - 2000);
    }

    @Test
    public void normalPriceShareAndShopOpenTheirScreens() {
        ActivityWyqProductDetail a = detail("tok-u1", "101");
        a.findViewById(R.id.tvYuan).performClick();
        Intent product = next(a);
        assertEquals(ActivityProductDetail.class.getName(), product.getComponent().getClassName());
        assertEquals("15", product.getStringExtra("id"));
        a.findViewById(R.id.shangpu).performClick();
        Intent shop = next(a);
        assertEquals(ActivityCompanyIntroduce.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra("id"));
        // The share dialog only has to open. The industry-circle share is then called directly,
        // and it must pass the product id and title to the publish screen.
        a.findViewById(R.id.ivShare).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        a.shareIndustryCircle();
        Intent publish = next(a);
        assertEquals(ActivityFriendCiclePublish.class.getName(), publish.getComponent().getClassName());
        assertEquals(Arrays.asList("product_detail", "15", "茶具礼盒套装"), Arrays.asList(publish.getStringExtra("share_model"),
                publish.getStringExtra("data_id"), publish.getStringExtra("content")));
    }
}
