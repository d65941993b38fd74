/*
 * Supplies the Feed component: get() takes the SDK Instance from the provider and hands it to the
 * static provideFeed helper, which calls the module method and rejects null.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.vibe.Feed;
import com.cyletec.vibe.VibeSdk.Instance;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VibeModule_ProvideFeedFactory implements Factory<Feed> {
  private final VibeModule module;

  private final Provider<Instance> vibeSdkProvider;

  public VibeModule_ProvideFeedFactory(VibeModule module, Provider<Instance> vibeSdkProvider) {
    this.module = module;
    this.vibeSdkProvider = vibeSdkProvider;
  }

  @Override
  public Feed get() {
    return provideFeed(module, vibeSdkProvider.get());
  }

  public static VibeModule_ProvideFeedFactory create(VibeModule module,
      Provider<Instance> vibeSdkProvider) {
    return new VibeModule_ProvideFeedFactory(module, vibeSdkProvider);
  }

  /**
   * Callers that already hold a module and an Instance can use this public helper directly,
   * without a provider, and still get the null check.
   */
  public static Feed provideFeed(VibeModule instance, Instance vibeSdk) {
    return Preconditions.checkNotNull(instance.provideFeed(vibeSdk), "Cannot return null from a non-@Nullable @Provides method");
  }
}
