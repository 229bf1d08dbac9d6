/*
 * Builder collects the message, the positive-button label and a click callback. build only creates
 * the AlertDialog, so the caller must still call show. The callback receives the dialog itself.
 * The button then dismisses the dialog as AlertDialog buttons do, and with no callback set it just
 * closes it.
 */
package com.tellerel.sdk2.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A one-button message dialog.
 */
public class QuickDialog {

    public interface buttonClick {
        void click(AlertDialog dialog);
    }

    public static class Builder {
        private String content;
        private String rightText;
        private buttonClick sureListener;

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setSureListener(buttonClick sureListener) {
            this.sureListener = sureListener;
            return this;
        }

        public AlertDialog build(Context context) {
            // Declared final so the click listener below can pass this same dialog to
            // sureListener.
            final AlertDialog dialog = new AlertDialog.Builder(context).setMessage(content).create();
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, rightText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (sureListener != null) {
                        sureListener.click(dialog);
                    }
                }
            });
            return dialog;
        }
    }
}
