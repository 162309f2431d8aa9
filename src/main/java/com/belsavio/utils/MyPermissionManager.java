/*
 * Runs runtime permission requests through the AndPermission helper in two modes that share one
 * PermissionListener, told apart by request code. The optional mode (reqPermission, code 100) asks
 * for one permission. A granted camera permission starts a photo capture through MyPictureManager,
 * and a denial shows an explaining alert. The required mode (reqRequirePermission, code 101) first
 * shows a notice the user cannot dismiss, then keeps asking until the permissions are granted. On
 * a permanent denial it offers system settings or leaving the app. init must supply the activity
 * before any request, and the activity must forward onActivityResult so a return from settings
 * retries.
 */
package com.belsavio.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.belsavio.utils.permission.AndPermission;
import com.belsavio.utils.permission.PermissionListener;
import com.belsavio.utils.permission.Rationale;
import com.belsavio.utils.permission.RationaleDialog;
import com.belsavio.utils.permission.RationaleListener;
import com.belsavio.utils.permission.SettingDialog;

import java.util.ArrayList;
import java.util.List;

public class MyPermissionManager
{
    /**
     * Codes 100 and 101 route AndPermission callbacks to the optional or required branch of
     * permissionListener; 300 and 301 are matched in onActivityResult for returns from the
     * settings screen.
     */
    private static final int REQUEST_CODE_PERMISSION_OPTION = 100;
    private static final int REQUEST_CODE_PERMISSION_REQUIRE = 101;

