/*
 * Tests the shopping cart screen under Robolectric against a local stub server whose JSON store
 * holds the carts and products. Each test starts the server, signs in as "tok-u1", builds the cart
 * activity, and idles HTTP after every action that sends a request, so replies are applied before
 * any view is read. Rows are read from the RecyclerView after a forced layout. The spec dialog is
 * driven through its two tag groups and its OK button, and state() packs what the dialog shows
 * into one string to compare.
 */
package com.quarevex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.TestServer;
import com.activity.ActivityProductDetail;
import com.activity.ActivityShoppingCar;
import com.alibaba.fastjson.JSONObject;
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
import org.robolectric.shadows.ShadowToast;
import org.unionapp.guoye.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FragmentShoppingCartTest {
    private StubServer server;
    private Context app;

    @Before
    public void setUp() {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        TestServer.login(app, "tok-u1");
    }

    @After
    public void tearDown() {
        TestServer.stop();
        UserUntil.OutLogin(app);
    }

    private ActivityShoppingCar open() {
        // setup() takes the activity through create, start and resume, which sends the cart
        // request; idleHttp then lets the reply fill the list before the caller reads it.
        ActivityShoppingCar a = Robolectric.buildActivity(ActivityShoppingCar.class).setup().get();
        TestServer.idleHttp();
        return a;
    }

    private void addLine(String id, String product, String spec) {
        // fastjson accepts the unquoted keys and single-quoted values, so addLine("2", "5", "52")
        // appends cart_id 2, uid 1, product 5, spec 52 with one item. The list is fetched while
        // the screen is set up, so lines must be added before open().
        server.store().getJSONArray("carts").add(JSONObject.parseObject("{cart_id:'" + id + "',uid:'1',product_id:'"
                + product + "',spec_id:'" + spec + "',nums:'1'}"));
    }

    private static RecyclerView list(ActivityShoppingCar a) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerview);
        // A RecyclerView binds no rows until it is measured and laid out. The 480 by 1600 frame
        // binds only the rows that fit, so getChildAt indexes those rows alone.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static List<String> rows(ActivityShoppingCar a) {
        RecyclerView rv = list(a);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Each row becomes "title spec count price" joined by single spaces, for example "祁门红茶
            // 袋装 x1 ¥69.00".
            rows.add(text(row, R.id.tv_title) + " " + text(row, R.id.tv_spec) + " " + text(row, R.id.tv_num) + " " + text(row, R.id.tvmPrice));
        }
        return rows;
    }

    private static Dialog spec(ActivityShoppingCar a, int row) {
        list(a).getChildAt(row).findViewById(R.id.tv_spec).performClick();
        TestServer.idleHttp();
        // ShadowDialog keeps the last dialog shown, so when the click opens none this returns an
        // earlier or already dismissed dialog; callers check isShowing.
        return ShadowDialog.getLatestDialog();
    }

    private static TagGroup tags(Dialog d, int id) {
        return (TagGroup) d.findViewById(id);
    }

    private static String checked(TagGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getTagViewAt(i).isChecked()) {
                return String.valueOf(i);
            }
        }
        return "none";
    }

    /** tvType|stock|price|checked spec-1 tag|checked spec-2 tag, or "gone" without the spec-2 row. */
    private static String state(Dialog d) {
        View v = d.getWindow().getDecorView();
        // The last field counts only when both the tagTop group and the sducr view are visible; if
        // either is hidden it reads "gone" whatever tagTop holds.
        boolean two = tags(d, R.id.tagTop).getVisibility() == View.VISIBLE && v.findViewById(R.id.sducr).getVisibility() == View.VISIBLE;
        return text(v, R.id.tvType) + "|" + text(v, R.id.tvNum) + "|" + text(v, R.id.tvSize) + "|"
                + checked(tags(d, R.id.tagGroup)) + "|" + (two ? checked(tags(d, R.id.tagTop)) : "gone");
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        TestServer.idleHttp();
    }

    @Test
    public void cartListsWhatWasAdded() {
        Intent intent = new Intent(app, ActivityProductDetail.class).putExtra("id", "5");
        ActivityProductDetail detail = Robolectric.buildActivity(ActivityProductDetail.class, intent).setup().get();
        TestServer.idleHttp();
        detail.findViewById(R.id.tvGoshop).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        tags(d, R.id.tagGroup).getTagViewAt(1).performClick();
        click(d, R.id.btnOk);

        assertEquals(Arrays.asList("西湖龙井绿茶 雨前 100g x2 ¥98.00", "祁门红茶 袋装 x1 ¥69.00"), rows(open()));
    }

    @Test
    public void specDialogChecksTheLinesSpecWithStockAndPrice() {
        addLine("2", "5", "52");
        ActivityShoppingCar a = open();
        Dialog d = spec(a, 0);
        assertTrue(d.isShowing());
        // The dialog opens with the line's own spec checked: tag 1 in the first group and tag 0 in
        // the second. The other line's product has a single spec row, so its last field is "gone".
        assertEquals("雨前 100g|库存：30|¥ 98.00|1|0", state(d));
        d.dismiss();

        d = spec(a, 1);
        assertTrue(d.isShowing());
        assertEquals("袋装|库存：40|¥ 69.00|1|gone", state(d));
    }

    @Test
    public void aTwoSpecDialogAfterAOneSpecOneShowsItsCaption() {
        addLine("2", "5", "52");
        ActivityShoppingCar a = open();
        // Opening the one-spec dialog first hides the second row; reopening the two-spec line must
        // bring that row back, giving the same state as a first opening.
        spec(a, 1).dismiss();
        assertEquals("雨前 100g|库存：30|¥ 98.00|1|0", state(spec(a, 0)));
    }

    @Test
    public void aVanishedSpecShowsTheErrorAndTheNextLineStillOpens() {
        addLine("2", "1", "11");
        ActivityShoppingCar a = open();
        // The spec is removed after the list has loaded but before the click, so only the dialog's
        // own request finds it missing. That request must end in the error toast with no dialog
        // showing.
        server.store().getJSONArray("products").getJSONObject(0).getJSONArray("spec").remove(2);
        Dialog d = spec(a, 0);
        assertEquals(app.getString(R.string.shoppingcar_product_error), ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());

        d = spec(a, 1);
        assertTrue(d.isShowing());
        assertEquals("明前 100g|库存：20|¥ 168.00|0|0", state(d));
    }

    @Test
    public void confirmingAnotherSpecChangesTheLine() {
        ActivityShoppingCar a = open();
        Dialog d = spec(a, 0);
        // Tag 1 of the second group selects a combination with stock 0 and price 228.00, so OK is
        // refused with "库存不足".
        tags(d, R.id.tagTop).getTagViewAt(1).performClick();
        assertEquals("雨前 100g|库存：0|¥ 228.00|1|1", state(d));
        click(d, R.id.btnOk);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // Clicking the checked tag again unchecks it, so no full spec is chosen and OK answers
        // "请选择商品规格".
        tags(d, R.id.tagTop).getTagViewAt(1).performClick();
        click(d, R.id.btnOk);
        assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());

        // With tag 0 checked in each group the save goes through. The dialog closes, row 0 shows
        // the new spec and price and keeps its count of 2, and the server's first cart line now
        // holds spec_id 11.
        tags(d, R.id.tagTop).getTagViewAt(0).performClick();
        tags(d, R.id.tagGroup).getTagViewAt(0).performClick();
        click(d, R.id.btnOk);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        assertEquals("西湖龙井绿茶 明前 100g x2 ¥168.00", rows(a).get(0));
        assertEquals("11", server.store().getJSONArray("carts").getJSONObject(0).getString("spec_id"));
    }
}
