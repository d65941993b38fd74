package com.cyletec;

import android.content.Context;

/**
 * Convenience wrapper for implementing services which can be started and stopped.
 * <p>
 * All starts, stops, and state checks are synchronised.
 */
public abstract class LifecycleInitializer implements Startable {
    private volatile boolean initialized;

    @Override
    public synchronized void start(Context context) {
        if (initialized) {
            return;
        }
        // The flag takes onInitialize's result, so a false return lets a later start try again.
        initialized = onInitialize(context);
    }

    @Override
    public synchronized boolean isRunning() {
        return initialized;
    }

    protected abstract boolean onInitialize(Context context);

    protected abstract void onReset();

    public synchronized void reset() {
        // onReset runs only after a successful start, and the flag clears after it, so a throwing
        // onReset leaves the service marked as running.
        if (initialized) {
            onReset();
            initialized = false;
        }
    }
}
