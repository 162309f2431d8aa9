package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Tencent's GCloud voice chat engine. Rooms are kept in memory on this device; join
 * and quit results are queued and handed to the notify object by Poll(), as the service does.
 * No audio is sent or played. Calls return 0 on success and -1 when the engine is not ready.
 */
public class GCloudVoiceEngine {
    private static final GCloudVoiceEngine instance = new GCloudVoiceEngine();
    private final Map<String, Integer> rooms = new HashMap<>();
    private final List<Runnable> results = new ArrayList<>();
    private IGCloudVoiceNotify notify;
    private String appId;
    private boolean inited;
    private boolean paused;
    private int nextMemberId = 1;

    public static GCloudVoiceEngine getInstance() {
        return instance;
    }

    public int init(Context context, Activity activity) {
        // Does nothing and always returns 0; the engine becomes ready only through SetAppInfo
        // followed by Init.
        return 0;
    }

    public synchronized int SetAppInfo(String appId, String appKey, String openId) {
        if (appId == null || appId.isEmpty() || openId == null || openId.isEmpty()) return -1;
        this.appId = appId;
        return 0;
    }

    public synchronized int Init() {
        if (appId == null) return -1;
        inited = true;
        return 0;
    }

    public synchronized int SetNotify(IGCloudVoiceNotify notify) {
        this.notify = notify;
        return 0;
    }

    public synchronized int SetMode(int mode) {
        return inited && mode >= 0 ? 0 : -1;
    }

    /**
     * msTimeout is never applied here, and every accepted join later reports code 0 to OnJoinRoom,
     * whereas the service can report a failed or timed-out join.
     */
    public int JoinTeamRoom(String roomName, int msTimeout) {
        return join(roomName);
    }

    /**
     * The role is ignored as well, so a national room behaves like a team room here.
     */
    public int JoinNationalRoom(String roomName, int role, int msTimeout) {
        return join(roomName);
    }

    private synchronized int join(final String roomName) {
        if (!inited || roomName == null || roomName.isEmpty()) return -1;
        if (!rooms.containsKey(roomName)) rooms.put(roomName, nextMemberId++);
        final int memberId = rooms.get(roomName);
        results.add(new Runnable() {
            public void run() {
                notify.OnJoinRoom(0, roomName, memberId);
            }
        });
        return 0;
    }

    public synchronized int QuitRoom(final String roomName, int msTimeout) {
        if (rooms.remove(roomName) == null) return -1;
        results.add(new Runnable() {
            public void run() {
                notify.OnQuitRoom(0, roomName);
            }
        });
        return 0;
    }

    /**
     * Only checks that some room is joined; no microphone is opened.
     */
    public synchronized int OpenMic() {
        return rooms.isEmpty() ? -1 : 0;
    }

    public int CloseMic() {
        return 0;
    }

    public synchronized int OpenSpeaker() {
        return rooms.isEmpty() ? -1 : 0;
    }

    public int CloseSpeaker() {
        return 0;
    }

    public synchronized int Pause() {
        paused = true;
        return 0;
    }

    public synchronized int Resume() {
        paused = false;
        return 0;
    }

    public int Poll() {
        List<Runnable> ready;
        synchronized (this) {
            if (notify == null || paused) return 0;
            ready = new ArrayList<>(results);
            results.clear();
        }
        for (Runnable r : ready) r.run();
        return 0;
    }
}
