/*
 * Also empty: it declares no methods for an implementer to supply.
 */
package com.talvirio.listener;

public interface DisableAnnoCallback {
}
