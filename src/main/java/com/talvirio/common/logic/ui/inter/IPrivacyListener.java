/*
 * Two outcomes of a privacy prompt: the user agreed, or the user exited.
 */
package com.talvirio.common.logic.ui.inter;

public interface IPrivacyListener {
    void onAgreePrivary();

    void onSafeExit();
}
