package com.talvirio.gamesdk.bean;

/**
 * How this build is set up: abroad builds send the advertising id.
 */
public class DevelopInfo {
    private final boolean abroad;

    public DevelopInfo(boolean abroad) {
        this.abroad = abroad;
    }

    public boolean isAbroad() {
        return abroad;
    }
}
