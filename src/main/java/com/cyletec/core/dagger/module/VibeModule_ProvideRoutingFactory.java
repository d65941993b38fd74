/*
 * Supplies the Routing component by resolving the SDK Instance from the provider inside get(). It
 * passes that Instance through the static provideRouting helper, which delegates to the module and
 * guards against a null return.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.vibe.Routing;
import com.cyletec.vibe.VibeSdk.Instance;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VibeModule_ProvideRoutingFactory implements Factory<Routing> {
  private final VibeModule module;

  private final Provider<Instance> vibeSdkProvider;

  public VibeModule_ProvideRoutingFactory(VibeModule module, Provider<Instance> vibeSdkProvider) {
    this.module = module;
    this.vibeSdkProvider = vibeSdkProvider;
  }

  @Override
  public Routing get() {
    return provideRouting(module, vibeSdkProvider.get());
  }

  public static VibeModule_ProvideRoutingFactory create(VibeModule module,
      Provider<Instance> vibeSdkProvider) {
    return new VibeModule_ProvideRoutingFactory(module, vibeSdkProvider);
  }

  public static Routing provideRouting(VibeModule instance, Instance vibeSdk) {
    // The module method carries no nullable marker, so a null result is treated as an error and
    // thrown here with this message.
    return Preconditions.checkNotNull(instance.provideRouting(vibeSdk), "Cannot return null from a non-@Nullable @Provides method");
  }
}
