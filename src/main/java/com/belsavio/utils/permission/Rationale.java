package com.belsavio.utils.permission;

/**
 * Handed to a RationaleListener: resume() goes on with the request, cancel() ends it as refused.
 */
public interface Rationale {
    void resume();

    void cancel();
}
