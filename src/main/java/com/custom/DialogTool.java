/*
 * Shows a standard AlertDialog with confirm and cancel buttons and forwards each click to one
 * OnDialogClickListener. The listener field is read when a button is clicked, so it may be set
 * after dialogShow. Each dialogShow call builds and shows a new dialog.
 */
package com.custom;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import org.unionapp.guoye.R;

/**
 * A confirm dialog with a title and a message; its buttons report to the listener set on it.
 */
public class DialogTool {
    private final Context context;
    private OnDialogClickListener listener;

    public DialogTool(Context context) {
        this.context = context;
    }

    public void dialogShow(String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    // With no listener the click only closes the dialog, which AlertDialog does by
                    // itself for these buttons.
                    if (listener != null) {
                        listener.onDialogOkClick();
                    }
                })
                .setNegativeButton(R.string.cancle, (dialog, which) -> {
                    if (listener != null) {
                        listener.onDialogCancelClick();
                    }
                })
                .show();
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogClickListener {
        void onDialogOkClick();

        void onDialogCancelClick();
    }
}
