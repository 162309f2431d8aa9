/*
 * Drives a photo capture or album pick, a square crop of at most 512 by 512, and an upload of the
 * result through the Qiniu upload library. genPicture starts the camera (type 1005, after a camera
 * permission check) or the gallery (1006). onActivityResult, which the activity must forward,
 * passes the taken file or picked image to the Crop library. The crop result is reported as Common
 * event 9, either as a URI string or as "Error". uploadPhotoToCloud cuts a prefix from a path
 * string and uploads the file, sending event 10 on success; cancelUploadPhoto sets a flag the
 * upload polls. init must run first to set the activity and the cache folder.
 */
package com.belsavio.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;

import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.soundcloud.android.crop.Crop;

import java.io.File;

import org.json.JSONObject;

public class MyPictureManager
{
    /**
     * Upper bounds given to withMaxSize for the cropped image.
     */
    public static final int MaxWidth = 512;
    public static final int MaxHeight = 512;

    public static final int NONE = 0;
    // / 选择图片
    public static final int PickPhotoIntent = 1462;
    // / 拍照
    public static final int TakePhotoIntent = 1461;
    // / 剪切图片
    public static final int CropPhotoIntent = 1463;

    /**
     * Relative to the cache root given to init. The taken photo and the crop are written here
     * under fixed names, so each new capture or crop overwrites the last.
     */
    private static final String CachePath = "tempdata/cachephoto/";
    private static final String MyTakePhotoUriName = "photo.jpg";
    private static final String MyCropPhotoUriName = "cropped.jpg";
    public static final String IMAGEUNSPECIFIED = "image/*";
    private static MyPictureManager instance = new MyPictureManager();
    private String m_cacheDir = "";
    private Activity m_activity = null;
    private UploadManager m_uploadManager = null;
    /**
     * volatile so that a set from cancelUploadPhoto is seen by the cancellation signal, which may
     * be polled on another thread.
     */
    private volatile boolean m_isCancelled = false;

    private MyPictureManager()
    {
    }

    /**
     * Writes the crop target into the cache folder and starts the Crop activity; its result comes
     * back through onActivityResult under Crop.REQUEST_CROP. A null source URI, as from a pick
     * with no data, does nothing.
     */
    private void cropPhoto(Uri uri)
    {
        Log.d(Common.TAG, "MyPictureManager.CropPhoto " + uri);
        if (uri == null)
        {
            return;
        }

        // Save our output image file
        String cropImagePath = m_cacheDir + MyCropPhotoUriName;
        new File(m_cacheDir).mkdirs(); // the update step may have cleared the data folder since init
        final Uri dest = Uri.fromFile(new File(cropImagePath));

        // asSquare with withMaxSize gives a square of at most 512 by 512.
        Crop.of(uri, dest).asSquare().withMaxSize(MaxWidth, MaxHeight).start(m_activity);
    }

    public static MyPictureManager getInstance()
    {
        return instance;
    }

    /**
     * Only RESULT_OK and Crop.RESULT_ERROR send event 9; any other result code is ignored.
     */
    private void handleCrop(int resultCode, Intent result)
    {
        Log.d(Common.TAG, "MyPictureManager.handleCrop " + resultCode);
        if (resultCode == Activity.RESULT_OK)
        {
            final Uri resultUri = Crop.getOutput(result);
            Common.getInstance().callUnityEvent(9, resultUri.toString());
        }
        else if (resultCode == Crop.RESULT_ERROR)
        {
            Common.getInstance().callUnityEvent(9, "Error");
        }
    }

    public void cancelUploadPhoto()
    {
        m_isCancelled = true;
    }

