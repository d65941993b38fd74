package com.cyletec.sojotravel;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Follows the whole process's lifecycle (MainApplication adds it to ProcessLifecycleOwner) and keeps
 * MainApplication.inBackground: false from the first started activity, true again once the last
 * one stops.
 */
public class ApplicationStateHandler implements LifecycleObserver {

    public ApplicationStateHandler() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        MainApplication.inBackground = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        MainApplication.inBackground = true;
    }
}
