package com.xiaomi.onetrack.f;

import org.json.JSONObject;

/**
 * Stand-in for Xiaomi OneTrack's event: its name (e), data (g) and upload priority (f).
 */
public class b {
    private final String name;
    private final JSONObject data;
    private final int priority;

    public b(String name, JSONObject data, int priority) {
        this.name = name;
        this.data = data;
        this.priority = priority;
    }

    public String e() {
        return name;
    }

    public JSONObject g() {
        return data;
    }

    public int f() {
        return priority;
    }
}