    /**
     * Any type other than 1005 or 1006 does nothing.
     */
    public void genPicture(int type)
    {
        Log.d(Common.TAG, "GenPhoto " + type);

        // 1005: take a photo, 1006: pick from the album
        if (type == 1005)
        {
            // Without camera permission, a notice that blocks keys explains why. Its OK button
            // asks through MyPermissionManager, whose success callback calls genPicture(1005)
            // again.
            if (MyPermissionManager.getInstance().hasPermission(Manifest.permission.CAMERA))
            {
                //调用android的相机
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                String fileName = m_cacheDir + MyTakePhotoUriName;
                File file = new File(fileName);
                file.getParentFile().mkdirs(); // the update step may have cleared the data folder since init
                Uri uri;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    //如果在Android7.0以上,使用FileProvider获取Uri
                    String authority = m_activity.getPackageName() + ".myfileprovider";

                    uri = FileProvider.getUriForFile(m_activity, authority, file);
                    openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                else
                {
                    uri = Uri.fromFile(file);
                }

                // The camera writes the full image to this file. onActivityResult then reads it by
                // the same path, not from the returned intent.
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                m_activity.startActivityForResult(openCameraIntent, TakePhotoIntent);
            }
            else
            {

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

                int hIconID = m_activity.getResources().getIdentifier("permission_notice_icon", "drawable", m_activity.getPackageName());
                alert.setIcon(hIconID);

                alert.setTitle(m_activity.getText(m_activity.getResources().getIdentifier("permission_notice_title", "string", m_activity.getPackageName())));
                alert.setMessage(m_activity.getText(m_activity.getResources().getIdentifier("permission_description_CAMERA", "string",
                        m_activity.getPackageName())));
                alert.setButton(DialogInterface.BUTTON_POSITIVE, m_activity.getText(m_activity.getResources().getIdentifier("permission_notice_ok", "string", m_activity
                        .getPackageName())), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        MyPermissionManager.getInstance().reqPermission(Manifest.permission.CAMERA);
                    }
                });

                // Cancel only closes the dialog, without asking for the permission.
                alert.setButton(DialogInterface.BUTTON_NEGATIVE, m_activity.getText(m_activity.getResources().getIdentifier("permission_cancel", "string", m_activity.getPackageName())), new DialogInterface
                        .OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                });
                alert.show();
            }
        }
        else if (type == 1006)
        {
            // The picked image's URI comes back as the result intent's data and is cropped in
            // onActivityResult.
            Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
            openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGEUNSPECIFIED);
            m_activity.startActivityForResult(openAlbumIntent, PickPhotoIntent);
        }
    }

    /**
     * cacheRoot must end with a separator, because CachePath is appended directly. A failed mkdirs
     * is only logged, and capture and crop try to create the folder again.
     */
    public void init(String cacheRoot, Activity activity)
    {
        Log.d(Common.TAG, "MyPictureManager.init ");
        m_cacheDir = cacheRoot + CachePath;
        m_activity = activity;

        File cacheFolder = new File(m_cacheDir);
        if (!cacheFolder.exists())
        {
            if (!cacheFolder.mkdirs())
            {
                Log.e(Common.TAG, String.format("MyPictureManager.init: fail to makedir for %s", m_cacheDir));
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d(Common.TAG, "MyPictureManager.onActivityResult " + requestCode + " resultCode:" + resultCode);
        // A cancel from any step ends here silently, so a cancelled crop sends no event 9.
        if (resultCode == Activity.RESULT_CANCELED)
        {
            return;
        }

        // Checked before the null-data test, because a camera given EXTRA_OUTPUT may return no
        // data intent.
        if (requestCode == TakePhotoIntent && resultCode == Activity.RESULT_OK)
        {
            String photoPath = m_cacheDir + MyTakePhotoUriName;
            Log.d(Common.TAG, "MyPictureManager photoUri " + photoPath);
            cropPhoto(Uri.fromFile(new File(photoPath)));
        }

        if (data == null) return;

        if (requestCode == PickPhotoIntent)
        {
            cropPhoto(data.getData());
        }

        // Crop results that were not cancelled, including Crop.RESULT_ERROR, reach handleCrop only
        // when an intent came back.
        if (requestCode == Crop.REQUEST_CROP)
        {
            handleCrop(resultCode, data);
        }
    }

    public void uploadPhotoToCloud(String path, String key, String token)
    {
        Log.d(Common.TAG, "UpdateloadPhotoToCloud 111");

        // Drops the first 8 characters of path and uses the rest as the file to upload; a path
        // shorter than 8 characters throws.
        String filePath = path.substring(8);

        Log.d(Common.TAG, "UpdateloadPhotoToCloud " + filePath + "\r\n" + key);

        // 重用uploadManager。一般地，只需要创建一个uploadManager对象
        if (m_uploadManager == null)
        {
            // Built once and reused. AutoZone picks the upload region, and uploads go over HTTPS.
            Configuration config = new Configuration.Builder()
                    .zone(AutoZone.autoZone)
                    .useHttps(true)                // 是否采用https上传
                    .dns(null)                // 上传使用的DNS
                    .build();

            m_uploadManager = new UploadManager(config);
        }

        if (m_uploadManager == null) return;

        // Cleared before each upload, so an earlier cancel does not stop this one.
        m_isCancelled = false;

        m_uploadManager.put(filePath, key, token, new UpCompletionHandler()
        {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res)
            {
                // Only success sends event 10; a failed or cancelled upload is just logged.
                if (info.isOK())
                {
                    Log.i(Common.TAG, "Upload Success");
                    Common.getInstance().callUnityEvent(10);
                }
                else
                {
                    Log.i(Common.TAG, "Upload Fail");
                }
                Log.i(Common.TAG, key + ",\r\n " + info + ",\r\n " + res);
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler()
        {
            // Progress is only logged and is not passed on to any event.
            public void progress(String key, double percent)
            {
                Log.i(Common.TAG, key + ": " + percent);
            }
        }, new UpCancellationSignal()
        {
            // Polled during the upload. It returns true from cancelUploadPhoto onward until the
            // next upload clears the flag.
            public boolean isCancelled()
            {
                return m_isCancelled;
            }
        }));
    }
}
