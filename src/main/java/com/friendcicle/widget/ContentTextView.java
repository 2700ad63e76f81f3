/*
 * Builds spanned post text piece by piece and appends the result to the view: an optional coloured
 * category tag, the content with emoticons replaced in place, and an optional coloured trailing
 * label. Both public add methods share build and differ only in whether they pass the label.
 */
package com.friendcicle.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.common.EmojiUtil;

import org.unionapp.guoye.R;

/**
 * The text of a circle post: its category as "#name#", the content, and for a shared item a
 * "查看" link (the caller handles the click).
 */
public class ContentTextView extends TextView {
    public ContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Appends rather than replaces, so a reused view has to be cleared before this is called
     * again.
     */
    public void addTextNoSee(String cname, String content, Context context) {
        append(build(cname, content, null, context));
    }

    public void addTextHasSee(String cname, String content, Context context) {
        append(build(cname, content, context.getString(R.string.cicle_see), context));
    }

    private CharSequence build(String cname, String content, String see, Context context) {
        SpannableStringBuilder s = new SpannableStringBuilder();
        // A null or empty cname leaves the tag out, and the content then starts at offset 0.
        if (cname != null && !cname.equals("")) {
            colored(s, "#" + cname + "# ", ContextCompat.getColor(context, R.color.app_swipe_color));
        }
        // start marks where the content begins, so emoticon replacement scans only the content and
        // never the tag; for example, cname "news" gives "#news# " of length 7, and replacement
        // starts at offset 7.
        int start = s.length();
        s.append(content);
        EmojiUtil.replaceEmoticons(context, s, start, s.length() - start);
        if (see != null) {
            colored(s, " " + see, ContextCompat.getColor(context, R.color.app_bar));
        }
        return s;
    }

    /** Appends text to s in color. */
    public static void colored(SpannableStringBuilder s, String text, int color) {
        int start = s.length();
        s.append(text);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading into text that is appended
        // later at either edge.
        s.setSpan(new ForegroundColorSpan(color), start, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
