package com.alertdialogpro;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * Stand-in for the AlertDialogPro library, which is not served: its Builder is the support
 * library's AlertDialog.Builder, which has the same setTitle, setItems and show.
 */
public class AlertDialogPro {
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
