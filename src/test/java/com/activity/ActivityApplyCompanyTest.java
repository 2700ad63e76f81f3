/*
 * Tests the company application and management screen against the StubServer, using a different
 * seeded token per case to select the user's application state. open logs in and builds the
 * activity with the given intent, and manage adds the company_home, cid and editable extras. click
 * drains HTTP after each tap, so server effects can be checked through lookups in the store's
 * companies array. Image checks need native graphics so decoded pictures carry real pixels, and
 * the test registers itself on EventBus to catch ApplyBackBean posts.
 */
package com.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.TestServer;
import com.activity.mapactivity.ActivitySetAddressMap;
import com.alibaba.fastjson.JSONObject;
import com.entity.ApplyBackBean;

import io.rong.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.unionapp.guoye.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import server.StubServer;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode is needed for shows to read real pixel colours from the decoded images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityApplyCompanyTest {
    private StubServer server;
    /**
     * Set by onEvent only while this test is registered on the bus.
     */
    private ApplyBackBean event;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * EventBus calls a public onEvent method whose parameter type matches the posted object; this
     * one records the event.
     */
    public void onEvent(ApplyBackBean e) {
        event = e;
    }

    private ActivityApplyCompany open(String token, Intent intent) {
        // The login is stored before the build because each token selects a different seeded
        // application state.
        TestServer.login(RuntimeEnvironment.getApplication(), token);
        ActivityApplyCompany a = Robolectric.buildActivity(ActivityApplyCompany.class, intent).setup().get();
        TestServer.idleHttp();
        return a;
    }

    private ActivityApplyCompany manage(String token, String cid, boolean editable) {
        return open(token, new Intent().putExtra("company_apply", "company_home").putExtra("cid", cid).putExtra("editable", editable));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestServer.idleHttp();
    }

    /**
     * Linear search of the stored companies by one string field; returns null when nothing matches
     * and the first match when several do.
     */
    private JSONObject company(String key, String value) {
        for (Object o : server.store().getJSONArray("companies")) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * Draws an 8×8 solid-colour PNG with java.awt into the app cache dir, so the picked file is a
     * real image that decodes to that colour.
     */
    private static Uri image(String name, int rgb) throws Exception {
        BufferedImage im = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = im.getGraphics();
        g.setColor(new java.awt.Color(rgb));
        g.fillRect(0, 0, 8, 8);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(im, "png", f);
        return Uri.fromFile(f);
    }

    /** Answers the picker the next started activity is with the given images, and waits for the upload. */
    private static void pick(Activity a, Uri... uris) {
        // Asserts that the started activity is a GET_CONTENT picker before answering it.
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The first URI goes both into the data field and into the clip, and the rest are appended
        // only to the clip, so pick(a, cert, cert, cert) hands back three items.
        ClipData clip = ClipData.newRawUri("", uris[0]);
        for (int i = 1; i < uris.length; i++) {
            clip.addItem(new ClipData.Item(uris[i]));
        }
        Intent data = new Intent().setData(uris[0]);
        data.setClipData(clip);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, data);
        TestServer.idleHttp();
    }

    /** Waits for Glide and tells whether the image view shows the colour rgb. */
    private static boolean shows(ImageView view, int rgb) throws InterruptedException {
        // Polls up to 100 times with 50 ms sleeps, about 5 seconds, because the image arrives
        // asynchronously after the pick.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Drawable d = view.getDrawable();
            if (d != null) {
                // The drawable is drawn into a 4×4 bitmap and the pixel at (2,2) is sampled,
                // independent of the drawable's own size.
                Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
                d.setBounds(0, 0, 4, 4);
                d.draw(new Canvas(b));
                int p = b.getPixel(2, 2);
                // Sums the absolute red, green and blue differences against rgb and treats a total
                // under 24 as a match, so slight shifts from compression or scaling still pass;
                // for 0x0000ff the expected channels are 0, 0 and 255.
                if (Math.abs(Color.red(p) - (rgb >> 16 & 255)) + Math.abs(Color.green(p) - (rgb >> 8 & 255)) + Math.abs(Color.blue(p) - (rgb & 255)) < 24) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static int resId(Drawable d) {
        // Returns the resource id the drawable was created from, so backgrounds can be compared
        // with R.mipmap ids.
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void eachStatusShowsItsPanelAndButton() {
        // Company 1's status is set to 1 first; the cases then pair three tokens with their button
        // text and icon.
        company("company_id", "1").put("status", "1");
        Object[][] cases = {{"tok-u2", "申请企业认证", R.mipmap.ic_apply}, {"tok-u1", "确定", R.mipmap.ic_apply_post_suc},
                {"tok-u4", "确定", R.mipmap.ic_apply_suc}};
        for (Object[] c : cases) {
            ActivityApplyCompany a = open((String) c[0], new Intent());
            assertEquals(VISIBLE, vis(a, R.id.rl_apply));
            assertEquals(c[1], text(a, R.id.btn_apply));
            assertEquals(c[2], resId(a.findViewById(R.id.iv_apply).getBackground()));
            assertEquals("提交企业资料后，我们将在3个工作日内完成审核。", text(a, R.id.tv_notice));
            click(a, R.id.btn_apply);
            // After tapping the button, only tok-u2's screen stays open, and the other two screens
            // finish.
            assertEquals(!c[0].equals("tok-u2"), a.isFinishing());
        }

        // With company_status, tok-u3 sees the rejection panel with its reason instead of the form
        // or the apply panel.
        ActivityApplyCompany a = open("tok-u3", new Intent().putExtra("company_apply", "company_status"));
        assertEquals(VISIBLE, vis(a, R.id.rl_fail));
        assertEquals(GONE, vis(a, R.id.rl_apply));
        assertEquals(GONE, vis(a, R.id.zsv_view));
        assertEquals("营业执照照片不清晰，请重新上传。", text(a, R.id.tv_fail_reson));
        assertEquals(R.mipmap.ic_apply_fail, resId(a.findViewById(R.id.iv_fail).getBackground()));

        click(a, R.id.btn_server);
        // The negative button of the hotline dialog is the one that dials.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void applyPromptAndManageEntries() {
        ActivityApplyCompany a = open("tok-u2", new Intent().putExtra("company_apply", "company_apply"));
        assertEquals("企业会员", text(a, R.id.tool_title));
        assertEquals("申请成为企业会员", text(a, R.id.btn_apply));
        assertEquals(a.getString(R.string.tips_not_member), text(a, R.id.tv_notice));
        click(a, R.id.btn_apply);
        assertEquals(VISIBLE, vis(a, R.id.zsv_view));
        assertEquals(GONE, vis(a, R.id.rl_apply));

        // Editable management of company 1 shows the form, every edit control and its one stored
        // cert.
        a = manage("tok-u1", "1", true);
        assertEquals("企业信息管理", text(a, R.id.tool_title));
        for (int id : new int[]{R.id.zsv_view, R.id.rl_bgimg, R.id.to_button, R.id.edit_logo_head, R.id.ll_cert}) {
            assertEquals(VISIBLE, vis(a, id));
        }
        assertEquals("清风茶业", text(a, R.id.et_company_name));
        assertEquals("茶叶,农产品", text(a, R.id.tv_company_category));
        assertEquals(1, ((AdapterView<?>) a.findViewById(R.id.horizontial_listview1)).getAdapter().getCount());

        // Non-editable management hides every edit control.
        a = manage("tok-u2", "2", false);
        assertEquals("山野食品", text(a, R.id.et_company_name));
        for (int id : new int[]{R.id.to_button, R.id.edit_logo_head, R.id.edit_company_bgimg, R.id.ll_cert}) {
            assertEquals(GONE, vis(a, id));
        }
    }

    @Test
    public void submitStoresTheApplication() {
        ActivityApplyCompany a = open("tok-u2", new Intent());
        // Tapping apply as tok-u2 opens the empty form with its submit button.
        click(a, R.id.btn_apply);
        assertEquals(VISIBLE, vis(a, R.id.to_button));
        ((TextView) a.findViewById(R.id.et_company_name)).setText("李记茶庄");
        ((TextView) a.findViewById(R.id.et_phone2)).setText("13800000002");
        click(a, R.id.to_button);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // A new application sets result code 5, finishes the screen and stores a company for uid 2
        // with status 1.
        assertEquals(5, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        JSONObject c = company("uid", "2");
        assertEquals("李记茶庄", c.getString("name"));
        assertEquals("13800000002", c.getString("telephone"));
        assertEquals("1", c.getString("status"));

        // Registration covers only the edit submission, and unregister runs in finally so a
        // failure does not leave the test on the shared bus.
        EventBus.getDefault().register(this);
        try {
            a = manage("tok-u1", "1", true);
            ((TextView) a.findViewById(R.id.et_company_name)).setText("清风茶业总店");
            click(a, R.id.to_button);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(event != null && a.isFinishing());
        assertEquals("清风茶业总店", company("company_id", "1").getString("name"));
        // Category ids stay 1,3 because only the name was changed.
        assertEquals("1,3", company("company_id", "1").getString("company_category_id"));
    }

    @Test
    public void rejectedApplicationReloadsIntoTheFormOnce() {
        ActivityApplyCompany a = open("tok-u3", new Intent());
        // The fail button reloads the rejected application into the form; submitting it sets
        // company 3's status back to 1.
        click(a, R.id.btn_fail);
        assertEquals(VISIBLE, vis(a, R.id.zsv_view));
        assertEquals(GONE, vis(a, R.id.rl_fail));
        assertEquals("王五商行", text(a, R.id.et_company_name));
        assertEquals("农产品", text(a, R.id.tv_company_category));
        click(a, R.id.to_button);
        assertEquals("1", company("company_id", "3").getString("status"));
    }

    @Test
    public void categoriesAreChosenOnTheirScreen() {
        ActivityApplyCompany a = manage("tok-u1", "1", true);
        click(a, R.id.rl_company_category);
        Intent intent = shadowOf(a).getNextStartedActivity();
        // The category screen is built from the intent the tap started, since Robolectric does not
        // launch started activities itself.
        ActivityCategory category = Robolectric.buildActivity(ActivityCategory.class, intent).setup().get();
        ListView list = (ListView) category.findViewById(R.id.lv_category);
        for (int i = 0; i < 4; i++) {
            // Only positions 0 and 2 start checked, matching company 1's stored category ids 1,3.
            assertEquals(i == 0 || i == 2, list.isItemChecked(i));
        }
        // Clicking 0 unchecks it and clicking 1 checks it, leaving positions 1 and 2, which come
        // back as category_id 2,3 with result code 7.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        category.findViewById(R.id.btn_confirm).performClick();
        assertEquals(7, shadowOf(category).getResultCode());
        Intent result = shadowOf(category).getResultIntent();
        assertEquals("2,3", result.getStringExtra("category_id"));
        // The result is delivered by hand against the same request intent that started the
        // category screen.
        shadowOf(a).receiveResult(intent, 7, result);
        assertEquals("食品,农产品", text(a, R.id.tv_company_category));
        click(a, R.id.to_button);
        assertEquals("2,3", company("company_id", "1").getString("company_category_id"));

        // With the stored category list emptied, the tap shows a toast and starts no screen.
        server.store().getJSONArray("company_categories").clear();
        a = manage("tok-u1", "1", true);
        click(a, R.id.rl_company_category);
        assertEquals("暂无分类！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aPickedLocationFillsTheAddress() {
        Context app = RuntimeEnvironment.getApplication();
        // The permission, an enabled GPS provider and a last known fix are set before the build so
        // the map screen can read 30.26, 120.16.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.26);
        here.setLongitude(120.16);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ActivityApplyCompany a = manage("tok-u1", "1", true);
        click(a, R.id.tv_area);
        Intent intent = shadowOf(a).getNextStartedActivity();
        ActivitySetAddressMap map = Robolectric.buildActivity(ActivitySetAddressMap.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(map, R.id.tv_location).contains("30.26, 120.16"));
        ((TextView) map.findViewById(R.id.et_address)).setText("杭州市西湖区北山街2号3楼");
        map.findViewById(R.id.btn_confirm).performClick();
        assertEquals(1, shadowOf(map).getResultCode());
        // The map result is delivered with code 1; submitting afterwards stores the address
        // together with lat and lng.
        shadowOf(a).receiveResult(intent, 1, shadowOf(map).getResultIntent());
        assertEquals("杭州市西湖区北山街2号3楼", text(a, R.id.et_address));
        click(a, R.id.to_button);
        JSONObject c = company("company_id", "1");
        assertEquals("杭州市西湖区北山街2号3楼 30.26 120.16", c.getString("address") + " " + c.getString("lat") + " " + c.getString("lng"));
    }

    @Test
    public void pickedImagesShowAndAreSubmitted() throws Exception {
        ActivityApplyCompany a = manage("tok-u1", "1", true);
        click(a, R.id.edit_logo_head);
        pick(a, image("logo.png", 0x0000ff));
        assertTrue(shows((ImageView) a.findViewById(R.id.iv_head), 0x0000ff));
        click(a, R.id.edit_company_bgimg);
        pick(a, image("bg.png", 0xff0000));
        assertTrue(shows((ImageView) a.findViewById(R.id.iv_bgimg), 0xff0000));

        // The intro image tap opens a list dialog: item 1 starts the company photo screen for
        // company 1, and item 0 starts the picker.
        click(a, R.id.iv_introduction_bgimg);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        Intent photo = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityCompanyPhoto.class.getName(), photo.getComponent().getClassName());
        assertEquals("1", photo.getStringExtra("id"));
        click(a, R.id.iv_introduction_bgimg);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        pick(a, image("intro.png", 0x00ff00));
        assertTrue(shows((ImageView) a.findViewById(R.id.iv_introduction_bgimg), 0x00ff00));

        click(a, R.id.img_add_cert);
        Uri cert = image("cert.png", 0xffff00);
        // Picks of three and then two bring the cert list to five; a further tap shows the full
        // toast and starts no picker.
        pick(a, cert, cert, cert);
        click(a, R.id.img_add_cert);
        pick(a, cert, cert);
        assertEquals(5, ((AdapterView<?>) a.findViewById(R.id.horizontial_listviewcert)).getAdapter().getCount());
        click(a, R.id.img_add_cert);
        assertEquals("已选满5张图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        click(a, R.id.to_button);
        JSONObject c = company("company_id", "1");
        // Six certs are stored: the one already present plus the five picked.
        assertEquals(6, c.getJSONArray("cert").size());
        for (String key : new String[]{"logo", "bgimg", "introduction_bgimg"}) {
            // Each uploaded image must come back as an uploads URL with a 32-hex-digit name.
            assertTrue(c.getString(key), c.getString(key).matches("http://.*/uploads/[0-9a-f]{32}\\.png"));
        }
    }
}
