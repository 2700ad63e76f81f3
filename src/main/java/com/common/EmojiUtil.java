/*
 * Lets an EditText reject typed Unicode emoji, and draws the app's own bracketed keys as coloured
 * dots. replaceEmoticons scans the text around an edit with the KEY pattern, and getDrawable maps
 * each listed key to a circle of the matching colour. KEYS and COLORS are parallel arrays: a key's
 * index picks its colour.
 */
package com.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's emoticons: keys such as "[微笑]" in the text, drawn as small images. Unicode emoji
 * cannot be typed in their place.
 */
public class EmojiUtil {
    public static final String[] KEYS = {"[微笑]", "[大笑]", "[害羞]", "[流泪]", "[生气]", "[惊讶]", "[赞]", "[握手]", "[爱心]", "[鲜花]", "[咖啡]", "[茶]"};
    /**
     * Indexed like KEYS; the two arrays must stay the same length and in the same order.
     */
    private static final int[] COLORS = {0xFFFFC107, 0xFFFF9800, 0xFFF48FB1, 0xFF64B5F6, 0xFFE53935, 0xFFAB47BC,
            0xFF43A047, 0xFF8D6E63, 0xFFD81B60, 0xFFEC407A, 0xFF6D4C41, 0xFF2E7D32};
    /**
     * A bracket, one to four non-bracket characters, then a closing bracket, so a match is at most
     * six characters long.
     */
    private static final Pattern KEY = Pattern.compile("\\[[^\\[\\]]{1,4}\\]");

    /** Refuses Unicode emoji (surrogate pairs and symbols) typed into the field. */
    public static void setProhibitEmoji(EditText editText) {
        InputFilter[] old = editText.getFilters();
        // Copies the existing filters and appends one, so filters already on the field keep
        // working.
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        // Returning "" drops the whole inserted chunk, so a paste with a single
                        // emoji inserts nothing at all.
                        return "";
                    }
                }
                // Null accepts the input unchanged.
                return null;
            }
        };
        editText.setFilters(filters);
    }

    /** Draws the emoticon keys within the count characters from start as their images. */
    public static void replaceEmoticons(Context context, Editable text, int start, int count) {
        // A key can be up to six characters long, so a key that overlaps the edit can begin up to
        // five characters earlier. For example, with start 10 and count 1, characters 5 to 16 are
        // scanned, clamped to the text's bounds.
        int from = Math.max(0, start - 5), to = Math.min(text.length(), start + count + 5);
        Matcher m = KEY.matcher(text.subSequence(from, to));
        while (m.find()) {
            Drawable d = getDrawable(context, m.group());
            // Skips null images (bracketed text that is not in KEYS, such as "[abc]") and ranges
            // that already carry an ImageSpan, so scanning again adds no duplicate spans.
            if (d != null && text.getSpans(from + m.start(), from + m.end(), ImageSpan.class).length == 0) {
                text.setSpan(new ImageSpan(d), from + m.start(), from + m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /** The image of an emoticon key, null for text that is none. */
    private static Drawable getDrawable(Context context, String key) {
        int i = Arrays.asList(KEYS).indexOf(key);
        if (i < 0) {
            return null;
        }
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(COLORS[i]);
        // Every emoticon is a 20dp circle, converted to pixels for the current display.
        int size = CommonUntil.dip2px(context, 20);
        d.setBounds(0, 0, size, size);
        return d;
    }
}
