/*
 * Adapts CommonModule.provideJPWapper to Dagger's Factory interface. The constructor stores the
 * module and the providers for the region string and the region bounds. get() pulls a value from
 * each provider and passes them to the static provideJPWapper, which calls the module method and
 * rejects a null result. The factory caches nothing, so each get() builds a new
 * JourneyPlannerWrapper unless whoever holds the factory caches it.
 */
package com.cyletec.jp.dagger.module;

import com.cyletec.jp.utils.wrapper.JourneyPlannerWrapper;
import com.google.android.gms.maps.model.LatLngBounds;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideJPWapperFactory implements Factory<JourneyPlannerWrapper> {
  private final CommonModule module;

  private final Provider<String> regionProvider;

  private final Provider<LatLngBounds> regionLatLngBoundProvider;

  public CommonModule_ProvideJPWapperFactory(
      CommonModule module, Provider<String> regionProvider,
      Provider<LatLngBounds> regionLatLngBoundProvider) {
    this.module = module;
    this.regionProvider = regionProvider;
    this.regionLatLngBoundProvider = regionLatLngBoundProvider;
  }

  @Override
  public JourneyPlannerWrapper get() {
    return provideJPWapper(module, regionProvider.get(), regionLatLngBoundProvider.get());
  }

  public static CommonModule_ProvideJPWapperFactory create(CommonModule module,
      Provider<String> regionProvider, Provider<LatLngBounds> regionLatLngBoundProvider) {
    return new CommonModule_ProvideJPWapperFactory(module, regionProvider, regionLatLngBoundProvider);
  }

  public static JourneyPlannerWrapper provideJPWapper(CommonModule instance, String region,
      LatLngBounds regionLatLngBound) {
    // A null from the module becomes a NullPointerException carrying this message instead of being
    // injected.
    return Preconditions.checkNotNull(instance.provideJPWapper(region, regionLatLngBound), "Cannot return null from a non-@Nullable @Provides method");
  }
}
