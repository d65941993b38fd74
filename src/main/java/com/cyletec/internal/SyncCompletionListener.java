/*
 * Whenever the registry it joins reports success, rotates identifiers if the rotator says a
 * rotation is due; the failure and cancel callbacks do nothing.
 */
package com.cyletec.internal;

import com.cyletec.ListenerRegistry;

public class SyncCompletionListener implements ListenerRegistry.Listener {

    private final IdentifierRotator synchronizer;

    SyncCompletionListener(IdentifierRotator synchronizer) {
        this.synchronizer = synchronizer;
    }

    @Override
    public void onSuccess() {
        if (synchronizer.isRotationDue()) {
            synchronizer.tryRotate();
        }
    }

    @Override
    public void onFailure(Exception e) {
        // noop
    }

    @Override
    public void onCancel() {
        // noop
    }
}
