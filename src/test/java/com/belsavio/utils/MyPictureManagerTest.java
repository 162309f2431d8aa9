/*
 * Tests MyPictureManager's photo flow from camera and album picks through cropping to the message
 * Unity receives, plus a failing cloud upload. Photos go in a cache folder inside the activity's
 * data path and reach the camera through a FileProvider content URI. Camera and album results lead
 * to a crop request, whose result becomes an OnEvent(9|...) message carrying either the cropped
 * file's URI or Error. The camera path asks for its permission first, and one test runs the real
 * crop screen on a first-install data folder.
 */
package com.belsavio.utils;

import static com.belsavio.utils.Host.answer;
import static com.belsavio.utils.Host.click;
import static com.belsavio.utils.Host.dialog;
import static com.belsavio.utils.Host.idle;
import static com.belsavio.utils.Host.log;
import static com.belsavio.utils.Host.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.belsavio.game.DefaultActivity;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;
import com.soundcloud.android.crop.CropImageView;
import com.soundcloud.android.crop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyPictureManagerTest {
    private DefaultActivity activity;
    /**
     * A singleton shared across tests, re-initialised in setUp with each test's activity.
     */
    private final MyPictureManager pictures = MyPictureManager.getInstance();
    private String cache;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's roots for the process; every test has new folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        activity = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        MyPermissionManager.getInstance().init(activity);
        pictures.init(activity.getDataPath(), activity);
        // Built by string concatenation, so getDataPath is expected to end with a separator.
        cache = activity.getDataPath() + "tempdata/cachephoto/";
    }

    private ShadowActivity.IntentForResult started() {
        // Each call removes the next recorded started-for-result intent, so calls must follow the
        // order in which activities were started.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void cameraNeedsItsPermissionAndWritesPhotoThroughTheFileProvider() {
        // Without the camera permission a notice dialog comes first, and its positive button
        // starts the system prompt for CAMERA.
        pictures.genPicture(1005);
        assertEquals("The camera is needed to take a photo.", shadowOf(dialog()).getMessage().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Manifest.permission.CAMERA,
                started().intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);

        // Granted directly on the application, so this second call goes straight to the camera.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        pictures.genPicture(1005);
        ShadowActivity.IntentForResult camera = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The request code lets onActivityResult tell the camera's result apart from the album's
        // and the crop's.
        assertEquals(MyPictureManager.TakePhotoIntent, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.belsavio.game.myfileprovider", output.getAuthority());
        // The camera is told to write photo.jpg inside the cache folder.
        assertTrue(output.getPath().endsWith("/tempdata/cachephoto/photo.jpg"));
    }

    @Test
    public void firstInstallPhotoIsWrittenAndCroppedOnTheCropScreen() throws Exception {
        // Cleared so that agreeing to privacy runs the first-install path again.
        DefaultActivity.mCopyFinished = false;
        activity.OnAgreePrivacy();
        // Agreeing to privacy shows a dialog whose positive button leads to a permission prompt,
        // which is then granted.
        click(DialogInterface.BUTTON_POSITIVE);
        answer(activity, true);
        // Waits up to 100 × 20 ms, about two seconds, for checkUpdate to report that the
        // first-install work is done.
        for (int i = 0; i < 100 && !activity.checkUpdate(); i++) Thread.sleep(20);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        pictures.genPicture(1005);
        ShadowActivity.IntentForResult camera = started();
        // The JPEG is written through the content resolver to the same URI the camera was given,
        // as a camera app would do.
        OutputStream out = activity.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        // No data intent is passed, since the camera wrote its output to EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent crop = started().intent;
        // The crop request names the photo as a file URI and limits the width to 512.
        assertEquals(Uri.fromFile(new File(cache + "photo.jpg")), crop.getData());
        assertEquals(512, crop.getIntExtra("max_x", 0));
        // The real crop screen is built from that intent to check that it lays out and finishes.
        CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        assertTrue(screen.findViewById(R.id.crop_image) instanceof CropImageView);
        assertTrue(screen.findViewById(R.id.btn_cancel).isShown());
        // Clicks for up to 500 × 20 ms, about ten seconds, until the screen finishes.
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            screen.findViewById(R.id.btn_done).performClick(); // taken once a background step drew the crop box
            Thread.sleep(20);
            idle();
        }
        // The crop screen's own result code and intent are fed back to the game activity.
        shadowOf(activity).receiveResult(crop, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("GameApp.OnEvent(9|file://" + cache + "cropped.jpg)", unity().get(unity().size() - 1));
        assertTrue(new File(cache + "cropped.jpg").length() > 0);
    }

    @Test
    public void albumPickIsCroppedAndTheCropReachesUnity() {
        pictures.genPicture(1006);
        ShadowActivity.IntentForResult album = started();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals("image/*", album.intent.getType());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Clears the data folder first, so the check below shows that the pick result creates the
        // cache folder again.
        Common.deleteFolderFile(activity.getDataPath(), false);
        // Called directly with PickPhotoIntent rather than through the activity.
        pictures.onActivityResult(MyPictureManager.PickPhotoIntent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(new File(cache).isDirectory());
        Intent crop = started().intent;
        // An album pick is cropped from its content URI unchanged.
        assertEquals(picked, crop.getData());

        // The crop intent is reused as the result here, and the test expects cropped.jpg to be
        // reported.
        pictures.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, crop);
        assertEquals("GameApp.OnEvent(9|file://" + cache + "cropped.jpg)", unity().get(unity().size() - 1));
        // A crop error result is reported as Error.
        pictures.onActivityResult(Crop.REQUEST_CROP, Crop.RESULT_ERROR, new Intent());
        assertEquals("GameApp.OnEvent(9|Error)", unity().get(unity().size() - 1));
    }

    @Test
    public void uploadRunsThroughQiniuAndReportsOnlySuccess() throws Exception {
        File photo = new File(cache + "cropped.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[64]);
        out.close();
        pictures.uploadPhotoToCloud("file:///" + photo.getAbsolutePath(), "avatar/1.jpg", "not-a-token");
        // Polls up to 50 × 20 ms for the failure log, idling so that main-looper callbacks from
        // the upload run.
        for (int i = 0; i < 50 && !log(Common.TAG).contains("Upload Fail"); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(log(Common.TAG).contains("Upload Fail"));
        // A failed upload must not report success (event 10) to Unity.
        assertFalse(unity().contains("GameApp.OnEvent(10)"));
    }
}
