/*
 * Fills the injectable fields of an AssistanceDetailFragment from providers of the feature
 * view-model factory, the core view-model factory and the fragment injector. An instance comes
 * from create, and injectMembers is then called on each fragment. The writes are delegated to the
 * injectors of the base fragment classes, so this class only routes each provider's value to the
 * matching field.
 */
package com.cyletec.sojotravel.feature.assistance.card.details;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AssistanceDetailFragment_MembersInjector implements MembersInjector<AssistanceDetailFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public AssistanceDetailFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  public static MembersInjector<AssistanceDetailFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    return new AssistanceDetailFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(AssistanceDetailFragment instance) {
    // The providers are queried on every injection rather than once in the constructor, so each
    // fragment gets the value current at that time, shared or fresh depending on its binding. Base
    // fragment factory fields are set before the fragment injector.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
