/*
 * Fans out OkHttp call lifecycle events to registered Listener objects. End, failure and
 * cancellation each map to one Listener method, delivered by notifyListeners while holding the
 * lock on the observer list, so a listener registered later sees only later events.
 */
package com.cyletec;

import androidx.core.util.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Monitor {@link OkHttpClient} calls.
 *
 * It aggregates all {@link EventListener} callbacks and dispatches the events.
 *
 * This implementation validates the observers to validate consistency.
 */
public class CallEventBroadcaster extends EventListener implements ListenerRegistry {

    private static final String TAG = "p";

    private final List<Listener> observers = new ArrayList<>();

    @Override
    public void register(final Listener observer) {
        // Null and duplicate observers are rejected with exceptions, so each registered listener
        // gets each event exactly once.
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized (observers) {
            if (observers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " is already registered.");
            }
            observers.add(observer);
        }
    }

    private void notifyListeners(Consumer<Listener> message) {
        synchronized (observers) {
            // Listeners are called from last to first, in reverse registration order, and the
            // callbacks run while the lock is held, so a register call from another thread waits
            // until dispatch ends.
            for (int i = observers.size() - 1; i >= 0; i--) {
                message.accept(observers.get(i));
            }
        }
    }

    @Override
    public void callEnd(final Call call) {
        notifyListeners(Listener::onSuccess);
    }

    @Override
    public void callFailed(final Call call, final IOException ioe) {
        notifyListeners((p -> notifyCallFailed(ioe, p)));
    }

    @Override
    public void canceled(final Call call) {
        notifyListeners(Listener::onCancel);
    }

    private static void notifyCallFailed(final IOException ioe, final Listener observer) {
        observer.onFailure(ioe);
    }
}
