/*
 * Sets the injected dependencies of a RequiringCameraPermissionFragment after the fragment has
 * been constructed. It keeps one provider per dependency and resolves none of them until
 * injectMembers runs. At that point it asks each provider for a value and passes it to the static
 * setters of the base fragment injectors, one dependency at a time. create is the static entry
 * point that builds this injector from the three providers.
 */
package com.cyletec.booking.feature.booking.scanqr;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class RequiringCameraPermissionFragment_MembersInjector implements MembersInjector<RequiringCameraPermissionFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public RequiringCameraPermissionFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    // Providers are only stored here, so building this injector never triggers creation of the
    // view-model factories or the fragment injector.
    this.coreFactoryProvider = coreFactoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  public static MembersInjector<RequiringCameraPermissionFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new RequiringCameraPermissionFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(RequiringCameraPermissionFragment instance) {
    // get() is called on every injection, so whether two fragments share a factory depends on the
    // provider's scope, not on this class.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    // The fragment injector is set through the Dagger-fragment base injector, while the two
    // factories go through the plain fragment base injector.
    BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
