/*
 * AlertDialog with a message and a positive and a negative button, each forwarding its click to
 * the matching XtDialogCallback method. Back does not close it, so the player must pick a button,
 * and AlertDialog then dismisses it after the callback.
 */
package com.talvirio.common.logic.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with a confirm and a cancel button.
 */
public class XtDialog extends AlertDialog {

    public interface XtDialogCallback {
        void onComfirm();

        void onCancel();
    }

    /**
     * callback must not be null: each click calls it without a check.
     */
    public XtDialog(Context context, String message, String confirm, String cancel, final XtDialogCallback callback) {
        super(context);
        setMessage(message);
        setCancelable(false);
        setButton(BUTTON_POSITIVE, confirm, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onComfirm();
            }
        });
        setButton(BUTTON_NEGATIVE, cancel, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onCancel();
            }
        });
    }
}
