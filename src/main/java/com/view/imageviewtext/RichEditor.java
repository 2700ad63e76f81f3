/*
 * Rich-text EditText that keeps formatting as spans and exposes the content as HTML through
 * android.text.Html. Pending bold and colour flags are applied by a TextWatcher to each newly
 * typed range, while edits to a selection change spans directly. Every text change and span edit
 * calls changed, which converts the whole text with getHtml, so the listener always receives the
 * full HTML and not just the change.
 */
package com.view.imageviewtext;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.common.CommonUntil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A rich-text editor whose content is HTML (android.text.Html): bold and colour apply to the
 * selection, or with none to what is typed next; images are &lt;img&gt; shown as a placeholder.
 * Every change is reported as HTML.
 */
public class RichEditor extends EditText {
    /**
     * Matches decimal character references such as "&#233;", which Html.toHtml writes for
     * characters outside ASCII.
     */
    private static final Pattern ENTITY = Pattern.compile("&#(\\d+);");
    private OnTextChangeListener listener;
    /**
     * Styles pending for text typed with no selection: bold is toggled by setBold, and color stays
     * null until a colour is chosen.
     */
    private boolean bold;
    private Integer color;

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count > 0 skips pure deletions; the span covers only the inserted range
                // start..start+count, and EXCLUSIVE_EXCLUSIVE keeps it from growing, so each
                // insertion gets its own span.
                if (count > 0 && bold) {
                    getText().setSpan(new StyleSpan(Typeface.BOLD), start, start + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (count > 0 && color != null) {
                    getText().setSpan(new ForegroundColorSpan(color), start, start + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText inside setHtml, so loading content
                // is reported as well.
                changed();
            }
        });
    }

    /** Also reports the content already loaded, as an editor that reports it once loaded does. */
    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.listener = listener;
        changed();
    }

    public void setHtml(String html) {
        // Images get a grey placeholder instead of being fetched; Html keeps each src in its
        // ImageSpan, so getHtml writes the images back.
        setText(html == null ? "" : Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return placeholder();
            }
        }, null));
    }

    /** The content as HTML, "" when empty; characters past ASCII stay as they are, not as entities. */
    public String getHtml() {
        // Each reference is turned back into its character; those below 0x80 are left as written,
        // e.g. "&#233;" becomes the single character with code 233.
        Matcher m = ENTITY.matcher(getText().length() == 0 ? "" : Html.toHtml(getText()));
        StringBuffer html = new StringBuffer();
        while (m.find()) {
            int c = Integer.parseInt(m.group(1));
            // The replacement text is taken literally, since it is either the matched group or one
            // character at or above 0x80, never a $ or a backslash.
            m.appendReplacement(html, c < 0x80 ? m.group() : new String(Character.toChars(c)));
        }
        return m.appendTail(html).toString();
    }

    public void setEditorHeight(int dp) {
        setMinHeight(CommonUntil.dip2px(getContext(), dp));
    }

    public void setEditorFontSize(int sp) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setEditorFontColor(int color) {
        super.setTextColor(color);
    }

    public void setPlaceholder(String placeholder) {
        setHint(placeholder);
    }

    /** Colours the selection, or what is typed from here on. */
    @Override
    public void setTextColor(int color) {
        // With only a cursor, just the pending colour changes; existing text stays the same and no
        // change is reported.
        if (getSelectionStart() == getSelectionEnd()) {
            this.color = color;
            return;
        }
        // Colour spans that overlap the selection are removed whole, so a span reaching past the
        // selection loses its colour there too.
        for (ForegroundColorSpan span : getText().getSpans(getSelectionStart(), getSelectionEnd(), ForegroundColorSpan.class)) {
            getText().removeSpan(span);
        }
        getText().setSpan(new ForegroundColorSpan(color), getSelectionStart(), getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        changed();
    }

    /** Toggles bold on the selection, or for what is typed from here on. */
    public void setBold() {
        int start = getSelectionStart(), end = getSelectionEnd();
        if (start == end) {
            // With only a cursor, just the pending flag flips and no change is reported.
            bold = !bold;
            return;
        }
        // If any bold span overlaps the selection, every such span is removed whole and nothing is
        // added, so a partly bold selection becomes unbolded; otherwise one bold span covers the
        // selection.
        boolean had = false;
        for (StyleSpan span : getText().getSpans(start, end, StyleSpan.class)) {
            if (span.getStyle() == Typeface.BOLD) {
                getText().removeSpan(span);
                had = true;
            }
        }
        if (!had) {
            getText().setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        changed();
    }

    /** Inserts the image of url at the cursor. */
    public void insertImage(String url, String alt) {
        // With no cursor (-1), the image goes at the end.
        int at = getSelectionStart() < 0 ? getText().length() : getSelectionStart();
        // U+FFFC is the object replacement character; the ImageSpan over it is what Html.toHtml
        // writes as an img tag with url as src.
        getText().insert(at, "\uFFFC");
        getText().setSpan(new ImageSpan(placeholder(), url), at, at + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The insert above was already reported before the span existed; this call reports the
        // HTML again, now with the image.
        changed();
    }

    private Drawable placeholder() {
        GradientDrawable d = new GradientDrawable();
        d.setColor(0xFFBDBDBD);
        // An 80 dp square; the bounds must be set because the span draws the drawable at its
        // bounds.
        int size = CommonUntil.dip2px(getContext(), 80);
        d.setBounds(0, 0, size, size);
        return d;
    }

    private void changed() {
        if (listener != null) {
            listener.onTextChange(getHtml());
        }
    }
}
