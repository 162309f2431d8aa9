/*
 * Tests the runtime-permission flow for a required set and for the camera permission alone,
 * answering each system prompt through Host. A required set is asked again after each refusal. If
 * a rationale is allowed, a dialog lists the missing permissions; if not, a dialog offers the
 * app's system settings, and coming back from settings asks once more. Refusing in that settings
 * dialog ends the app. A refused camera request shows a notice, while a granted one starts the
 * photo capture.
 */
package com.belsavio.utils;

import static com.belsavio.utils.Host.answer;
import static com.belsavio.utils.Host.click;
import static com.belsavio.utils.Host.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.provider.Settings;

import com.belsavio.game.DefaultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyPermissionManagerTest {
    /**
     * Both storage permissions are requested together as one required set.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private DefaultActivity activity;
    /**
     * Every result the callback reports, in order, so each refusal and the final grant can be
     * checked.
     */
    private final List<Boolean> heard = new ArrayList<>();
    private final MyPermissionManager manager = MyPermissionManager.getInstance();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        manager.init(activity);
        // The picture manager is initialised because a granted camera request goes on to start the
        // photo capture through it.
        MyPictureManager.getInstance().init(activity.getDataPath(), activity);
    }

    private void rationale(boolean show, String... permissions) {
        for (String permission : permissions) {
            // Controls whether the system would show a rationale after the next refusal, which
            // decides the dialog shown.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, show);
        }
    }

    /**
     * Leaves the manager showing the settings dialog: no rationale is set, so a refusal goes
     * straight to it.
     */
    private void refuseForGood() {
        manager.reqRequirePermission(heard::add, STORAGE);
        // The first request shows a notice dialog before the system prompt.
        assertEquals(activity.getText(com.belsavio.game.R.string.permission_notice_content), shadowOf(dialog()).getMessage());
        click(DialogInterface.BUTTON_POSITIVE);
        answer(activity, false);
    }

    @Test
    public void requiredSetIsAskedUntilHeldAndSettingsAskAgain() {
        manager.reqRequirePermission(heard::add, STORAGE);
        click(DialogInterface.BUTTON_POSITIVE);
        rationale(true, STORAGE);
        answer(activity, false);
        assertEquals(Arrays.asList(false), heard);
        // With a rationale allowed, the refusal leads to a dialog naming each missing permission.
        String message = shadowOf(dialog()).getMessage().toString();
        assertTrue(message.startsWith("The game needs these permissions:"));
        assertTrue(message.contains("Storage (read)") && message.contains("Storage (write)"));

        click(DialogInterface.BUTTON_POSITIVE);
        rationale(false, STORAGE);
        answer(activity, false);
        assertEquals(Arrays.asList(false, false), heard);
        // With no rationale left, the positive button opens the app's details screen in system
        // settings.
        click(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());

        // Returning from settings, even cancelled, triggers a fresh request, and granting it
        // reports true.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        answer(activity, true);
        assertEquals(Arrays.asList(false, false, true), heard);
    }

    @Test
    public void refusingInTheSettingsDialogLeavesTheApp() {
        refuseForGood();
        // The negative button calls System.exit with status 0, sends the user to the home screen
        // and finishes the activity.
        assertEquals(0, Host.clickExpectingExit(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedCameraTakesThePhotoAndRefusedCameraExplains() {
        manager.reqPermission(Manifest.permission.CAMERA);
        answer(activity, false);
        // The expected message ends with "\r\n".
        assertEquals("Permission was refused. Please allow it in Settings.\r\n", shadowOf(dialog()).getMessage().toString());

        manager.reqPermission(Manifest.permission.CAMERA);
        answer(activity, true);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
