/*
 * Built by AndPermission.defaultSettingDialog. The caller can add a negative button, show the
 * dialog, and close it later. The settings page's result returns to the activity's
 * onActivityResult under the given request code.
 */
package com.belsavio.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.belsavio.game.R;

/**
 * Tells the user that permissions were refused for good; OK opens the app's settings page for a
 * result with the given request code.
 */
public class SettingDialog {
    private final AlertDialog.Builder mBuilder;
    /**
     * The dialog shown last. It is null until show() runs, so close() before show() does nothing.
     */
    private AlertDialog mDialog;

    SettingDialog(final Activity activity, final int requestCode) {
        mBuilder = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.permission_notice_title)
                .setMessage(R.string.permission_message_permission_failed)
                .setPositiveButton(R.string.ga_text_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Targets this app's own details page through a package URI.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        // The request code lets the activity's onActivityResult recognize the
                        // return from settings.
                        activity.startActivityForResult(intent, requestCode);
                    }
                });
    }

    /**
     * Without this call the dialog has only OK, and since it is not cancelable, OK is then the
     * only way to close it.
     */
    public SettingDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(textId, listener);
        return this;
    }

    public void show() {
        mDialog = mBuilder.show();
    }

    public void close() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
