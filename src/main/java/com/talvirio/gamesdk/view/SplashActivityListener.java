/*
 * Marker interface with no methods, so implementing it requires nothing.
 */
package com.talvirio.gamesdk.view;

public interface SplashActivityListener {
}
