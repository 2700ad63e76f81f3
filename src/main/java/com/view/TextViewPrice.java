/*
 * Shows a price with the currency sign in front, and shrinks the sign and everything from the
 * decimal point on to 70% of the text size.
 */
package com.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import org.unionapp.guoye.R;

/**
 * A price: the currency sign and the cents are drawn smaller than the yuan.
 */
public class TextViewPrice extends TextView {

    public TextViewPrice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmPrice(String price) {
        String sign = getContext().getString(R.string.RMB);
        SpannableString text = new SpannableString(sign + price);
        text.setSpan(new RelativeSizeSpan(0.7f), 0, sign.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without a dot, only the sign is shrunk.
        int dot = price.indexOf('.');
        if (dot >= 0) {
            // E.g. price "12.50" with a one-character sign: dot is 2, so the span runs from 1 + 2
            // = 3 to 6 and shrinks ".50", dot included.
            text.setSpan(new RelativeSizeSpan(0.7f), sign.length() + dot, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }
}
