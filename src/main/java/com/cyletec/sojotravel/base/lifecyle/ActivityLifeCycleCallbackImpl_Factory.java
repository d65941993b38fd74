/*
 * Dagger factory that builds a new ActivityLifeCycleCallbackImpl on every get, passing the value
 * currently supplied by the NetworkStateLiveData provider. Any sharing of instances would have to
 * come from whatever holds this factory, not from this class.
 */
package com.cyletec.sojotravel.base.lifecyle;

import com.cyletec.core.data.livedata.NetworkStateLiveData;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityLifeCycleCallbackImpl_Factory implements Factory<ActivityLifeCycleCallbackImpl> {
  private final Provider<NetworkStateLiveData> networkStateLiveDataProvider;

  public ActivityLifeCycleCallbackImpl_Factory(
      Provider<NetworkStateLiveData> networkStateLiveDataProvider) {
    this.networkStateLiveDataProvider = networkStateLiveDataProvider;
  }

  @Override
  public ActivityLifeCycleCallbackImpl get() {
    // Calls the provider once per get, so each result holds whatever LiveData the provider returns
    // at that moment.
    return newInstance(networkStateLiveDataProvider.get());
  }

  public static ActivityLifeCycleCallbackImpl_Factory create(
      Provider<NetworkStateLiveData> networkStateLiveDataProvider) {
    return new ActivityLifeCycleCallbackImpl_Factory(networkStateLiveDataProvider);
  }

  /**
   * Builds the callback from a value already in hand, without going through a provider.
   */
  public static ActivityLifeCycleCallbackImpl newInstance(
      NetworkStateLiveData networkStateLiveData) {
    return new ActivityLifeCycleCallbackImpl(networkStateLiveData);
  }
}
