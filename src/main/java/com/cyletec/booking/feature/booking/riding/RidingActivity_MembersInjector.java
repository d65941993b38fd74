/*
 * Dagger members injector for RidingActivity. It holds one Provider per injected field, and
 * injectMembers calls get on each provider and writes the value into the instance. Inherited
 * fields are filled through the static inject methods of BaseActivity_MembersInjector and
 * AuthenticatedDaggerActivity_MembersInjector. The activity's own field is filled through
 * injectZoneTypesDialogRoute. Values are resolved at injection time, not when the injector is
 * built.
 */
package com.cyletec.booking.feature.booking.riding;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.AuthenticatedDaggerActivity_MembersInjector;
import com.cyletec.core.achitecture.base.BaseActivity_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.route.ZoneTypesDialogRoute;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Fills the injectable fields of a RidingActivity: the five inherited from its base activities and
 * its own zoneTypesDialogRoute, which opens the zone types dialog when a geofence is tapped.
 */
public final class RidingActivity_MembersInjector implements MembersInjector<RidingActivity> {
  /**
   * Kept unresolved; get runs once per injectMembers call, so whether the same value comes back
   * each time depends on how the provider is bound.
   */
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<UseCaseFactory> useCaseFactoryProvider;

  private final Provider<PreferencesRepository> prefRepoProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<ZoneTypesDialogRoute> zoneTypesDialogRouteProvider;

  public RidingActivity_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<PreferencesRepository> prefRepoProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<ZoneTypesDialogRoute> zoneTypesDialogRouteProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.useCaseFactoryProvider = useCaseFactoryProvider;
    this.prefRepoProvider = prefRepoProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.zoneTypesDialogRouteProvider = zoneTypesDialogRouteProvider;
  }

  /**
   * The providers come in the same order as in the constructor; all six types differ, so a
   * mismatch would not compile.
   */
  public static MembersInjector<RidingActivity> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<PreferencesRepository> prefRepoProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<ZoneTypesDialogRoute> zoneTypesDialogRouteProvider) {
    return new RidingActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoProvider, supportFragmentInjectorProvider, zoneTypesDialogRouteProvider);
  }

  @Override
  public void injectMembers(RidingActivity instance) {
    // If a provider throws here, the fields after it stay unset, because the writes happen one by
    // one in this order.
    BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseActivity_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, useCaseFactoryProvider.get());
    BaseActivity_MembersInjector.injectPrefRepo(instance, prefRepoProvider.get());
    AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    injectZoneTypesDialogRoute(instance, zoneTypesDialogRouteProvider.get());
  }

  /**
   * Static so it can be called without an injector instance. It writes the field directly, so
   * zoneTypesDialogRoute cannot be private in RidingActivity.
   */
  public static void injectZoneTypesDialogRoute(RidingActivity instance,
      ZoneTypesDialogRoute zoneTypesDialogRoute) {
    instance.zoneTypesDialogRoute = zoneTypesDialogRoute;
  }
}
