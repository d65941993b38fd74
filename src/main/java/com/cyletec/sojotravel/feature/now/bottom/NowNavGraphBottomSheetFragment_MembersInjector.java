/*
 * Fills the dependencies that NowNavGraphBottomSheetFragment inherits from its base fragment
 * types, passing each value to the base classes' static inject helpers rather than setting fields
 * itself. The three providers are stored at construction and read only inside injectMembers, so
 * each injection asks every provider for a value at that moment. Values are set in a fixed order:
 * the feature view-model factory, then the core factory, then the fragment injector.
 */
package com.cyletec.sojotravel.feature.now.bottom;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class NowNavGraphBottomSheetFragment_MembersInjector implements MembersInjector<NowNavGraphBottomSheetFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public NowNavGraphBottomSheetFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  public static MembersInjector<NowNavGraphBottomSheetFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    // The static factory only wraps the constructor, so callers can build the injector without
    // naming its class.
    return new NowNavGraphBottomSheetFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(NowNavGraphBottomSheetFragment instance) {
    // Each get() runs here, once per injected fragment; a provider that hands out new instances
    // gives every fragment its own value.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
