/*
 * Supplies a ModalFragment with the view-model factories that BaseFragment expects. Providers are
 * only stored by the constructor and create. injectMembers resolves each provider once per call
 * and passes the results to the shared BaseFragment setters, so subclasses of this modal get the
 * same two factories.
 */
package com.cyletec.jp.ui.nudgemodal;

import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ModalFragment_MembersInjector implements MembersInjector<ModalFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  public ModalFragment_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
  }

  public static MembersInjector<ModalFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider) {
    return new ModalFragment_MembersInjector(factoryProvider, coreFactoryProvider);
  }

  @Override
  public void injectMembers(ModalFragment instance) {
    // Feature factory first, then core, matching the order used for other BaseFragment subclasses.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
  }
}
