/*
 * Declares no methods; implementing it obliges a class to nothing.
 */
package com.talvirio.listener;

public interface CommunityCallback {
}
