/*
 * Holds a UserStateManager to hand out as the session and, from construction on, listens to the
 * app's foreground stream on the computation scheduler. Each visibility value goes to a handler
 * with an empty body, and the subscription is kept in a CompositeDisposable.
 */
package com.cyletec;

import com.cyletec.common.state.AppLifecycleNotifier;

public final class AppLifecycleSubscriber implements SessionHolder
{
    private final UserStateManager sessionStore;
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public AppLifecycleSubscriber(UserStateManager sessionStore,
        AppLifecycleNotifier appLifecycleNotifier)
    {
        this.sessionStore = sessionStore;
        this.disposables.add(
            appLifecycleNotifier.observeForeground()
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe(this::onAppVisibilityChanged));
    }

    private void onAppVisibilityChanged(boolean visible)
    {
    }

    @Override public UserStateManager getSession()
    {
        return sessionStore;
    }

    @Override public void clearSession()
    {

    }

}
