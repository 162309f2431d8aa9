/*
 * Wraps an AlertDialog builder that AndPermission.rationaleDialog creates. The caller may add a
 * message and then shows it. Each button forwards to the Rationale it was given.
 */
package com.belsavio.utils.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.belsavio.game.R;

/**
 * Explains why permissions are needed; OK goes on with the request, cancel refuses it.
 */
public class RationaleDialog {
    private final AlertDialog.Builder mBuilder;

    /**
     * Package-private, so it is built through AndPermission.rationaleDialog. It is not cancelable,
     * so it can only close through one of its two answers.
     */
    RationaleDialog(Context context, final Rationale rationale) {
        mBuilder = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.permission_notice_title)
                .setPositiveButton(R.string.ga_text_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.resume();
                    }
                })
                .setNegativeButton(R.string.permission_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.cancel();
                    }
                });
    }

    /**
     * Returns this so the call can chain into show().
     */
    public RationaleDialog setMessage(String message) {
        mBuilder.setMessage(message);
        return this;
    }

    /**
     * Each call builds and shows a new dialog from the same builder.
     */
    public void show() {
        mBuilder.show();
    }
}
