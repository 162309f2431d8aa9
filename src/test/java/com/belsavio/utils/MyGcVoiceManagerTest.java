/*
 * Tests the voice-chat facade with its open flag on and off. When on, init, mode and room calls
 * return 0, and room joins and quits reach Unity as OnEvent messages. Those messages arrive
 * asynchronously, so the test polls for them. When off, every call returns 0 and nothing is logged
 * to Unity.
 */
package com.belsavio.utils;

import static com.belsavio.utils.Host.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belsavio.game.DefaultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyGcVoiceManagerTest {
    /**
     * A process-wide singleton, so each test sets gcVoiceOpen itself rather than relying on
     * earlier state.
     */
    private final MyGcVoiceManager voice = MyGcVoiceManager.getInstance();

    private void waitFor(String message) throws InterruptedException {
        // Polls up to 100 times at 10 ms, about one second, because the events are logged off the
        // test thread.
        for (int i = 0; i < 100 && !unity().contains(message); i++) Thread.sleep(10);
        assertTrue(message, unity().contains(message));
    }

    @Test
    public void roomsReachUnityOncePolledAndFunctionsDriveTheMicAndSpeaker() throws Exception {
        DefaultActivity activity = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        // Set before init is called.
        MyGcVoiceManager.gcVoiceOpen = true;
        voice.init(activity, activity);
        assertEquals(0, voice.GcloudVoiceInit("app", "key", "player7"));
        assertEquals(0, voice.GcloudVoiceSetMode(0));
        assertEquals(0, voice.GcloudVoiceJoinTeamRoom("team1", 10000));
        assertEquals(0, voice.GcloudVoiceJoinNationalRoom("nation", 1, 10000));
        waitFor("GameApp.OnEvent(2001|0|team1|1)");
        waitFor("GameApp.OnEvent(2001|0|nation|2)");

        // Function codes 2009 through 2012 must succeed and 2013 must return -1.
        for (int function = 2009; function <= 2012; function++) assertEquals(0, voice.GcloudVoiceFunction(function));
        assertEquals(-1, voice.GcloudVoiceFunction(2013));
        voice.OnPause();
        voice.OnResume();
        assertEquals(0, voice.GcloudVoiceQuitRoom("team1"));
        waitFor("GameApp.OnEvent(2003|0|team1)");
    }

    @Test
    public void voiceOffAnswersZeroAndReachesNothing() {
        MyGcVoiceManager.gcVoiceOpen = false;
        // Clears any implementation the other test left on the singleton, so the off path is
        // checked with none present.
        voice.mVoiceImp = null;
        assertEquals(0, voice.GcloudVoiceInit("app", "key", "player7"));
        assertEquals(0, voice.GcloudVoiceSetMode(0));
        assertEquals(0, voice.GcloudVoiceJoinTeamRoom("team1", 1));
        assertEquals(0, voice.GcloudVoiceJoinNationalRoom("team1", 1, 1));
        assertEquals(0, voice.GcloudVoiceQuitRoom("team1"));
        assertEquals(0, voice.GcloudVoiceFunction(2009));
        voice.OnPause();
        voice.OnResume();
        assertEquals(0, unity().size());
    }
}
