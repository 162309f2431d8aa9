/*
 * Hosts a Unity player and passes lifecycle callbacks, input and game requests to it and to an
 * SDKInterface supplied by GetSDKManager. attachBaseContext creates that SDK manager before
 * onCreate, which stores the static context and handler, initialises Common and the SDK, then
 * either starts an OBB fetch or builds the Unity view with a splash image on top. OnAgreePrivacy
 * picks the data folder, initialises the helper managers and asks for permissions. A full grant,
 * or AcceptSDKPermissions, runs processUpdate, which may wipe the data folder on a background
 * thread before setting mCopyFinished, the value checkUpdate reports.
 */
package com.belsavio.game;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belsavio.utils.Common;
import com.belsavio.utils.GANotificationManager;
import com.belsavio.utils.MyIABManager;
import com.belsavio.utils.MyPermissionListener;
import com.belsavio.utils.MyPermissionManager;
import com.belsavio.utils.MyPictureManager;
import com.belsavio.utils.MyVoiceManager;
import com.belsavio.utils.billing.BillingManager;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class DefaultActivity extends Activity {
    /**
     * Stays null until RealInitUnity runs, which is why the input and lifecycle overrides check it
     * before forwarding.
     */
    protected UnityPlayer               mUnityPlayer;
    /**
     * Created in attachBaseContext, before onCreate; many forwarding methods below use it with no
     * null check, so they rely on that order.
     */
    public SDKInterface                 mSDKManager = null;
    /**
     * Makes initSDK run the SDK initialisation only once per activity instance; isSDKFinished
     * reports it.
     */
    boolean                             sdkInited = false;
    /**
     * Empty until OnAgreePrivacy sets it; ProgressRun passes whatever this holds at that moment to
     * Common.deleteFolderFile.
     */
    private String                      m_strDataPath = "";
    /**
     * Set by AcceptSDKPermissions; lets OnAgreePrivacy request permissions even when
     * GetRequirePermissions returns false.
     */
    private boolean                     m_bAcceptSDKPermissions = false;
    
    protected boolean                   needDelayInitVoice = false;

    /**
     * Set in onCreate; the copy thread and getDataPath use it instead of this.
     */
    private static Activity             mContext;

    /**
     * Created in onCreate on the main thread, so runnables posted by enterUnity and onResume run
     * on the UI thread.
     */
    private static Handler              mHandler;
    /**
     * Volatile because the copy thread writes it while other threads read it through checkUpdate.
     * Being static, it outlives this activity instance, and once true a later ProgressRun thread
     * skips the wipe.
     */
    public  static volatile boolean     mCopyFinished = false;
    private static Thread               mThreadCopy;
    /**
     * Both files live in the internal files directory: VERSION.dat holds the last handled
     * versionCode as a 4-byte int, and the mere presence of RESETRES.dat forces a reset.
     */
    private static final String         VERSIONFILE = "VERSION.dat";
    private static final String         RESETRESFILE = "RESETRES.dat";

    /**
     * Runs the reset on a new thread: clears the data folder, replaces VERSION.dat with the
     * installed versionCode, removes RESETRES.dat, then reports the event and sets mCopyFinished.
     * VERSION.dat is deleted before it is rewritten, so if writing fails the file stays missing
     * and versionCheck asks for the wipe again on the next launch. Failures are only printed, and
     * the flag is set in every case.
     */
    private void ProgressRun() {
        mThreadCopy = new Thread() {
            @Override
            public void run() {
                // Skipped when a previous run in this process already finished.
                if (!mCopyFinished)
                {
                    Log.d(Common.TAG, "delete old path");
                    Common.deleteFolderFile(m_strDataPath, false);

                    try
                    {
                        File file = new File(mContext.getFilesDir(), VERSIONFILE);
                        if (file.exists())
                        {
                            file.delete();
                        }
                        
                    	PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                        RandomAccessFile fSave = new RandomAccessFile(file, "rw");
                        // writeInt stores 4 big-endian bytes, the same format readInt expects in
                        // versionCheck.
                        fSave.writeInt(packageInfo.versionCode);
                        fSave.close();
                        Log.d(Common.TAG, "save new versionCode " + packageInfo.versionCode);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    
                    try
                    {
                        File file = new File(mContext.getFilesDir(), RESETRESFILE);
                        if (file.exists())
                        {
                            file.delete();
                            Log.d(Common.TAG, "delete resetResCheck file");
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    
                }
                onTalkingDataEvent("AD_3VerCheckFinish");
                mCopyFinished = true;
            }
        };
        mThreadCopy.start();
    }

    /**
     * Both branches end with the same event and mCopyFinished set to true; only the wipe branch
     * does it later, from the copy thread. The || short-circuits, so resetResCheck is not called
     * once versionCheck returns true.
     */
    private void processUpdate()
    {
        if (versionCheck() || resetResCheck()) {
            ProgressRun();
        } else {
            onTalkingDataEvent("AD_3VerCheckFinish");
            mCopyFinished = true;
        }
    }

    private boolean resetResCheck() {
        File resetResFile = new File(this.getFilesDir(), RESETRESFILE);
        boolean ret = resetResFile.exists();

        Log.e(Common.TAG, "resetResCheck : " + ret);
        return ret;
    }

    /**
     * Returns true when VERSION.dat is missing, or when the installed versionCode is higher than
     * the stored one: stored 12 and installed 13 gives true, while 13 and 13, or a downgrade to
     * 12, gives false. mSDKManager.versionCheck is only reached when the file exists.
     */
    private boolean versionCheck() {
        Log.e(Common.TAG, "versionCheck");
        File versionFile = new File(this.getFilesDir(), VERSIONFILE);
        if (!versionFile.exists()) {
            return true;
        }
        // If reading the file throws, both stay 0 and the result is false; if only the package
        // lookup throws, nowVersion stays 0.
        int oldVersion = 0;
        int nowVersion = 0;
        try {
            RandomAccessFile fRead = new RandomAccessFile(versionFile, "r");
            oldVersion = fRead.readInt();
            fRead.close();
            Log.d(Common.TAG, String.format("Old Version: %d", oldVersion));
            nowVersion = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
            Log.d(Common.TAG, String.format("new Version: %d", nowVersion));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSDKManager.versionCheck();
        return nowVersion > oldVersion;
    }


    /**
     * Splash overlay; non-null only while it is attached to mUnityPlayer, which hideSplash relies
     * on.
     */
    private ImageView               m_imageView = null;
    
    /**
     * Permissions passed to reqRequirePermission in OnAgreePrivacy; a subclass can return a
     * different set.
     */
    public String[] GetPermissions()
    {
        return new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }
 
    /**
     * Called from attachBaseContext; it builds a new instance on every call, so later code must
     * use mSDKManager rather than call this again.
     */
    public SDKInterface GetSDKManager()
    {
        return new SDKDefaultManager();
    }

    /**
     * This and the Get* methods below are overridable switches; by default permissions are
     * required and the OBB, Xunfei, Google Pay and GcVoice features are off.
     */
    public boolean GetRequirePermissions()
    {
        return true;
    }
    
    public boolean GetObbFunction()
    {
        return false;
    }

    public boolean GetXunfeiFunction()
    {
        return false;
    }
    
    public boolean GetGooglePayFunction()
    {
    	return false;
    }
    
    /**
     * This key is used both for billing and for the OBB fetch in onCreate.
     */
    public String GetGooglePublicKey()
    {
    	return "";
    }

    public boolean GetGcVoiceFunction()
    {
        return false;
    }
    
    public int GetSplashBackgroundColor()
    {
    	return Color.WHITE;
    }

    /**
     * Starts processUpdate directly, without waiting for the permission listener, and makes later
     * OnAgreePrivacy calls request permissions.
     */
    public void AcceptSDKPermissions()
    {
        m_bAcceptSDKPermissions = true;
        processUpdate();
    }

    /**
     * The data path is computed first because the SDK, voice and picture managers all receive it.
     * The system recorder is chosen exactly when the Xunfei switch is off. With the default
     * switches permissions are requested on every call, and processUpdate then only runs after a
     * full grant. The billing key has to be stored before MyIABManager.init runs.
     */
    public void OnAgreePrivacy()
    {
        m_strDataPath = getDataPath();
        mSDKManager.setDataPath(m_strDataPath);
        MyVoiceManager.mSystemRecorder = !GetXunfeiFunction();
        MyVoiceManager.getInstance().PreInit(this, m_strDataPath);
        MyPictureManager.getInstance().init(m_strDataPath, this);
        // getIdentifier returns 0 when no drawable named ic_notification exists.
        GANotificationManager.LaunchIcon = getResources().getIdentifier("ic_notification", "drawable", getPackageName());
        MyPermissionManager.getInstance().init(this);
        
        if (GetRequirePermissions() || m_bAcceptSDKPermissions)
        {
            MyPermissionManager.getInstance().reqRequirePermission(m_permissionListener, GetPermissions());
        }
        if(GetGooglePayFunction())
        {
        	BillingManager.BASE_64_ENCODED_PUBLIC_KEY = GetGooglePublicKey();
        	MyIABManager.getInstance().init(this);
        }
    }

    /**
     * Creates the player, makes it the whole content view and lays the splash on top. It has no
     * guard of its own; onCreate calls it before mUnityPlayer exists, and onResume only when it is
     * still null.
     */
    public void RealInitUnity()
    {
        onTalkingDataEvent("AD_2initUnity");
        mUnityPlayer = new MyUnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        showSplash();
    }

	public void agreeProtocol() {
        mSDKManager.agreeProtocol();
    }

    /**
     * Runs before onCreate, so mSDKManager already exists when onCreate calls init on it.
     */
    @Override
    protected void attachBaseContext(Context context)
    {
        super.attachBaseContext(context);
        mSDKManager = GetSDKManager();
        mSDKManager.AttachBaseContext(DefaultActivity.this, context);
    }

    public void changeAccount() {
        mSDKManager.changeAccount();
    }

    /**
     * False while the wipe thread is still running or while processUpdate has not yet run, for
     * example when permissions were refused.
     */
    public boolean checkUpdate() {
        return mCopyFinished;
    }

	public void completeLoadRes() {
        mSDKManager.completeLoadRes();
    }
	
	private boolean                 m_DidBackKeyDown = false;

    public void didBackKeyDown(boolean didBackKeyDown) {
        m_DidBackKeyDown = didBackKeyDown;
    }

	/**
	 * Only ACTION_MULTIPLE events go straight to Unity here; single presses take the normal path
	 * into onKeyDown and onKeyUp, which inject them.
	 */
	@Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (mUnityPlayer != null && event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * Posts hideSplash to the main handler so callers on any thread remove the view on the UI
     * thread.
     */
    public void enterUnity() {
        mHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        hideSplash();
                    }
                }
        );
    }

	public void firstActiveApp() {
        mSDKManager.firstActiveApp();
    }

	public void firstInputRoleName() {
        mSDKManager.firstInputRoleName();
    }
	
	/**
	 * Prefers the app-specific external folder GameAdventure when external storage is mounted and
	 * not removable, else uses the internal files directory plus /GameAdventure/. Either result
	 * ends with a slash, e.g. a files dir of /x/files gives /x/files/GameAdventure/. The internal
	 * fallback folder is not created here.
	 */
	public String getDataPath() {
        boolean bSDCard = false;
        Log.e(Common.TAG, "getDataPath begin");
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)  
        		&& !Environment.isExternalStorageRemovable()){
        	bSDCard = true;
        }
        Log.e(Common.TAG, "getDataPath after getExternalStorageState() " + bSDCard);
        if(bSDCard){
        	// getExternalFilesDir can return null, which falls through to the internal path.
        	File file = mContext.getExternalFilesDir("GameAdventure");
            if (file != null) {
                if (!file.exists())
                {
                    file.mkdirs();
                    // firstActiveApp fires only when the external folder had to be created here.
                    firstActiveApp();
                }
                // Checked again because mkdirs can fail, in which case the internal path is used.
                if (file.exists()) {
                    Log.e(Common.TAG, "getDataPath sdCardExist");
                    String dataPath = file.toString();
                    dataPath += '/';
                    Log.e(Common.TAG, String.format("getDataPath: external dataPath is %s", dataPath));
                    return dataPath;
                }
            }
        }
        
        Log.e(Common.TAG, "getDataPath NO sdCardExist");
        File file = mContext.getFilesDir();
        String dataPath = file.toString();
        dataPath += "/GameAdventure/";
        Log.e(Common.TAG, String.format("getDataPath: internal dataPath is %s", dataPath));
        return dataPath;
    }
	
	public int getPlatformId() {
        return mSDKManager.getPlatformId();
    }

    public String getSDKData(String key, String defaultValue) {
        return mSDKManager.getSDKData(key, defaultValue);
    }

    public String getSdkChannelType() {
        return mSDKManager.getSdkChannelType();
    }

    public int getSubPlatformId() {
        return mSDKManager.getSubPlatformId();
    }
    
    public String getToken() {
        return mSDKManager.getToken();
    }

    public String getUserId_2() {
        return mSDKManager.getUserId();
    }

    /**
     * Must run on the UI thread. It relies on m_imageView being non-null only after showSplash
     * added it to mUnityPlayer.
     */
    public void hideSplash() {
        if(m_imageView != null)
        {
            mUnityPlayer.removeView(m_imageView);
            m_imageView = null;
        }
    }

    /**
     * A second call returns at once; sdkInited is set only after mSDKManager.initSDK returns, so
     * an init that throws can be tried again.
     */
    public void initSDK(){
        if(sdkInited){
            return;
        }
        Log.e(Common.TAG, "oninitSDK");
        mSDKManager.initSDK();
        sdkInited = true;
    }
    
    public boolean isChaoRan()
    {
        return false;
    }

    public boolean isFirstLogin()
    {
        return mSDKManager.isFirstLogin();
    }
    
    public boolean isLogin()
    {
        return mSDKManager.isLogin();
    }
    
    public boolean isSDKFinished()
    {
        return sdkInited;
    }
    
    public void login(int sdk_mode)
    {
        mSDKManager.login(sdk_mode);
    }
    
    public void logout()
    {
        mSDKManager.logout();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer != null)
            mUnityPlayer.windowFocusChanged(hasFocus);
    }

    /**
     * Every result is offered to the SDK, the picture manager and the permission manager in turn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mSDKManager != null) mSDKManager.onActivityResult(requestCode, resultCode, data);
            
        MyPictureManager.getInstance().onActivityResult(requestCode, resultCode, data);

        MyPermissionManager.getInstance().onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mSDKManager != null) mSDKManager.onConfigurationChanged(newConfig);
        if (mUnityPlayer != null) mUnityPlayer.configurationChanged(newConfig);
   }

    /**
     * requestWindowFeature has to come before any content is set. mContext and mHandler are stored
     * before Common and the SDK receive the handler. When the OBB switch is on and the file is
     * missing, only the fetch starts; onResume later either creates Unity or finishes the
     * activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(Common.TAG, "onCreate start");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mContext = this;
        mHandler = new Handler();

        Common.getInstance().Init(this, mHandler);

        Common.s_isOBBFunction = GetObbFunction();

        mSDKManager.init(this, mHandler);

        mSDKManager.onCreate(savedInstanceState);
        
        if(GetObbFunction() && !Common.checkObbFile(this))
        {
        	Common.fetchObb(this, GetGooglePublicKey());
        }
        else
        {
        	RealInitUnity();
        }
    }


    /**
     * Common and the SDK are shut down before the Unity player quits, and super.onDestroy comes
     * last.
     */
    @Override
    protected void onDestroy() {
        Common.getInstance().onDestroy();
        if (mSDKManager != null)
        {
        	mSDKManager.onDestroy();
        }
        if (mUnityPlayer != null)
        {
        	mUnityPlayer.removeAllViews();
        	mUnityPlayer.quit();
        }
        if(GetGooglePayFunction())
        {
        	MyIABManager.getInstance().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (mUnityPlayer != null)
             return mUnityPlayer.injectEvent(event);
        return super.onGenericMotionEvent(event);
    }

    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        Log.e(Common.TAG, "onKeyDown: " + keyCode + event);
        if (mUnityPlayer != null) {
            // For the back key, Unity gets event 15. The SDK back handler runs only while
            // m_DidBackKeyDown is false, and a set flag skips it once. Returning false leaves the
            // key unconsumed.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Common.getInstance().callUnityEvent(15);
                if(!m_DidBackKeyDown)
                {
                    mSDKManager.onKeyBack();
                }
                m_DidBackKeyDown = false;
                return false;
            }

            return mUnityPlayer.injectEvent(event);
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (mUnityPlayer != null)
          return mUnityPlayer.injectEvent(event);
        return super.onKeyUp(keyCode, event);
    }
    
    /**
     * Besides the player's own handler, Unity gets the text onLowMemory sent to the OnMessage
     * method of the GameApp object.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (mUnityPlayer != null) {
            mUnityPlayer.lowMemory();
            UnityPlayer.UnitySendMessage("GameApp", "OnMessage", "onLowMemory");

        }
    }
    
    /**
     * setIntent makes later getIntent calls return this newest intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(mSDKManager != null){
            mSDKManager.onNewIntent(intent);
        }
        this.setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Common.getInstance().onPause();
        if (mUnityPlayer != null)
          mUnityPlayer.pause();
        if(mSDKManager != null){
            mSDKManager.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mSDKManager != null) mSDKManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        if(mSDKManager!=null){
            mSDKManager.onRestart();
        }
    }

    /**
     * When the player does not exist yet, its creation is posted to run after onResume returns; if
     * the OBB is still missing by then, the activity finishes instead. The SDK and billing resume
     * in both cases.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Common.getInstance().onResume();

        if(mUnityPlayer == null)
        {
        	mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if(GetObbFunction() && !Common.checkObbFile(mContext))
					{
						DefaultActivity.this.finish();
					}
					else
					{
						RealInitUnity();
					}
				}
			});
        }
        else if (mUnityPlayer != null)
        {
        	mUnityPlayer.resume();
        }
        
        if(mSDKManager != null){
            mSDKManager.onResume();
        }
        if(GetGooglePayFunction())
        {
        	MyIABManager.getInstance().onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mSDKManager != null){
            mSDKManager.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(mSDKManager != null){
            mSDKManager.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Common.getInstance().onStop();
        if(mSDKManager != null){
            mSDKManager.onStop();
        }
    }

    /**
     * Reports the same event name to Common and to the SDK; it also runs on the copy thread.
     */
    public void onTalkingDataEvent(String string)
    {
        Common.getInstance().onTalkingDataEvent(string);
        mSDKManager.onTalkingDataEvent(string);
    }
    public boolean onTouchEvent(MotionEvent event)
    {
        if (mUnityPlayer != null)
          return mUnityPlayer.injectEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Level 15 (RUNNING_CRITICAL) only calls lowMemory; levels of 60 (MODERATE) and above, such as
     * 80, only send onTrimMemory to GameApp; other levels do nothing.
     */
    @Override
    public void onTrimMemory(int level)
    {
		super.onTrimMemory(level);
		if (mUnityPlayer != null) {
			if(level == TRIM_MEMORY_RUNNING_CRITICAL)
			{
				mUnityPlayer.lowMemory();
			}
			if(level >= TRIM_MEMORY_MODERATE)
			{
				UnityPlayer.UnitySendMessage("GameApp", "OnMessage", "onTrimMemory");
			}
		}
	}

    public void pay(String product_id, String product_name,
            String product_price, String additional_info)
    {
        mSDKManager.pay(product_id, product_name, product_price, additional_info);
    }

	public void playCG() {
        mSDKManager.playCG();
    }

	public void sdkCommand(int cmd, String param) {
        mSDKManager.sdkCommand(cmd, param);
    }

	public void selectServerName() {
        mSDKManager.selectServerName();
    }

	public void showGameNotice() {
        mSDKManager.showGameNotice();
    }
	
    /**
     * Loads safesplash.png from the assets once, centred without scaling on
     * GetSplashBackgroundColor; if the asset is missing or cannot be decoded, no view is added.
     * mSDKManager.showSplash is called either way, also when the splash was already shown.
     */
    public void showSplash()
    {
    	if(m_imageView == null)
        {
        	Bitmap bitmap = null;
        	AssetManager assetManager = getResources().getAssets();
			try {
				InputStream is = assetManager.open("safesplash.png");
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
			if(bitmap != null)
			{
				m_imageView = new ImageView(this);
				m_imageView.setImageBitmap(bitmap);
				m_imageView.setBackgroundColor(GetSplashBackgroundColor());
				m_imageView.setScaleType(ImageView.ScaleType.CENTER);
				mUnityPlayer.addView(m_imageView);
			}
        }
        mSDKManager.showSplash();
    }
    
    /**
     * Only a full grant starts processUpdate; a partial or refused grant does nothing here,
     * leaving checkUpdate false until AcceptSDKPermissions or a later full grant.
     */
    private MyPermissionListener m_permissionListener = new MyPermissionListener() {
        @Override
        public void onResult(boolean allResultOK) {
            if (allResultOK)
            {
                processUpdate();
            }
        }
    };
}
