/*
 * Turns process-wide lifecycle events into a foreground flag: the constructor registers an
 * observer that pushes true on start and false on stop into a behavior subject, which
 * observeForeground exposes. isInForeground instead reads the current process state directly.
 */
package com.cyletec.common.state;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * AppLifecycleNotifier notifies observers when the app is in the foreground or when it enters the background
 */
public class AppLifecycleNotifier {

    /**
     * Defaults to false, so a subscriber that arrives before the first start event sees
     * background.
     */
    private final BehaviorSubject<Boolean> foregroundSubject = BehaviorSubject.createDefault(false);

    public AppLifecycleNotifier() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onEnterBackground() {
                foregroundSubject.onNext(false);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onEnterForeground() {
                foregroundSubject.onNext(true);
            }
        });
    }

    public static boolean isInForeground() {
        return ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    public Observable<Boolean> observeForeground() {
        // hide keeps callers from pushing values into the subject; distinctUntilChanged drops
        // repeats, such as the default false followed by a stop event's false.
        return foregroundSubject.hide().distinctUntilChanged();
    }

}
