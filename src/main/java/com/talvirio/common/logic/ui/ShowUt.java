package com.talvirio.common.logic.ui;

import android.app.Activity;

import com.talvirio.common.logic.ui.dialog.XtDialog;

public class ShowUt {
    /**
     * Shows an XtDialog whose message and button texts are string resources named by the caller.
     */
    public static void showDialog(Activity activity, String msgName, String confirmName, String cancelName,
                                  XtDialog.XtDialogCallback callback) {
        new XtDialog(activity, text(activity, msgName), text(activity, confirmName), text(activity, cancelName), callback).show();
    }

    private static String text(Activity activity, String name) {
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }
}
