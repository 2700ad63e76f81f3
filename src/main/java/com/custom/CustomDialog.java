/*
 * Builds a title-less dialog from the dialog_custom layout. The Builder collects the message, each
 * button's text and its listener, and create fills the layout. A button left without text is
 * hidden. A button with a listener passes the dialog and the DialogInterface button constant to it
 * and does not dismiss the dialog, so that listener must dismiss it. A button without a listener
 * only dismisses.
 */
package com.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.unionapp.guoye.R;

/**
 * A message dialog with two buttons; each button hands the dialog to its listener.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private String negativeText, positiveText;
        private DialogInterface.OnClickListener negativeListener, positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Must come before setContentView; Android refuses to change window features after
            // content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_custom);
            ((TextView) dialog.findViewById(R.id.message)).setText(message);
            // Buttons are bound only at create time; calls to the setters after create do not
            // affect that dialog.
            bindButton(dialog, R.id.negativeButton, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            bindButton(dialog, R.id.positiveButton, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            return dialog;
        }

        private void bindButton(final CustomDialog dialog, int id, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            TextView button = (TextView) dialog.findViewById(id);
            // Null text means the button was never set, so it is hidden instead of showing empty.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Only the listener runs; the dialog stays open unless the listener
                        // dismisses it.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
