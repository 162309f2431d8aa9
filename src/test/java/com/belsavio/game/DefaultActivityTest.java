/*
 * Tests DefaultActivity under Robolectric. Each test starts from a freshly set-up activity with
 * mCopyFinished cleared. It then drives the activity and checks the lists returned by
 * Host.log(Common.TAG) and Host.unity(), files under the activity's data path, and Common's
 * visibility flag. The tests cover launch and lifecycle forwarding, the data reset after privacy
 * consent, calls from the game to the SDK manager, the back key, and memory callbacks.
 */
package com.belsavio.game;

import static com.belsavio.utils.Host.answer;
import static com.belsavio.utils.Host.click;
import static com.belsavio.utils.Host.idle;
import static com.belsavio.utils.Host.log;
import static com.belsavio.utils.Host.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belsavio.utils.Common;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DefaultActivityTest {
    private ActivityController<DefaultActivity> controller;
    private DefaultActivity activity;

    @Before
    public void setUp() {
        // mCopyFinished is static, so it is cleared before each activity is built; otherwise a
        // copy finished in an earlier test would carry over.
        DefaultActivity.mCopyFinished = false;
        // setup() takes the activity through create, start and resume, so the launch log lines and
        // the visible flag are already in place.
        controller = Robolectric.buildActivity(DefaultActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void launchShowsUnityUnderTheSplashAndForwardsTheLifecycle() {
        assertTrue(log(Common.TAG).containsAll(java.util.Arrays.asList("SDKManager init", "SDKManager onCreate")));
        // The content view's first child must be the Unity player, and the splash image must be
        // the player's first child.
        UnityPlayer player = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(player instanceof MyUnityPlayer);
        assertTrue(player.getChildAt(0) instanceof ImageView);
        assertTrue(Common.getInstance().isActivityVisible());

        activity.enterUnity();
        idle();
        // Checked only after idle(), so the splash may be removed after enterUnity returns.
        assertEquals(0, player.getChildCount());

        controller.pause();
        assertFalse(Common.getInstance().isActivityVisible());
        // Resuming again before pausing, stopping and destroying lets the run record pause, resume
        // and quit.
        controller.resume().pause().stop().destroy();
        assertTrue(unity().containsAll(java.util.Arrays.asList("pause", "resume", "quit")));
        assertTrue(log(Common.TAG).containsAll(java.util.Arrays.asList(
                "SDKManager onPause", "SDKManager onResume", "SDKManager onStop", "SDKManager onDestroy")));
    }

    /**
     * Agrees to privacy and waits for checkUpdate. askFirst is true on the first agreement in a
     * test, where a dialog is expected; later agreements in the same test pass false.
     */
    private File agreeAndWait(boolean askFirst) throws Exception {
        activity.OnAgreePrivacy();
        if (askFirst) {
            click(DialogInterface.BUTTON_POSITIVE);
            answer(activity, true);
        }
        // Up to 100 checks 20 ms apart, about 2 s, for the work behind the agreement to finish.
        for (int i = 0; i < 100 && !activity.checkUpdate(); i++) Thread.sleep(20);
        // Asserted after the loop, so a timeout fails here rather than in a later check.
        assertTrue(activity.checkUpdate());
        return new File(activity.getDataPath());
    }

    @Test
    public void privacyAgreedClearsTheDataOfANewVersion() throws Exception {
        // A file planted before the first agreement must be wiped, because no stored version
        // exists yet.
        File data = new File(activity.getDataPath());
        data.mkdirs();
        new File(data, "old.bin").createNewFile();

        agreeAndWait(true);
        assertTrue(activity.getDataPath().endsWith("/"));
        assertFalse(new File(data, "old.bin").exists());
        RandomAccessFile version = new RandomAccessFile(new File(activity.getFilesDir(), "VERSION.dat"), "r");
        // The first agreement must leave VERSION.dat starting with the int 1.
        assertEquals(1, version.readInt());
        version.close();
    }

    @Test
    public void sameVersionKeepsTheDataUnlessTheResetMarkerIsThere() throws Exception {
        agreeAndWait(true);
        File kept = new File(activity.getDataPath(), "kept.bin");
        kept.getParentFile().mkdirs();
        kept.createNewFile();

        // Cleared as in setUp, so the next agreement has a copy to wait for again.
        DefaultActivity.mCopyFinished = false;
        agreeAndWait(false);
        // The second agreement sees the same stored version, so the file must survive.
        assertTrue(kept.exists());
        assertTrue(log(Common.TAG).contains("SDKManager versionCheck"));

        // RESETRES.dat forces a wipe even with the same version, and the marker itself must be
        // deleted.
        File marker = new File(activity.getFilesDir(), "RESETRES.dat");
        marker.createNewFile();
        DefaultActivity.mCopyFinished = false;
        agreeAndWait(false);
        assertFalse(kept.exists());
        assertFalse(marker.exists());
    }

    @Test
    public void gameCallsReachTheSdkManager() {
        activity.login(1);
        activity.logout();
        activity.pay("gem", "Gem", "6", "extra");
        activity.sdkCommand(3, "p");
        // With no SDK reply, the getters give empty strings, zeros, "-1" for the channel type and
        // false flags.
        assertEquals("", activity.getToken());
        assertEquals("", activity.getUserId_2());
        assertEquals(0, activity.getPlatformId());
        assertEquals(0, activity.getSubPlatformId());
        assertEquals("-1", activity.getSdkChannelType());
        assertEquals("", activity.getSDKData("key", "def"));
        assertFalse(activity.isLogin());
        assertFalse(activity.isFirstLogin());
        assertFalse(activity.isSDKFinished());
        // Called twice while only one "SDKManager initSDK" line may appear, so a repeat after
        // finishing must not reach the manager.
        activity.initSDK();
        activity.initSDK();
        assertTrue(activity.isSDKFinished());
        assertEquals(1, Collections.frequency(log(Common.TAG), "SDKManager initSDK"));
        assertTrue(log(Common.TAG).containsAll(java.util.Arrays.asList("SDKManager login", "SDKManager logout",
                "SDKManager pay", "SDKManager sdkCommand", "SDKManager getSDKData key param def")));
    }

    @Test
    public void backKeyTellsUnityAndExitsUnlessTheGameTookIt() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With the flag set, the first back press returns false, sends event 15 to Unity and
        // leaves the activity running.
        activity.didBackKeyDown(true);
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(unity().contains("GameApp.OnEvent(15)"));
        assertFalse(activity.isFinishing());

        // The second press, with no new flag call, must finish the activity and kill the process.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void lowMemoryAndTrimLevelsReachUnity() {
        activity.onLowMemory();
        // onLowMemory must end the Unity list with "lowMemory" and then the GameApp message.
        assertEquals(java.util.Arrays.asList("lowMemory", "GameApp.OnMessage(onLowMemory)"), unity().subList(unity().size() - 2, unity().size()));
        // Marks where the trim calls start, so the next check sees only their entries.
        int before = unity().size();
        activity.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        // The two trim levels together must add exactly one "lowMemory" and GameApp pair.
        assertEquals(java.util.Arrays.asList("lowMemory", "GameApp.OnMessage(onTrimMemory)"), unity().subList(before, unity().size()));
    }
}