    private static final int REQUEST_CODE_SETTING_OPTION = 300;
    private static final int REQUEST_CODE_SETTING_REQUIRE = 301;
    private static MyPermissionManager instance = new MyPermissionManager();
    /**
     * Permissions of the last required request, read again by the retries in onFailed and
     * onActivityResult.
     */
    String[] mRequestPermissions;
    private Activity m_activity = null;
    /**
     * Told true once every required permission is held and false on each required denial; each
     * required request replaces it.
     */
    private MyPermissionListener m_listener = null;
    /**
     * Kept so onActivityResult can close the settings dialog once the settings screen returns.
     */
    private SettingDialog mSettingDialog;
    private PermissionListener permissionListener = new PermissionListener()
    {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions)
        {
            // Successfully.
            Log.d(Common.TAG, "PermissionListener on success");
            // Any camera grant in optional mode goes straight on to taking a photo (type 1005), so
            // accepting the prompt started from MyPictureManager needs no second tap.
            if (requestCode == REQUEST_CODE_PERMISSION_OPTION)
            {
                for (String permission : grantedPermissions)
                {
                    if (permission.equals(Manifest.permission.CAMERA))
                    {
                        MyPictureManager.getInstance().genPicture(1005);
                    }
                }
            }

            if (requestCode == REQUEST_CODE_PERMISSION_REQUIRE)
            {
                // Checks the whole required set again instead of trusting grantedPermissions, so
                // the listener hears true only when every requested permission is held.
                if (AndPermission.hasPermission(m_activity, mRequestPermissions))
                {
                    if (m_listener != null)
                    {
                        m_listener.onResult(true);
                    }
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions)
        {
            // Failure.
            Log.d(Common.TAG, "PermissionListener on failed");

            if (requestCode == REQUEST_CODE_PERMISSION_OPTION)
            {
                String s = "";
                // Picks the opening text: the failure message when a permission was denied for
                // good, the rationale message otherwise. Both strings are looked up by resource
                // name at run time.
                if (AndPermission.hasAlwaysDeniedPermission(m_activity, deniedPermissions))
                {
                    s = m_activity.getText(m_activity.getResources().getIdentifier("permission_message_permission_failed", "string", m_activity.getPackageName())) + "\r\n";
                }
                else
                {
                    s = m_activity.getText(m_activity.getResources().getIdentifier("permission_message_permission_rationale", "string", m_activity.getPackageName())) + "\r\n";
                }
                String permissionDesc = "";
                // Only RECORD_AUDIO has a description here; continue skips any other denied
                // permission, so a camera denial shows just the opening text.
                for (String permission : deniedPermissions)
                {
                    if (permission.equals(Manifest.permission.RECORD_AUDIO))
                    {
                        permissionDesc = "permission_description_RECORD_AUDIO";
                    }
                    else
                    {
                        continue;
                    }
                    s += m_activity.getText(m_activity.getResources().getIdentifier(permissionDesc, "string",
                            m_activity.getPackageName())) + "\r\n";
                }

                // The OK button only closes the alert; the optional request is not asked again.
                new AlertDialog.Builder(m_activity).setMessage(s)
                        .setPositiveButton(m_activity.getResources().getIdentifier("ga_text_ok", "string",
                                m_activity.getPackageName()),
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                    }
                                }).create().show();
            }
            if (requestCode == REQUEST_CODE_PERMISSION_REQUIRE)
            {
                // A permanent denial opens the settings dialog with code 301, and its return asks
                // again in onActivityResult. The negative button goes to the home screen, finishes
                // the activity and ends the process.
                if (AndPermission.hasAlwaysDeniedPermission(m_activity, deniedPermissions))
                {
                    mSettingDialog = AndPermission.defaultSettingDialog(m_activity, REQUEST_CODE_SETTING_REQUIRE);
                    mSettingDialog.setNegativeButton(m_activity.getResources().getIdentifier("permission_refuse_exit_app", "string", m_activity.getPackageName()), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {

                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            m_activity.startActivity(intent);
                            m_activity.finish();
                            System.exit(0);
                        }
                    });
                    mSettingDialog.show();
                }
                else
                {
                    // A plain denial asks again at once, so the required request repeats until it
                    // is granted or denied for good.
                    _reqRequirePermission(m_listener, mRequestPermissions);
                }
                // The listener hears false on every denial, even while a retry or the settings
                // dialog is already under way.
                if (m_listener != null)
                {
                    m_listener.onResult(false);
                }
            }
        }
    };

    private MyPermissionManager()
    {
    }

    /**
     * Starts the system request for the required set with code 101 and stores the listener for
     * permissionListener. When AndPermission asks for a rationale, it builds a message from the
     * rationale text plus the storage descriptions and shows it in AndPermission's rationale
     * dialog.
     */
    private void _reqRequirePermission(MyPermissionListener listener, String[] permissions)
    {
        Log.d(Common.TAG, "reqInitPermission");

        m_listener = listener;

        AndPermission.with(m_activity)
                .requestCode(REQUEST_CODE_PERMISSION_REQUIRE)
                .permission(permissions)
                .callback(permissionListener)
                .rationale(new RationaleListener()
                {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale)
                    {
                        RationaleDialog rationaleDialog = AndPermission
                                .rationaleDialog(m_activity, rationale);

                        String s = m_activity.getText(m_activity.getResources().getIdentifier("permission_message_permission_rationale", "string", m_activity.getPackageName())) + "\r\n";
                        String permissionDesc = "";
                        // Only READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE add a description;
                        // any other permission in the array is skipped.
                        for (String permission : permissions)
                        {
                            if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE))
                            {
                                permissionDesc = "permission_description_READ_EXTERNAL_STORAGE";
                            }
                            else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                permissionDesc = "permission_description_WRITE_EXTERNAL_STORAGE";
                            }
                            else
                            {
                                continue;
                            }
                            s += m_activity.getText(m_activity.getResources().getIdentifier(permissionDesc, "string",
                                    m_activity.getPackageName())) + "\r\n";
                        }
                        rationaleDialog.setMessage(s);
                        rationaleDialog.show();
                    }
                })
                .start();
        Log.d(Common.TAG, "reqInitPermission end");
    }

    public static MyPermissionManager getInstance()
    {
        return instance;
    }

    /**
     * No rationale listener is set here, so the optional mode shows no explanation before the
     * system prompt.
     */
    private void reqOptionPermission(List<String> permissions)
    {
        AndPermission.with(m_activity)
                .requestCode(REQUEST_CODE_PERMISSION_OPTION)
                .permission(permissions.toArray(new String[0]))
                .callback(permissionListener)
                .start();
    }

    /**
     * Checks against the activity given to init, so init must come first.
     */
    public boolean hasPermission(String permission)
    {
        return AndPermission.hasPermission(m_activity, permission);
    }

    public void init(Activity activity)
    {
        Log.d(Common.TAG, "MyPermissionManager.init ");
        m_activity = activity;
    }

    /**
     * Code 300 only closes the dialog. Code 301 also runs the required request again with the
     * stored listener and permissions, so coming back from settings without granting leads to
     * another request.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d(Common.TAG, "MyPermissionManager.onActivityResult " + requestCode);

        if (requestCode == REQUEST_CODE_SETTING_OPTION)
        {
            if (mSettingDialog != null)
            {
                mSettingDialog.close();
            }
        }

        if (requestCode == REQUEST_CODE_SETTING_REQUIRE)
        {
            if (mSettingDialog != null)
            {
                mSettingDialog.close();
            }

            _reqRequirePermission(m_listener, mRequestPermissions);
        }
    }

    /**
     * Wraps one permission in a list for the optional request.
     */
    public void reqPermission(String permission)
    {
        List<String> permissions = new ArrayList<>();
        permissions.add(permission);
        reqOptionPermission(permissions);
    }

    /**
     * Stores the listener and permissions first, because the retries in onFailed and
     * onActivityResult read them. When something is missing, a notice comes first and the request
     * starts only from its OK button. When all are already held, the request runs at once with no
     * notice.
     */
    public void reqRequirePermission(MyPermissionListener listener, String[] permissions)
    {
        m_listener = listener;
        mRequestPermissions = permissions;
        if (!AndPermission.hasPermission(m_activity, permissions))
        {
            // Both key handlers return true and swallow every key, including back. Together with
            // setCancelable(false), this leaves the OK button as the only way out.
            AlertDialog alert = new AlertDialog(m_activity)
            {
                @Override
                public boolean onKeyDown(int keyCode, KeyEvent event)
                {
                    // disable keyDown handle
                    return true;
                }

                @Override
                public boolean onKeyUp(int keyCode, KeyEvent event)
                {
                    // disable keyUp handle
                    return true;
                }
            };

            int hIconID = this.m_activity.getResources().getIdentifier("permission_notice_icon", "drawable", this
                    .m_activity.getPackageName());
            alert.setIcon(hIconID);

            alert.setTitle(m_activity.getText(
                    m_activity.getResources().getIdentifier("permission_notice_title", "string",
                            m_activity.getPackageName())));
            alert.setMessage(m_activity.getText(
                    m_activity.getResources().getIdentifier("permission_notice_content", "string",
                            m_activity.getPackageName())));
            alert.setButton(DialogInterface.BUTTON_POSITIVE, m_activity.getText(
                    m_activity.getResources().getIdentifier("permission_notice_ok", "string",
                            m_activity.getPackageName())), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    _reqRequirePermission(m_listener, permissions);
                }
            });
            alert.setCancelable(false);
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
        else
        {
            _reqRequirePermission(listener, permissions);
        }
    }
}
