/*
 * Runnable that holds one manager object (c) and one event (b); run passes that event through a
 * fixed sequence of calls on the manager and on other singletons.
 */
package com.xiaomi.onetrack.c;

import com.xiaomi.onetrack.a.a_2;
import com.xiaomi.onetrack.f.b;
import com.xiaomi.onetrack.util.p;

class f implements Runnable {
    final c b;
    final b a;

    f(c manager, b event) {
        this.b = manager;
        this.a = event;
    }

    @Override
    public void run() {
        // Any Exception stops the remaining steps and is passed to p.b instead of escaping run.
        try {
            c.access$9300(this.b, this.a);
            a_2.a().a(this.a);
            p.a("EventManager", "addEvent: " + this.a.e() + "data:" + this.a.g().toString());
            q.a().a(this.a.f(), false);
        } catch (Exception e) {
            p.b("EventManager", "EventManager.addEvent exception: ", e);
        }
    }
}
