package com.cyletec.sojotravel.base.lifecyle;

import com.cyletec.core.data.livedata.NetworkStateLiveData;

import f.d.d_2;

import h.a.a_2;

/**
 * Each get() builds a new ActivityLifeCycleCallbackImpl from the provider's current value. This
 * class does no caching.
 */
public final class ActivityLifeCycleCallbackImpl_Factory implements d_2<ActivityLifeCycleCallbackImpl> {
  private final a_2<NetworkStateLiveData> networkStateLiveDataProvider;

  public ActivityLifeCycleCallbackImpl_Factory(
      a_2<NetworkStateLiveData> networkStateLiveDataProvider) {
    this.networkStateLiveDataProvider = networkStateLiveDataProvider;
  }

  @Override
  public ActivityLifeCycleCallbackImpl get() {
    return newInstance(networkStateLiveDataProvider.get());
  }

  public static ActivityLifeCycleCallbackImpl_Factory create(
      a_2<NetworkStateLiveData> networkStateLiveDataProvider) {
    return new ActivityLifeCycleCallbackImpl_Factory(networkStateLiveDataProvider);
  }

  /**
   * Builds an instance directly from a given value, bypassing the provider.
   */
  public static ActivityLifeCycleCallbackImpl newInstance(
      NetworkStateLiveData networkStateLiveData) {
    return new ActivityLifeCycleCallbackImpl(networkStateLiveData);
  }
}
