/*
 * Drives the product detail screen against the test server's products. setUp logs out and clears
 * "index_template", so each test starts anonymous on the default layout, and tests that need a
 * user log in as "tok-u1". open builds the activity for a product id and waits for HTTP;
 * specDialog opens the spec chooser, and tag, text and click act on dialog views. Tests cover
 * price blocks, layouts per template, spec choice, quantity limits, buying, the cart, collecting,
 * sharing, chat, calls, linked screens, routing of web-view links and the back key. Several tests
 * edit the server's store in place before reopening a product.
 */
package com.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.TestServer;
import com.alibaba.fastjson.JSONObject;
import com.common.Constant;
import com.common.LSharePreference;
import com.common.UserUntil;
import com.custom.TagGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.unionapp.guoye.R;

import java.util.Arrays;

import cn.iwgang.countdownview.CountdownView;
import io.rong.imkit.ConversationActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityProductDetailTest {
    /**
     * Kept so tests can read the server's store and change it before reopening a product.
     */
    private StubServer server;
    private Context app;

    @Before
    public void setUp() {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // Starting logged out is what sends product 4 to the login screen in the first test.
        UserUntil.OutLogin(app);
        // An empty template gives the default layout the other tests rely on.
        LSharePreference.getInstance(app).setString("index_template", "");
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private ActivityProductDetail open(String id) {
        Intent intent = new Intent(app, ActivityProductDetail.class).putExtra("id", id);
        ActivityProductDetail a = Robolectric.buildActivity(ActivityProductDetail.class, intent).setup().get();
        // Waits for the detail request, so views are filled before tests read them.
        TestServer.idleHttp();
        return a;
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    private static void tag(Dialog d, int group, int index) {
        ((TagGroup) d.findViewById(group)).getTagViewAt(index).performClick();
    }

    /**
     * The latest dialog is taken as the spec chooser, so no other dialog may have opened since the
     * click.
     */
    private Dialog specDialog(ActivityProductDetail a) {
        a.findViewById(R.id.tvChooseguige).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Each call consumes one started intent and returns null when none is left, which the buy test
     * relies on.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void eachActivityStatusShowsItsPriceBlock() {
        // Product 1 has a plain price with the original price label and no activity block.
        ActivityProductDetail a = open("1");
        assertEquals("¥98.00", ((TextView) a.findViewById(R.id.tvmPrice)).getText().toString());
        assertEquals("原价：￥128.00", ((TextView) a.findViewById(R.id.tvoldmoney)).getText().toString());
        assertEquals(View.GONE, shown(a, R.id.llactivity));

        // Product 2 is in an activity: the plain price is hidden and a countdown shows just under
        // 24 hours (86,400,000 ms); the lower bound of 86,000,000 leaves about 400 seconds of
        // slack.
        a = open("2");
        assertEquals(View.VISIBLE, shown(a, R.id.llactivity));
        assertEquals(View.GONE, shown(a, R.id.tvmPrice));
        assertEquals(View.VISIBLE, shown(a, R.id.tvEnd));
        long left = ((CountdownView) a.findViewById(R.id.tvTime)).getRemainTime();
        assertTrue(left > 86000000L && left <= 86400000L);

        // For an anonymous user, product 4 sends to the login screen and closes the detail.
        a = open("4");
        assertEquals(ActivityLogin.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());

        TestServer.login(app, "tok-u1");
        // Product 3 shows a web block whose url carries the product id and the current token.
        a = open("3");
        View url = a.findViewById(R.id.includeUrl);
        assertEquals(View.VISIBLE, url.findViewById(R.id.llItem).getVisibility());
        assertTrue(shadowOf((WebView) url.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/h5/product?id=3&token=tok-u1"));
    }

    @Test
    public void eachTemplateShowsItsLayout() {
        // Rows are templates 1 to 4; columns are the visibility of the buy button, spec chooser,
        // company block and alternate company layout, in the order of got below, so template 2
        // hides buying and choosing and template 4 swaps the company layout.
        int[][] expected = {
                {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE},
                {View.GONE, View.GONE, View.VISIBLE, View.GONE},
                {View.VISIBLE, View.VISIBLE, View.GONE, View.GONE},
                {View.GONE, View.VISIBLE, View.GONE, View.VISIBLE}};
        for (int t = 1; t <= 4; t++) {
            LSharePreference.getInstance(app).setString("index_template", String.valueOf(t));
            ActivityProductDetail a = open("1");
            int[] got = {shown(a, R.id.tvBuy), shown(a, R.id.tvChooseguige), shown(a, R.id.llCompany), shown(a, R.id.llLayoutCompany)};
            // The message names the template whose row failed.
            assertTrue("template " + t, Arrays.equals(expected[t - 1], got));
        }
    }

    @Test
    public void choosingSpecsUpdatesTypePriceAndStock() {
        Dialog d = specDialog(open("1"));
        // Product 1 has two spec groups, tagGroup and tagTop; the prompt lists the groups still
        // unchosen, and once both are chosen it names both and shows that combination's price and
        // stock.
        assertEquals("请选择 款式 规格", text(d, R.id.tvType));
        tag(d, R.id.tagGroup, 0);
        assertEquals("请选择 规格", text(d, R.id.tvType));
        tag(d, R.id.tagTop, 1);
        assertEquals("已选择'明前' '250g'", text(d, R.id.tvType));
        assertEquals("￥388.00", text(d, R.id.tvSize));
        assertEquals("库存：8", text(d, R.id.tvNum));

        // Product 5 has a single group, so tagTop is hidden and choosing index 1 alone sets price
        // 69.00 and stock 40; closing the dialog writes the choice into tvChooseguige.
        ActivityProductDetail a = open("5");
        d = specDialog(a);
        assertEquals(View.GONE, d.findViewById(R.id.tagTop).getVisibility());
        tag(d, R.id.tagGroup, 1);
        assertEquals("￥69.00", text(d, R.id.tvSize));
        assertEquals("库存：40", text(d, R.id.tvNum));
        click(d, R.id.btnClose);
        assertTrue(((TextView) a.findViewById(R.id.tvChooseguige)).getText().toString().contains("袋装"));
    }

    @Test
    public void quantityStaysWithinOneAndTheStock() {
        Dialog d = specDialog(open("5"));
        // Opening the quantity editor before a spec is chosen is refused with a toast.
        click(d, R.id.etNum);
        assertEquals("请先选择规格", ShadowToast.getTextOfLatestToast());
        tag(d, R.id.tagGroup, 0);
        // The minus button at quantity 1 refuses with a toast, so quantity never drops below 1.
        click(d, R.id.btnL);
        assertEquals("不能再少了", ShadowToast.getTextOfLatestToast());

        // The spec at index 0 has stock 15: 16 is refused as over stock, 0 is refused, and 15 is
        // accepted.
        click(d, R.id.etNum);
        Dialog count = ShadowDialog.getLatestDialog();
        EditText edit = (EditText) count.findViewById(R.id.tvCountEdit);
        edit.setText("16");
        click(count, R.id.confirm);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        edit.setText("0");
        click(count, R.id.confirm);
        assertEquals("购买商品数量不能为0", ShadowToast.getTextOfLatestToast());
        edit.setText("15");
        // At 15 the plus button leaves 15, matching the stock ceiling.
        click(count, R.id.linAdd);
        assertEquals("15", edit.getText().toString());
        click(count, R.id.confirm);
        assertFalse(count.isShowing());
        assertEquals("15", text(d, R.id.etNum));
        // Resetting makes the next assertion prove that btnR itself produced the message.
        ShadowToast.reset();
        click(d, R.id.btnR);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("15", text(d, R.id.etNum));

        click(d, R.id.etNum);
        // An empty field becomes 1 with either button, while minus leaves 0 as 0.
        edit.setText("");
        click(count, R.id.linSub);
        assertEquals("1", edit.getText().toString());
        edit.setText("0");
        click(count, R.id.linSub);
        assertEquals("0", edit.getText().toString());
        edit.setText("");
        click(count, R.id.linAdd);
        assertEquals("1", edit.getText().toString());

        // The sixth product, opened next as id 6, gets an empty stock string; plus then reports
        // insufficient stock.
        server.store().getJSONArray("products").getJSONObject(5).put("num", "");
        d = specDialog(open("6"));
        ShadowToast.reset();
        click(d, R.id.btnR);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyAsksForASpecThenOpensConfirmOrder() {
        TestServer.login(app, "tok-u1");
        ActivityProductDetail a = open("1");
        // Buying opens the spec dialog; confirming without a spec toasts and starts nothing.
        a.findViewById(R.id.tvBuy).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        click(d, R.id.btnOk);
        assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));

        // tagGroup 1 then tagTop 0 picks spec 13, and confirm-order receives id 1, nums 1, operate
        // "2" and that spec id.
        tag(d, R.id.tagGroup, 1);
        tag(d, R.id.tagTop, 0);
        click(d, R.id.btnOk);
        Intent order = next(a);
        assertEquals(ActivityConfirmOrder.class.getName(), order.getComponent().getClassName());
        assertEquals(Arrays.asList("1", "1", "2", "13"), Arrays.asList(order.getStringExtra("id"),
                order.getStringExtra("nums"), order.getStringExtra("operate"), order.getStringExtra("specid")));
    }

    @Test
    public void addToCartReachesTheServersCart() {
        TestServer.login(app, "tok-u1");
        ActivityProductDetail a = open("5");
        a.findViewById(R.id.tvGoshop).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Spec index 1 of product 5 is spec 52; one plus click raises quantity from 1 to 2.
        tag(d, R.id.tagGroup, 1);
        click(d, R.id.btnR);
        click(d, R.id.btnOk);
        TestServer.idleHttp();
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        // The new cart line is read at index 1 of the store's carts and records user 1, product 5,
        // spec 52 and quantity 2.
        JSONObject line = server.store().getJSONArray("carts").getJSONObject(1);
        assertEquals(Arrays.asList("1", "5", "52", "2"), Arrays.asList(line.getString("uid"),
                line.getString("product_id"), line.getString("spec_id"), line.getString("nums")));
    }

    @Test
    public void collectAndUncollectChangeIconAndState() {
        TestServer.login(app, "tok-u1");
        ActivityProductDetail a = open("6");
        int before = server.store().getJSONArray("collects").size();
        // Each row holds the toast, collect_code, icon resource and the change in collects from
        // before: the first click collects (40006, filled icon, +1), the second removes it (40005,
        // outline icon, back to before).
        Object[][] steps = {{"收藏成功", "40006", R.mipmap.ic_shoucangs, 1}, {"已取消收藏", "40005", R.mipmap.ic_shoucang, 0}};
        for (Object[] step : steps) {
            a.findViewById(R.id.lshoucang).performClick();
            TestServer.idleHttp();
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            // mEntity is read directly to check the code the screen holds after the response.
            assertEquals(step[1], a.mEntity.getList().getDetail().getCollect_code());
            assertEquals(step[2], shadowOf(a.findViewById(R.id.ivshoucang).getBackground()).getCreatedFromResId());
            assertEquals(before + (int) step[3], server.store().getJSONArray("collects").size());
        }
    }

    @Test
    public void anExpiredLoginSendsToLogin() {
        // An expired token sends to login, closes the detail and clears the stored token to "".
        TestServer.login(app, "tok-expired");
        ActivityProductDetail a = open("1");
        assertEquals(ActivityLogin.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals("", UserUntil.getToken(app));
    }

    @Test
    public void shareOffersTheCircleAndCopiesTheLink() {
        TestServer.login(app, "tok-u1");
        ActivityProductDetail a = open("1");
        a.findViewById(R.id.ivShare).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The Weixin entry is hidden in this test's share dialog.
        assertEquals(View.GONE, d.findViewById(R.id.llWEIXIN).getVisibility());
        // Copy puts the detail's share url on the clipboard.
        click(d, R.id.llCopy);
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(a.mEntity.getList().getDetail().getShareurl(), cm.getPrimaryClip().getItemAt(0).getText().toString());

        WebView web = a.findViewById(R.id.webView);
        // Loading a page with share=1 opens the share dialog; the copied url gets "&token=tok-u1"
        // appended only for pages under BASE_URL, while a page on another host is copied
        // unchanged.
        for (String page : new String[]{"http://other.example/?g=apps&share=1", Constant.BASE_URL + "?g=apps&share=1"}) {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page);
            click(ShadowDialog.getLatestDialog(), R.id.llCopy);
            String copied = cm.getPrimaryClip().getItemAt(0).getText().toString();
            assertEquals(page.startsWith(Constant.BASE_URL) ? page + "&token=tok-u1" : page, copied);
        }

        a.findViewById(R.id.ivShare).performClick();
        // The circle entry starts the publish screen with the product-share extras and three image
        // urls that the publish test shows being prefilled.
        click(ShadowDialog.getLatestDialog(), R.id.llSINA);
        Intent publish = next(a);
        assertEquals(ActivityFriendCiclePublish.class.getName(), publish.getComponent().getClassName());
        assertEquals("product_detail", publish.getStringExtra("share_model"));
        assertEquals("1", publish.getStringExtra("data_id"));
        assertEquals("西湖龙井绿茶", publish.getStringExtra("content"));
        assertEquals(3, publish.getStringArrayListExtra("list").size());
    }

    @Test
    public void chatOpensAConversationWithTheSeller() {
        TestServer.login(app, "tok-u1");
        ActivityProductDetail a = open("1");
        // The service button starts a conversation titled with the seller's name.
        a.findViewById(R.id.kefu).performClick();
        Intent chat = next(a);
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("清风茶业", chat.getStringExtra("title"));
    }

    @Test
    public void callingTheSellerDialsOrSaysNoneIsSet() {
        ActivityProductDetail a = open("1");
        a.findViewById(R.id.relDhzx).performClick();
        // Clicking negativeButton in this dialog places an ACTION_CALL to the company phone.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        Intent call = next(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());

        // The menu item with id 2 dials the same number.
        a.findViewById(R.id.ivFunction).performClick();
        callFromMenu();
        assertEquals("tel:13900000001", next(a).getDataString());

        // With both the company phone and the service phone cleared, reopening and calling from
        // the menu shows the no-phone toast.
        server.store().getJSONArray("companies").getJSONObject(0).put("telephone", "");
        server.store().getJSONObject("settings").put("service_phone", "");
        a = open("1");
        a.findViewById(R.id.ivFunction).performClick();
        callFromMenu();
        assertEquals("暂未开通客服电话", ShadowToast.getTextOfLatestToast());
    }

    private static void callFromMenu() {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the menu item whose id is 2.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(2));
    }

    @Test
    public void couponsReviewsAndRecommendationsOpenTheirScreens() {
        TestServer.login(app, "tok-u1");
        ActivityProductDetail a = open("1");
        // The coupon entry passes the company id "1".
        a.findViewById(R.id.llcouopn).performClick();
        assertEquals("1", next(a).getStringExtra("companyid"));
        a.findViewById(R.id.lpingjia).performClick();
        Intent comment = next(a);
        assertEquals(ActivityProductComment.class.getName(), comment.getComponent().getClassName());
        assertEquals("1", comment.getStringExtra("id"));

        android.support.v7.widget.RecyclerView rv = a.findViewById(R.id.rvProduct);
        // Measured and laid out by hand at width 1000 so the RecyclerView creates view holders;
        // without a layout pass findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rv.layout(0, 0, 1000, rv.getMeasuredHeight());
        // Position 1 of the recommendations is product 3.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = next(a);
        assertEquals(ActivityProductDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("id"));
    }

    @Test
    public void webLinksOpenWhatTheyName() {
        ActivityProductDetail a = open("1");
        WebView web = a.findViewById(R.id.webView);
        String h5 = "http://127.0.0.1/?g=apps";
        // Links in order: login; confirm-order whose "1,11,2,2" becomes id, specid, nums and
        // operate plus type and buy; comments for company 7; company introduction; dial; image
        // click on another host at index 1; and a news page.
        String[] links = {h5 + "&m=login&a=login", h5 + "&type=2&buy=one&m=order&a=confirm=1,11,2,2",
                h5 + "&name=pingjia&company_id=7", h5 + "&name=shangpu&company_id=1", h5 + "&telephone_num=13900000001",
                "http://shopsite.m.shopsite.example/?flag=clickimg&index=1", h5 + "&m=news"};
        Intent[] opened = new Intent[links.length];
        for (int i = 0; i < links.length; i++) {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, links[i]);
            // Taken after each link, so each slot holds only that link's intent, or null.
            opened[i] = next(a);
        }
        assertEquals(ActivityLogin.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(Arrays.asList("1", "11", "2", "2", "2", "one"), Arrays.asList(opened[1].getStringExtra("id"),
                opened[1].getStringExtra("specid"), opened[1].getStringExtra("nums"), opened[1].getStringExtra("operate"),
                opened[1].getStringExtra("type"), opened[1].getStringExtra("buy")));
        assertEquals(ActivityProductComment.class.getName(), opened[2].getComponent().getClassName());
        assertEquals("7", opened[2].getStringExtra("id"));
        assertEquals(ActivityCompanyIntroduce.class.getName(), opened[3].getComponent().getClassName());
        assertEquals(Intent.ACTION_DIAL, opened[4].getAction());
        assertEquals(ActivityImageWebPerview.class.getName(), opened[5].getComponent().getClassName());
        assertEquals(1, opened[5].getIntExtra("position", -1));
        assertEquals(2, opened[5].getStringArrayListExtra("list").size());
        // The news link starts nothing and is instead loaded in the web view.
        assertNull(opened[6]);
        assertEquals(links[6], shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void onlyTheBackKeyClosesTheScreen() {
        ActivityProductDetail a = open("1");
        // Volume up leaves the screen open; only back closes it.
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }
}
