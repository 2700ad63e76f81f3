/*
 * Robolectric tests for the category product list and the search screen, which shows the same
 * list, run against a stub server restarted for every test. Helpers build the category screen for
 * a category id and wait for its first page. They read the titles by binding every adapter
 * position, and they fake a pull-up gesture to ask for the next page. The tests cover paging, the
 * four sort controls with their highlight and arrow icons, the grid and list switch, search
 * filtering, opening a product, and recovery from a stopped server or an error response.
 */
package com.quarevex;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.TestServer;
import com.activity.ActivityCategoryProduct;
import com.activity.ActivityProductDetail;
import com.activity.ActivitySearchNew;
import com.adapter.SecondaryClassifyListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.unionapp.guoye.R;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentCategoryProductTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Waits for HTTP so that the first page is in the list when this returns.
     */
    private static Activity category(String cid) {
        Intent intent = new Intent().putExtra("cid", cid).putExtra("title", "茶叶");
        Activity activity = Robolectric.buildActivity(ActivityCategoryProduct.class, intent).setup().get();
        TestServer.idleHttp();
        return activity;
    }

    /** The titles the list shows, in order. */
    private static List<String> titles(Activity activity) {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rvProduct);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
            rv.getAdapter().bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /**
     * The main looper is idled first so that the click's posted work sends its request before HTTP
     * is idled.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.idleHttp();
    }

    /** Scrolls the list to its end and pulls up there. */
    private static void pullUp(Activity activity) {
        ViewGroup refresh = (ViewGroup) activity.findViewById(R.id.refresh);
        refresh.getChildAt(0).scrollTo(0, 100000);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void pagesStopAtAnEmptyPageAndASortStartsAgainAtPageOne() {
        // Category 1 is expected to have 15 products. The first page holds 10 and the second holds
        // 5.
        Activity activity = category("1");
        assertEquals(10, titles(activity).size());
        assertTrue(titles(activity).get(0).contains("茶"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivCarousel).getVisibility());

        pullUp(activity);
        TestServer.idleHttp();
        assertEquals(15, titles(activity).size());
        // The third page is empty, so the count stays at 15.
        pullUp(activity);
        TestServer.idleHttp();
        assertEquals(15, titles(activity).size());
        // After an empty page, pulling up must not start another load or show the loading dialog.
        pullUp(activity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A sort reloads from page one, so only 10 rows remain.
        click(activity, R.id.llPrice);
        assertEquals(10, titles(activity).size());
        assertEquals("黄山毛峰茶", titles(activity).get(0));
    }

    @Test
    public void eachSortOrdersTheListAndHighlightsItsLabel() {
        Activity activity = category("1");
        // Each row gives the control to tap, the label that must be highlighted, the arrow to
        // check, its expected icon, and the first two titles. Tapping the same control twice flips
        // ic_tops to ic_downs. The default sort, tvcommon, leaves the news arrow on ic_topvsdowns.
        Object[][] cases = {
                {R.id.llPrice, R.id.tvprice, R.id.ivprice, R.mipmap.ic_tops, "黄山毛峰茶", "正山小种红茶"},
                {R.id.llPrice, R.id.tvprice, R.id.ivprice, R.mipmap.ic_downs, "君山银针茶", "信阳毛尖茶"},
                {R.id.llClick, R.id.tvclick, R.id.ivclick, R.mipmap.ic_tops, "西湖龙井绿茶", "白毫银针白茶"},
                {R.id.llClick, R.id.tvclick, R.id.ivclick, R.mipmap.ic_downs, "六安瓜片茶", "黄山毛峰茶"},
                {R.id.llNews, R.id.tvnews, R.id.ivnews, R.mipmap.ic_tops, "西湖龙井绿茶", "凤凰单丛茶"},
                {R.id.llNews, R.id.tvnews, R.id.ivnews, R.mipmap.ic_downs, "六安瓜片茶", "正山小种红茶"},
                {R.id.tvcommon, R.id.tvcommon, R.id.ivnews, R.mipmap.ic_topvsdowns, "西湖龙井绿茶", "安溪铁观音茶"},
        };
        int highlight = activity.getResources().getColor(R.color.app_btn);
        for (Object[] c : cases) {
            click(activity, (int) c[0]);
            assertEquals(c[4] + "," + c[5], titles(activity).get(0) + "," + titles(activity).get(1));
            // Exactly one label, the one for the current sort, has the app_btn color.
            for (int label : new int[]{R.id.tvcommon, R.id.tvprice, R.id.tvclick, R.id.tvnews}) {
                assertEquals(label == (int) c[1], ((TextView) activity.findViewById(label)).getCurrentTextColor() == highlight);
            }
            ImageView arrow = (ImageView) activity.findViewById((int) c[2]);
            assertEquals((int) c[3], shadowOf(arrow.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void gridAndListSwapTheAdapter() {
        Activity activity = category("1");
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rvProduct);
        ImageView icon = (ImageView) activity.findViewById(R.id.ivgrid);
        // The first tap switches to the list adapter and the ic_lines icon. A second tap switches
        // back.
        click(activity, R.id.llgrid);
        assertTrue(rv.getAdapter() instanceof SecondaryClassifyListAdapter);
        assertEquals(R.mipmap.ic_lines, shadowOf(icon.getDrawable()).getCreatedFromResId());
        click(activity, R.id.llgrid);
        assertFalse(rv.getAdapter() instanceof SecondaryClassifyListAdapter);
        assertEquals(R.mipmap.ic_grids, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aSearchShowsMatchesAndASortKeepsIt() {
        Activity activity = Robolectric.buildActivity(ActivitySearchNew.class, new Intent().putExtra("type", "product")).setup().get();
        TestServer.idleHttp();
        ((TextView) activity.findViewById(R.id.et_search)).setText("红");
        click(activity, R.id.tv_search);
        assertEquals(5, titles(activity).size());
        click(activity, R.id.llPrice);
        List<String> titles = titles(activity);
        assertEquals(5, titles.size());
        assertEquals("正山小种红茶", titles.get(0));
        for (String title : titles) {
            assertTrue(title.contains("红"));
        }
    }

    @Test
    public void aProductTapOpensItsDetail() {
        // Category 2's second row is product 17.
        Activity activity = category("2");
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rvProduct);
        rv.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityProductDetail.class.getName(), started.getComponent().getClassName());
        assertEquals("17", started.getStringExtra("id"));
    }

    @Test
    public void aFailedRequestShowsRetryAndRetryLoads() {
        // The server is stopped before the screen is built, so the first request fails and the
        // retry panel is shown.
        TestServer.stop();
        Activity activity = category("1");
        View panel = activity.findViewById(R.id.include).findViewById(R.id.layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        TestServer.start();
        // The retry button must hide the panel and load the first page again.
        click(activity, R.id.btn_ok);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(10, titles(activity).size());
    }

    @Test
    public void aServerErrorShowsItsHintEndsTheLoaderAndKeepsTheList() {
        Activity activity = category("1");
        // a product the server cannot read: it answers with an error code
        server.store().getJSONArray("products").getJSONObject(0).remove("title");
        // The failed sort request has to show the error toast and close the loading dialog while
        // the 10 rows stay on screen.
        click(activity, R.id.llPrice);
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10, titles(activity).size());
    }
}
