package com.cyletec.core.data.livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * AppInForegroundLiveData allow to observe the application lifecycle.
 *
 * It will post true on {@link AppLifecycleObserver#onEnterForeground()} and post false on {@link AppLifecycleObserver#onEnterBackground()}
 */
public final class AppInForegroundLiveData extends LiveData<Boolean> {

  private AppLifecycleObserver appLifecycleObserver;
  @NonNull
  private final BehaviorSubject<Boolean> appInForegroundSubject = BehaviorSubject.createDefault(false);

  /**
   * Get Observable for observing app Lifecycle Changing
   *
   * @return Observable
   */
  public final Observable<Boolean> getAppLifeCycleObservable(){
    // Callers get a read-only view. The subject starts at false, so subscribers see false until
    // ON_START arrives.
    return appInForegroundSubject.distinctUntilChanged().hide();
  }

  @Override
  protected void onActive() {
    super.onActive();

    // The null check keeps the observer registered at most once per active period.
    if (appLifecycleObserver == null) {
      appLifecycleObserver = new AppLifecycleObserver();
      // Adding an observer replays the lifecycle up to its current state, so an already started
      // app delivers ON_START here.
      ProcessLifecycleOwner.get().getLifecycle().addObserver(appLifecycleObserver);
    }
  }

  @Override
  protected void onInactive() {
    super.onInactive();

    if (appLifecycleObserver != null) {
      ProcessLifecycleOwner.get().getLifecycle().removeObserver(appLifecycleObserver);
      appLifecycleObserver = null;
    }
    // With no active LiveData observer, the Rx stream reports false even while the app stays in
    // the foreground.
    appInForegroundSubject.onNext(false);
  }

  /**
   * AppLifecycleObserver forwards the process lifecycle to this LiveData
   */
  public final class AppLifecycleObserver implements LifecycleObserver {
    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onEnterForeground() {
      // App in foreground

      appInForegroundSubject.onNext(true);
      postValue(true);
    }

    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onEnterBackground() {
      // App in background

      appInForegroundSubject.onNext(false);
      postValue(false);
    }
  }
}
