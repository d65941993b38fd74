package com.cyletec.core;

/**
 * App delegate interface that needs to be implemented in the app.
 */
public interface AppDelegate {
    /**
     * Re-initializes Dagger by setting up the dependency injection.
     */
    void resetDagger();
}
