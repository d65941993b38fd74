package com.cyletec.upstream.applifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import io.reactivex.subjects.BehaviorSubject;

/**
 * This controller monitors whether app is in foreground or background and provide this information via subject.
 */
public final class AppLifeCycleController {

    private final BehaviorSubject<Boolean> appInForegroundSubject = BehaviorSubject.createDefault(false);

    private AppLifeCycleController.AppLifecycleObserver observer;

    public final BehaviorSubject<Boolean> getAppInForegroundSubject() {
        return appInForegroundSubject;
    }

    public final AppLifecycleObserver getObserver$upstream_release() {
        return observer;
    }

    public final void setObserver$upstream_release(AppLifecycleObserver observer) {
        this.observer = observer;
    }

    /**
     * Start life cycle controller.
     */
    public final void start() {
        if (observer == null) {
            observer = new AppLifecycleObserver();
            ProcessLifecycleOwner.get().getLifecycle().addObserver(observer);
        }
    }

    /**
     * Stop life cycle controller.
     * No further observer will be notified.
     */
    public final void stop() {
        if (observer != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(observer);
            observer = null;
        }
        appInForegroundSubject.onNext(false);
    }

    /**
     * Life cycle observer. Notifies the on-enter-background and on-enter-foreground events.
     */
    public final class AppLifecycleObserver implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public final void onEnterBackground() {
            appInForegroundSubject.onNext(false);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public final void onEnterForeground() {
            appInForegroundSubject.onNext(true);
        }
    }
}
