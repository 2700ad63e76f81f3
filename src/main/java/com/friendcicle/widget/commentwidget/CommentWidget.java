/*
 * A plain TextView subclass for one comment line; it has only the Context constructor, so it is
 * created in code.
 */
package com.friendcicle.widget.commentwidget;

import android.content.Context;
import android.widget.TextView;

/**
 * One comment line under a circle post.
 */
public class CommentWidget extends TextView {
    public CommentWidget(Context context) {
        super(context);
    }
}
