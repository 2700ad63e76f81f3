/*
 * Runs every home tab test twice, with the server's home_template at "1" and at "2", which mount
 * Fragment1 and HomeFragment1 as the first test asserts. Each run starts the stub server, stores
 * the template, signs out, then launches ActivityMainHome and idles HTTP before reading views. The
 * helpers read rvView in either shape: a vlayout DelegateAdapter whose sub-adapters are the
 * sections, or a plain adapter whose rows hold nested rvSection lists that are bound and laid out
 * by hand. Taps wait just over half a second and report what they start, and pulls are synthetic
 * touch sequences on the refresh view.
 */
package com.quarevex;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.TestServer;
import com.activity.ActivityMainHome;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.amap.api.location.AMapLocationClient;
import com.alibaba.fastjson.JSONArray;
import com.common.Constant;
import com.common.LSharePreference;
import com.common.UserUntil;
import com.module.home1.HomeFragment1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.unionapp.guoye.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab in both variants the start settings choose between. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Set by the runner from templates() to "1" or "2"; it seeds the server and picks the expected
     * results.
     */
    private final String template;
    private StubServer server;

    @ParameterizedRobolectricTestRunner.Parameters(name = "home_template {0}")
    public static Collection<Object[]> templates() {
        // Each inner array is one constructor argument, and the name pattern gives test names such
        // as "home_template 1".
        return Arrays.asList(new Object[][]{{"1"}, {"2"}});
    }

    public HomeTabTest(String template) {
        this.template = template;
    }

    @Before
    public void setUp() {
        server = TestServer.start();
        // Stored before launch, so the settings reply the activity loads carries this run's
        // template.
        server.store().getJSONObject("settings").put("home_template", template);
        // Each run starts signed out; tests that need a user call TestServer.login before
        // launching.
        UserUntil.OutLogin(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private static Activity launch() {
        Activity activity = Robolectric.buildActivity(ActivityMainHome.class).setup().get();
        TestServer.idleHttp();
        return activity;
    }

    /**
     * The first item of each part of the list (HomeFragment1: as the list lays out all its rows;
     * Fragment1: the header's banner, then each section's first item).
     */
    private static List<View> firstItems(Activity activity) {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rvView);
        List<View> items = new ArrayList<>();
        if (rv.getAdapter() instanceof DelegateAdapter) {
            DelegateAdapter adapter = (DelegateAdapter) rv.getAdapter();
            // A 1080 by 20000 frame is tall enough for every row to become a child. A child is
            // taken whenever the sub-adapter that owns its position differs from the previous
            // child's: with children 0 to 2 in one section and child 3 in the next, children 0 and
            // 3 are taken. Each taken item must have a height.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 20000);
            Object part = null;
            for (int i = 0; i < rv.getChildCount(); i++) {
                Object next = adapter.findAdapterByPosition(rv.getChildAdapterPosition(rv.getChildAt(i))).second;
                if (next != part) {
                    items.add(rv.getChildAt(i));
                    assertTrue(rv.getChildAt(i).getHeight() > 0);
                }
                part = next;
            }
        } else {
            // In the plain layout the banner is found by id and may be absent. Position 0 is
            // skipped, and each later row is bound outside the list; it adds the first item of its
            // inner rvSection only when that list is visible.
            View banner = activity.findViewById(R.id.banner);
            if (banner != null) {
                items.add(banner);
            }
            for (int i = 1; i < rv.getAdapter().getItemCount(); i++) {
                RecyclerView inner = (RecyclerView) bind(rv, rv.getAdapter(), i).findViewById(R.id.rvSection);
                if (inner.getVisibility() == View.VISIBLE) {
                    items.add(bind(inner, inner.getAdapter(), 0));
                }
            }
        }
        return items;
    }

    /** Binds the item and lays it out in the window (where a pager fills its pages). */
    private static View bind(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        // Binding through the adapter directly reaches positions the list has not laid out itself.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        View view = holder.itemView;
        ((ViewGroup) parent.getRootView().findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(1080, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The view was just added to the activity's content so that it is attached to a window. It
        // is measured at exactly 1080 wide with unbounded height and is never removed, so every
        // call leaves one more view in the content.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    private static List<String> texts(View view, List<String> out) {
        // Only visible views are read, so a hidden group hides its whole subtree. Non-empty texts
        // are collected depth first in child order, which the exact list expected for template 2
        // depends on.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View item : firstItems(activity)) {
            texts(item, texts);
        }
        return texts;
    }

    /** Taps the view; gives the screen it starts (or the action it starts), else null. */
    private static String tap(View view) {
        try {
            Thread.sleep(510); // taps closer than half a second apart are dropped
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so an intent from an earlier step
        // that was never read would be returned here instead of this tap's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // An explicit intent gives its class name, with the greedy regex stripping the package, so
        // "com.activity.ActivityLogin" becomes "ActivityLogin". An implicit one gives action and
        // data, such as the call action followed by "tel:4000000000".
        return intent.getComponent() == null ? intent.getAction() + " " + intent.getData() : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    private static List<String> taps(Activity activity, int... ids) {
        List<String> started = new ArrayList<>();
        for (int id : ids) {
            started.add(tap(activity.findViewById(id)));
        }
        return started;
    }

    /** The first view in the tree, depth first, that reacts to a tap. */
    private static View clickable(View view) {
        // A hidden view and everything below it count as untappable. Otherwise a view with a click
        // listener is chosen over its children, and children are searched in order; the loop
        // condition holds the instanceof test, so leaf views skip the loop.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int rows(Activity activity) {
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(R.id.rvView)).getAdapter();
        // The load-more test expects either count to grow by one per loaded page.
        return adapter instanceof DelegateAdapter ? ((DelegateAdapter) adapter).getAdaptersCount() : adapter.getItemCount();
    }

    /** Pulls the list down at its top, or up at its end, and waits for the reply. */
    private static void pull(Activity activity, boolean up) {
        drag(activity, up);
        TestServer.idleHttp();
    }

    /** Pulls the list down at its top, or up at its end; the reply waits for the main looper. */
    private static void drag(Activity activity, boolean up) {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rvView);
        // Scrolls to the last or the first item and idles 100 ms, so the list rests at that end
        // before the gesture starts.
        rv.scrollToPosition(up ? rv.getAdapter().getItemCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View refresh = activity.findViewById(R.id.refresh);
        long t = SystemClock.uptimeMillis();
        int sign = up ? -1 : 1;
        // One gesture: down at y 300, a move of 100 px and an up 200 px from the start, all
        // sharing downTime t with event times 10 ms apart. A sign of -1 moves the finger upward,
        // which asks for the next page.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300 + sign * 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300 + sign * 200, 0));
    }

    private String title(int product) {
        return server.store().getJSONArray("products").getJSONObject(product).getString("title");
    }

    @Test
    public void launcherShowsTheFeedOfItsTemplate() {
        Activity activity = launch();
        Object tab = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(template.equals("2") ? HomeFragment1.class : Fragment1.class, tab.getClass());
        List<String> texts = texts(activity);
        // Texts common to both variants are checked loosely. Template 2 then checks the whole
        // sequence in order, repeats included, while template 1 only checks that its extra section
        // texts are present.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("全部商品", "春茶上市，欢迎选购", "拼团特惠", "西湖龙井绿茶", "¥98.00")));
        if (template.equals("2")) {
            assertEquals(Arrays.asList("全部商品", "春茶上市，欢迎选购", "商家橱窗", "行业资讯", "热销好物", "西湖龙井绿茶", "¥98.00",
                    "野生蜂蜜", "¥182.40", "拼团特惠", "为你推荐", "西湖龙井绿茶", "西湖龙井绿茶", "¥98.00"), texts);
        } else {
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList("低至五折", "招贤纳士", "今年春茶产量回升", "名优茶叶")));
        }
        assertEquals("搜索商品", ((TextView) activity.findViewById(R.id.tvSou)).getText().toString());
    }

    @Test
    public void pullToRefreshReloadsAndLoadMoreAppendsPagesUntilTheEnd() {
        Activity activity = launch();
        int rows = rows(activity);
        // Retitling product 0 shows that the pull really reloads: the row count must stay the same
        // while the new title appears.
        server.store().getJSONArray("products").getJSONObject(0).put("title", "新茶上架");
        pull(activity, false);
        assertEquals(rows, rows(activity));
        assertTrue(texts(activity).contains("新茶上架"));
        // One pull up adds one row holding product 10's title, so index 10 starts the second page.
        pull(activity, true);
        assertEquals(rows + 1, rows(activity));
        assertTrue(texts(activity).contains(title(10)));
        pull(activity, true);
        pull(activity, true);
        // Of the two pulls only one adds a row, for rows + 2 in all, bringing product 20's title.
        assertEquals(rows + 2, rows(activity));
        assertTrue(texts(activity).contains(title(20)));
        // past the last page load-more is off: a further pull asks nothing (with no server it would fail)
        TestServer.stop();
        pull(activity, true);
        assertEquals(View.GONE, activity.findViewById(R.id.layout).getVisibility());
        TestServer.start();
    }

    @Test
    public void aFailedLoadShowsTheRetryPanelAndRetryLoads() {
        // The server is stopped before launch, so no settings reply arrives; the template is also
        // written to the local preference so this run keeps its own variant.
        LSharePreference.getInstance(RuntimeEnvironment.getApplication()).setString("home_template", template);
        TestServer.stop();
        Activity activity = launch();
        View panel = activity.findViewById(R.id.layout);
        // With no server the first load fails and the retry panel shows; after the restart, btn_ok
        // loads again and the panel hides.
        assertEquals(View.VISIBLE, panel.getVisibility());
        TestServer.start();
        activity.findViewById(R.id.btn_ok).performClick();
        TestServer.idleHttp();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(texts(activity).contains("全部商品"));

        // a refresh fails, then a pull up asks for the first page again (not page 2 on an empty list)
        TestServer.stop();
        pull(activity, false);
        assertEquals(View.VISIBLE, panel.getVisibility());
        TestServer.start();
        pull(activity, true);
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(texts(activity).contains("全部商品"));
    }

    @Test
    public void whileARefreshRunsTheListScrollsAndTheToolbarSlotsOpenNothing() {
        Activity activity = launch();
        // drag leaves the refresh request unanswered. Scrolling 5000 px and tapping the search
        // slot while it runs must start nothing, and once the reply is idled the list still shows
        // its items.
        drag(activity, false);
        activity.findViewById(R.id.rvView).scrollBy(0, 5000);
        assertEquals(null, tap(activity.findViewById(R.id.tvSou)));
        TestServer.idleHttp();
        assertTrue(texts(activity).contains("全部商品"));
    }

    @Test
    public void toolbarSlotsOpenTheScreenOfTheirHrefModel() {
        Activity activity = launch();
        // Signed out, the four slots open the map, search, login and scanner screens.
        assertEquals(Arrays.asList("ActivityOverlayMap", "ActivitySearchNew", "ActivityLogin", "CaptureActivity"),
                taps(activity, R.id.llLoc, R.id.tvSou, R.id.r_ivmessage, R.id.ivZxing));

        JSONArray slots = server.store().getJSONObject("home_navigation").getJSONArray("navigation_items");
        // Slots 0 and 1 of the store's navigation items drive llLoc and tvSou, as the second
        // launch shows once their href_model changes.
        slots.getJSONObject(0).put("href_model", "message");
        slots.getJSONObject(1).put("href_model", "cart");
        TestServer.login(RuntimeEnvironment.getApplication(), "tok-u2");
        activity = launch();
        // Signed in as u2 after a relaunch, the message icon starts no screen; after HTTP idles a
        // popup window is showing instead.
        assertEquals(Arrays.asList("ActivityMyMessage", "ActivityShoppingCar", null),
                taps(activity, R.id.llLoc, R.id.tvSou, R.id.r_ivmessage));
        TestServer.idleHttp();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void signInBarOpensThePopupThatSignsInShowsTheRulesTogglesTheReminderAndOpensMyPoints() {
        TestServer.login(RuntimeEnvironment.getApplication(), "tok-u2");
        // User u2 gets no sign-in bar, and u1 does.
        assertEquals(View.GONE, launch().findViewById(R.id.relBottom).getVisibility());
        TestServer.login(RuntimeEnvironment.getApplication(), "tok-u1");
        Activity activity = launch();
        View bar = activity.findViewById(R.id.relBottom);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Tapping the bar signs in: the bar hides, a popup lists seven daily rules starting at
        // "第1天", and the toast reports the points and the streak.
        tap(bar);
        TestServer.idleHttp();
        assertEquals(View.GONE, bar.getVisibility());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("签到成功，获得5积分，已连续签到1天", ShadowToast.getTextOfLatestToast());
        View view = popup.getContentView();
        RecyclerView rules = (RecyclerView) view.findViewById(R.id.recyclerview);
        assertEquals(7, rules.getAdapter().getItemCount());
        assertEquals("第1天", ((TextView) rules.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        TextView remind = (TextView) view.findViewById(R.id.tvCheckbox);
        assertEquals("已设置签到提醒", remind.getText().toString());

        // The first toggle succeeds: the label flips, and the server stores remind "0" for its
        // first user.
        view.findViewById(R.id.btnTips).performClick();
        TestServer.idleHttp();
        assertEquals("已关闭签到提醒", remind.getText().toString());
        assertEquals("0", server.store().getJSONArray("users").getJSONObject(0).getString("remind"));
        // Nothing listens on port 1 of the loopback address, so the next toggle fails. No dialog
        // is left showing, the network error toast appears and the label keeps its value. BASE_URL
        // is not restored in this test.
        Constant.BASE_URL = "http://127.0.0.1:1/";
        view.findViewById(R.id.btnTips).performClick();
        TestServer.idleHttp();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("已关闭签到提醒", remind.getText().toString());
        // myScore opens the points screen and closes the popup.
        assertEquals("ActivityMyScore", tap(view.findViewById(R.id.myScore)));
        assertFalse(popup.isShowing());
    }

    @Test
    public void theLocationFillsTheCityAndKeepsThePosition() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The granted fine location permission and the enabled GPS provider let the location
        // client ask for updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity activity = launch();
        // the place the location client's geocoder will name
        Object tab = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
        // Reflection reaches the fragment's private mLocationClient and that client's private
        // geocoder, so the shadow Geocoder can answer with locality 杭州市.
        Field client = tab.getClass().getDeclaredField("mLocationClient");
        Field geocoder = AMapLocationClient.class.getDeclaredField("geocoder");
        client.setAccessible(true);
        geocoder.setAccessible(true);
        Address address = new Address(Locale.CHINA);
        address.setLocality("杭州市");
        shadowOf((Geocoder) geocoder.get(client.get(tab))).setFromLocation(Collections.singletonList(address));

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.26);
        here.setLongitude(120.16);
        // The simulated GPS fix reaches the client's listener. After the main looper idles, the
        // label shows the city without its trailing 市, and latitude and longitude are saved as
        // text under "locLat" and "loclng".
        shadowOf(manager).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("杭州", ((TextView) activity.findViewById(R.id.tvLoc)).getText().toString());
        assertEquals("30.26", LSharePreference.getInstance(app).getString("locLat"));
        assertEquals("120.16", LSharePreference.getInstance(app).getString("loclng"));
    }

    @Test
    public void eachSectionsItemOpensTheScreenOfItsHrefModel() {
        TestServer.login(RuntimeEnvironment.getApplication(), "tok-u1");
        // the carousel's first entry: a model a section entry opens
        server.store().getJSONArray("home_sections").getJSONObject(0).getJSONArray("section_datas").getJSONObject(0).put("href_model", "need_list");
        Activity activity = launch();
        List<String> started = new ArrayList<>();
        for (View item : firstItems(activity)) {
            // The first tappable view of each first item is tapped. When that starts nothing and
            // the latest dialog is an AlertDialog, its positive button is pressed and what that
            // starts is recorded instead. Items with no tappable view add no entry.
            View target = clickable(item);
            if (target != null) {
                String screen = tap(target);
                if (screen == null && ShadowDialog.getLatestDialog() instanceof AlertDialog) {
                    screen = tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
                }
                started.add(screen);
            }
        }
        // Template 2 expects seven entries and template 1 expects fourteen; in both the first is
        // the need_list entry set above.
        assertEquals(template.equals("2")
                        ? Arrays.asList("ActivityAskToBuyClassify", "ActivityProduct", "ActivityInformationsDetails", "ActivityCompanyIntroduce",
                        "ActivityProductDetail", "ActivityTimelimit", "ActivityProductDetail")
                        : Arrays.asList("ActivityAskToBuyClassify", "ActivityProduct", "ActivityInformationsDetails", "ActivityTimelimit",
                        "ActivityTimelimit", Intent.ACTION_CALL + " tel:4000000000", "ActivityInformationsDetails", "ActivityCategoryProduct",
                        "ActivityCategoryProduct", "ActivityProductDetail", "ActivityCompanyIntroduce", "ActivityProductDetail",
                        "ActivityTimelimit", "ActivityProductDetail"),
                started);
    }

    @Test
    public void aServicePhoneEntryCallsTheNumberInItsDataId() {
        JSONArray sections = server.store().getJSONArray("home_sections");
        for (int i = 0; i < 2; i++) { // the carousel and the table
            // fluentPut returns the object so put can chain, and the loop index ends each id:
            // "4000000000" for the carousel, "4000000001" for the table.
            sections.getJSONObject(i).getJSONArray("section_datas").getJSONObject(0).fluentPut("href_model", "service_phone").put("data_id", "400000000" + i);
        }
        List<View> items = firstItems(launch());
        // The first two items must each start a call to the number set for their own section, in
        // order.
        assertEquals(Intent.ACTION_CALL + " tel:4000000000", tap(clickable(items.get(0))));
        assertEquals(Intent.ACTION_CALL + " tel:4000000001", tap(clickable(items.get(1))));
    }
}
