/*
 * Wraps the platform AlertDialog.Builder as a list dialog. entries and moreEntries form one list
 * in that order, title and message are combined into the title, and both item taps and the
 * optional cancel button report through one OnItemClickListener. The constructor builds
 * everything; show displays the dialog.
 */
package com.view.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list dialog: the entries report their index (0..), the cancel button, apart from them,
 * reports CANCELPOSITION.
 */
public class AlertView {
    public static final int CANCELPOSITION = -1;

    public enum Style {
        Alert
    }

    private final AlertDialog.Builder builder;

    /**
     * entries, then more entries (may be null); the cancel button is labelled cancel or, when
     * that is null, by the first of cancels.
     */
    public AlertView(String title, String msg, String cancel, String[] entries, String[] moreEntries, String[] cancels,
                     Context context, Style style, final OnItemClickListener listener) {
        List<String> items = new ArrayList<>();
        // Null arrays count as empty, so positions run through entries and then moreEntries: with
        // 2 entries, the first item of moreEntries reports 2.
        items.addAll(Arrays.asList(entries == null ? new String[0] : entries));
        items.addAll(Arrays.asList(moreEntries == null ? new String[0] : moreEntries));
        // With cancel null and cancels null or empty, no cancel button is added.
        String cancelText = cancel != null ? cancel : cancels != null && cancels.length > 0 ? cancels[0] : null;
        // The title is title alone, msg alone, or both on two lines; the message goes into the
        // title because a dialog with a message set doesn't show a list set with setItems.
        builder = new AlertDialog.Builder(context).setTitle(msg == null ? title : title == null ? msg : title + "\n" + msg).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the position in the combined list.
                listener.onItemClick(AlertView.this, which);
            }
        });
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onItemClick(AlertView.this, CANCELPOSITION);
                }
            });
        }
    }

    public void show() {
        builder.show();
    }
}
