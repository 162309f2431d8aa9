package com.xiaomi.onetrack.a;

import com.xiaomi.onetrack.f.b;
import com.xiaomi.onetrack.util.p;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Xiaomi OneTrack's event store: events wait here, in memory, for their upload.
 */
public class a_2 {
    private static final a_2 instance = new a_2();
    private final List<b> events = new ArrayList<>();

    public static a_2 a() {
        return instance;
    }

    public synchronized void a(b event) {
        events.add(event);
        p.a("EventStore", "stored " + event.e() + ", " + events.size() + " waiting");
    }
}
