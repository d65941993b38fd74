/*
 * Supplies the PushNotification component. Each get() call pulls the SDK Instance from the
 * provider and passes it, with the stored VibeModule, to the static helper. The helper calls
 * providePushNotification and throws a NullPointerException with a fixed message if the result is
 * null.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.vibe.PushNotification;
import com.cyletec.vibe.VibeSdk.Instance;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VibeModule_ProvidePushNotificationFactory implements
    Factory<PushNotification> {
  private final VibeModule module;

  private final Provider<Instance> vibeSdkProvider;

  public VibeModule_ProvidePushNotificationFactory(VibeModule module,
      Provider<Instance> vibeSdkProvider) {
    this.module = module;
    this.vibeSdkProvider = vibeSdkProvider;
  }

  @Override
  public PushNotification get() {
    // Nothing is cached, so repeated get() calls repeat both the provider lookup and the module
    // call.
    return providePushNotification(module, vibeSdkProvider.get());
  }

  public static VibeModule_ProvidePushNotificationFactory create(VibeModule module,
      Provider<Instance> vibeSdkProvider) {
    return new VibeModule_ProvidePushNotificationFactory(module, vibeSdkProvider);
  }

  public static PushNotification providePushNotification(VibeModule instance, Instance vibeSdk) {
    return Preconditions.checkNotNull(instance.providePushNotification(vibeSdk), "Cannot return null from a non-@Nullable @Provides method");
  }
}
