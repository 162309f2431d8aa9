package com.xiaomi.onetrack.c;

import com.xiaomi.onetrack.f.b;

/**
 * Stand-in for Xiaomi OneTrack's event manager: each added event gets its sequence number and is
 * handed to the add-event step f, which stores, logs and schedules it.
 */
public class c {
    private int sequence;

    public void a(b event) {
        new f(this, event).run();
    }

    /** Prepares an event: a nameless one is refused, others get the next sequence number. */
    static void access$9300(c manager, b event) throws Exception {
        if (event.e() == null || event.e().isEmpty()) throw new IllegalArgumentException("event without a name");
        event.g().put("seq", ++manager.sequence);
    }
}
