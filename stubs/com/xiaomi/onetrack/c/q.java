package com.xiaomi.onetrack.c;

import com.xiaomi.onetrack.util.p;

/**
 * Stand-in for Xiaomi OneTrack's upload scheduler: it notes when stored events of a priority are
 * due to be uploaded (at once, or on the next round); OneTrack's servers cannot be reached here.
 */
public class q {
    private static final q instance = new q();

    public static q a() {
        return instance;
    }

    public void a(int priority, boolean immediately) {
        p.a("UploadScheduler", "upload of priority " + priority + (immediately ? " now" : " on the next round"));
    }
}
