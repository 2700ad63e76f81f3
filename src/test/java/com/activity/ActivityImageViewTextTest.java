/*
 * Exercises the rich-text editor screen. open builds the activity from an intent, where "imgtv"
 * carries initial HTML, and caches the RichEditor so tests can type into it. preview reads the
 * text view that mirrors the editor's HTML. Tests toggle bold with to_button and a colour with
 * rb2, append text, and check the HTML produced, the inserted image after an upload, and the
 * result btn_edit returns. The test server is started so the image upload has somewhere to go.
 */
package com.activity;

import android.content.Intent;
import android.widget.TextView;

import com.TestPicker;
import com.TestServer;
import com.view.imageviewtext.RichEditor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.unionapp.guoye.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityImageViewTextTest {
    private ActivityImageViewText activity;
    private RichEditor editor;

    @Before
    public void setUp() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(ActivityImageViewText.class, intent).setup().get();
        editor = (RichEditor) activity.findViewById(R.id.mEditor);
    }

    private String preview() {
        return ((TextView) activity.findViewById(R.id.preview)).getText().toString();
    }

    @Test
    public void loadsHtmlAndBoldAndColourChangeIt() {
        open(new Intent().putExtra("imgtv", "<p>茶<b>香</b></p>"));
        assertTrue(editor.getHtml().contains("茶<b>香</b>"));
        // The cursor goes to the end so the bold toggle applies to text appended after the loaded
        // content.
        editor.setSelection(editor.length());
        activity.findViewById(R.id.to_button).performClick();
        editor.getText().append("浓");
        assertTrue(editor.getHtml().contains("<b>浓</b>"));
        // The second click turns bold off before the colour is chosen, so "红" is coloured but not
        // inside b tags.
        activity.findViewById(R.id.to_button).performClick();
        activity.findViewById(R.id.rb2).performClick();
        editor.getText().append("红");
        assertTrue(editor.getHtml().toLowerCase().contains("color:#ff0000;\">红</span>"));
        // After edits the preview holds exactly the editor's HTML.
        assertEquals(editor.getHtml(), preview());
    }

    @Test
    public void textTypedAfterBoldIsSwitchedOffIsPlain() {
        open(new Intent());
        activity.findViewById(R.id.to_button).performClick();
        editor.getText().append("浓");
        activity.findViewById(R.id.to_button).performClick();
        editor.getText().append("淡");
        assertTrue(preview().contains("<b>浓</b>淡"));
    }

    @Test
    public void loadedHtmlIsShownAndReturnedWithoutAnEdit() {
        open(new Intent().putExtra("imgtv", "<p>茶</p>"));
        // No edit is made; the loaded HTML alone counts as content, so a result is returned
        // without the please-edit tip.
        activity.findViewById(R.id.btn_edit).performClick();
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("name").contains("茶"));
    }

    @Test
    public void pickedImageIsUploadedAndInsertedAsImg() throws Exception {
        open(new Intent());
        activity.findViewById(R.id.iv_image).performClick();
        TestPicker.pick(activity, 1);
        // The pattern requires an img tag whose src is the test server's upload url with its port
        // and a word-character png name; (?s) lets .* span line breaks.
        assertTrue(editor.getHtml().matches("(?s).*<img src=\"http://127\\.0\\.0\\.1:\\d+/uploads/\\w+\\.png\">.*"));
    }

    @Test
    public void finishNeedsTextAndReturnsItUnderNameWithCode1() {
        open(new Intent());
        activity.findViewById(R.id.btn_edit).performClick();
        // An empty editor refuses to finish and shows a tip.
        assertEquals(activity.getString(R.string.tips_please_edit), ShadowToast.getTextOfLatestToast());
        editor.getText().append("好茶");
        activity.findViewById(R.id.btn_edit).performClick();
        // Success returns code 1 with the preview HTML under "name" and closes the screen.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(preview(), shadowOf(activity).getResultIntent().getStringExtra("name"));
        assertTrue(preview().contains("好茶"));
        assertTrue(activity.isFinishing());
    }
}
