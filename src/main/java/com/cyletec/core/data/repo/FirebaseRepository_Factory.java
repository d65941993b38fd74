/*
 * Supplies FirebaseRepository for Dagger from two providers: get() wraps the push-notification
 * provider in a Lazy and resolves the preferences repository at once, then hands both to
 * newInstance.
 */
package com.cyletec.core.data.repo;

import com.cyletec.vibe.PushNotification;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebaseRepository_Factory implements Factory<FirebaseRepository> {
  private final Provider<PushNotification> vibePushNotificationProvider;

  private final Provider<PreferencesRepository> prefRepoProvider;

  public FirebaseRepository_Factory(Provider<PushNotification> vibePushNotificationProvider,
      Provider<PreferencesRepository> prefRepoProvider) {
    this.vibePushNotificationProvider = vibePushNotificationProvider;
    this.prefRepoProvider = prefRepoProvider;
  }

  @Override
  public FirebaseRepository get() {
    // DoubleCheck.lazy defers calling the PushNotification provider until the repository first
    // calls get() on the Lazy, then returns that same instance afterwards; PreferencesRepository,
    // by contrast, is obtained right here.
    return newInstance(DoubleCheck.lazy(vibePushNotificationProvider), prefRepoProvider.get());
  }

  public static FirebaseRepository_Factory create(
      Provider<PushNotification> vibePushNotificationProvider,
      Provider<PreferencesRepository> prefRepoProvider) {
    return new FirebaseRepository_Factory(vibePushNotificationProvider, prefRepoProvider);
  }

  public static FirebaseRepository newInstance(Lazy<PushNotification> vibePushNotification,
      PreferencesRepository prefRepo) {
    return new FirebaseRepository(vibePushNotification, prefRepo);
  }
}
