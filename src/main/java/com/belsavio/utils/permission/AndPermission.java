/*
 * Builds a request fluently: with(), then requestCode, permission, callback and optionally
 * rationale, and runs it with start(). start() finds the missing permissions and may hand off to
 * the RationaleListener. Otherwise it adds a RequestFragment that asks the system. The fragment
 * sorts the answers into granted and refused lists and calls the same PermissionListener. The
 * static helpers check permissions and build the two dialogs.
 */
package com.belsavio.utils.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Requests runtime permissions. The request goes through a headless fragment, so its result comes
 * back here without the activity forwarding onRequestPermissionsResult.
 */
public class AndPermission {
    private final Activity mActivity;
    private int mRequestCode;
    /**
     * If permission() is never called, start() reports success with an empty list.
     */
    private String[] mPermissions = new String[0];
    /**
     * Must be set before start(), because every outcome is reported through it.
     */
    private PermissionListener mCallback;
    private RationaleListener mRationaleListener;

    private AndPermission(Activity activity) {
        mActivity = activity;
    }

    public static AndPermission with(Activity activity) {
        return new AndPermission(activity);
    }

    public AndPermission requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public AndPermission permission(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public AndPermission callback(PermissionListener callback) {
        mCallback = callback;
        return this;
    }

    public AndPermission rationale(RationaleListener listener) {
        mRationaleListener = listener;
        return this;
    }

    /**
     * Reports success at once when everything is held; otherwise shows the rationale first when
     * the system says one is due, then asks for the permissions still missing.
     */
    public void start() {
        // Only missing permissions are requested. If none are missing, success reports the whole
        // requested list.
        final List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!hasPermission(mActivity, permission)) denied.add(permission);
        }
        if (denied.isEmpty()) {
            mCallback.onSucceed(mRequestCode, Arrays.asList(mPermissions));
            return;
        }
        if (mRationaleListener != null) {
            // The first missing permission that needs a rationale triggers one rationale for the
            // whole missing list. resume() then asks for all of them.
            for (String permission : denied) {
                if (mActivity.shouldShowRequestPermissionRationale(permission)) {
                    mRationaleListener.showRequestPermissionRationale(mRequestCode, new Rationale() {
                        @Override
                        public void resume() {
                            request(denied);
                        }

                        @Override
                        public void cancel() {
                            // Reports every missing permission as refused without asking the
                            // system.
                            mCallback.onFailed(mRequestCode, denied);
                        }
                    });
                    return;
                }
            }
        }
        request(denied);
    }

    private void request(List<String> permissions) {
        RequestFragment fragment = new RequestFragment();
        fragment.mRequest = this;
        // commitNow attaches the fragment synchronously, so the next line can ask for permissions
        // through it and receive the result.
        mActivity.getFragmentManager().beginTransaction().add(fragment, null).commitNow();
        fragment.requestPermissions(permissions.toArray(new String[0]), mRequestCode);
    }

    /**
     * Returns true when no names are given.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * True when a refused permission can no longer be asked for: the system shows no rationale
     * for it any more.
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            // One permission with no rationale due is enough to return true.
            if (!activity.shouldShowRequestPermissionRationale(permission)) return true;
        }
        return false;
    }

    public static SettingDialog defaultSettingDialog(Activity activity, int requestCode) {
        return new SettingDialog(activity, requestCode);
    }

    public static RationaleDialog rationaleDialog(Activity activity, Rationale rationale) {
        return new RationaleDialog(activity, rationale);
    }

    public static class RequestFragment extends Fragment {
        AndPermission mRequest;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The fragment removes itself first. State loss is allowed because the result may
            // arrive after the activity has saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
            }
            // A fragment without a link to its request reports nothing.
            if (mRequest == null) return;
            // Success needs at least one grant and no refusal. An interrupted request arrives with
            // empty arrays and is reported as a failure with an empty list.
            if (denied.isEmpty() && !granted.isEmpty()) {
                mRequest.mCallback.onSucceed(requestCode, granted);
            } else {
                mRequest.mCallback.onFailed(requestCode, denied);
            }
        }
    }
}
