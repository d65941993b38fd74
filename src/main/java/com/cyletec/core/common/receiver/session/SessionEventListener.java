/*
 * Receives the action string of each delivered session broadcast.
 */
package com.cyletec.core.common.receiver.session;

public interface SessionEventListener {
    void onSessionExpired(String action);
}
