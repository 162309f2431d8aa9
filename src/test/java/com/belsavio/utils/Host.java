/*
 * Shared helpers for the Robolectric tests: reading the messages code logged under a tag, running
 * pending main-looper work, and acting for the user. The user actions are clicking the latest
 * dialog's buttons, catching a System.exit that a click triggers, and answering the permission
 * prompt Robolectric recorded as a started-for-result activity. Each user action ends by idling
 * the main looper, so callbacks it triggered have run before the caller asserts.
 */
package com.belsavio.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Test helper: what the host logged, and the user's answers to dialogs and permission prompts. */
public final class Host {
    public static List<String> log(String tag) {
        List<String> out = new ArrayList<>();
        // Messages come back in the order they were logged; an unused tag gives an empty list.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
        return out;
    }

    public static List<String> unity() {
        return log("Unity");
    }

    public static void idle() {
        // Runs only tasks due now on the main looper; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static AlertDialog dialog() {
        // Throws ClassCastException if the latest dialog is not an AlertDialog; with no dialog
        // shown it returns null and click then fails with NullPointerException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void click(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    /** Clicks a dialog button whose handler ends the process; returns the status given to System.exit. */
    public static int clickExpectingExit(int which) {
        SecurityManager previous = System.getSecurityManager();
        // checkPermission is left empty so that only checkExit refuses; the exit status travels as
        // the exception message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException(String.valueOf(status));
            }
        });
        try {
            click(which);
        } catch (SecurityException exit) {
            return Integer.parseInt(exit.getMessage());
        } finally {
            // The previous manager is restored whether the click exited, threw some other
            // exception, or returned.
            System.setSecurityManager(previous);
        }
        throw new AssertionError("System.exit was not called");
    }

    /** Answers the pending permission prompt as the system does once the user chose. */
    public static void answer(Activity activity, boolean grant) {
        idle();
        // Robolectric records requestPermissions as a started-for-result intent that carries the
        // requested names.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so granting leaves it as
        // is; denying fills it with PERMISSION_DENIED.
        int[] results = new int[names.length];
        // Granting also updates the application's permission state, so later permission checks see
        // it.
        if (grant) shadowOf(activity.getApplication()).grantPermissions(names);
        else Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // Delivering the result against the request intent lets Robolectric route it to the
        // activity's permission callback with the original request code.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }
}
