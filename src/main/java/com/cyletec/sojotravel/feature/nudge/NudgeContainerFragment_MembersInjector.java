package com.cyletec.sojotravel.feature.nudge;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import f.b_2;
import f.c.f_2;

import h.a.a_2;

/**
 * Fills the injected fields of NudgeContainerFragment, all of which are declared on its base
 * fragment classes.
 */
public final class NudgeContainerFragment_MembersInjector implements b_2<NudgeContainerFragment> {
  private final a_2<FeatureModuleViewModelFactory> factoryProvider;

  private final a_2<CoreViewModelFactory> coreFactoryProvider;

  private final a_2<f_2<Fragment>> supportFragmentInjectorProvider;

  public NudgeContainerFragment_MembersInjector(a_2<FeatureModuleViewModelFactory> factoryProvider,
      a_2<CoreViewModelFactory> coreFactoryProvider,
      a_2<f_2<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  public static b_2<NudgeContainerFragment> create(
      a_2<FeatureModuleViewModelFactory> factoryProvider,
      a_2<CoreViewModelFactory> coreFactoryProvider,
      a_2<f_2<Fragment>> supportFragmentInjectorProvider) {
    return new NudgeContainerFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(NudgeContainerFragment instance) {
    // Both view model factories go to BaseFragment first, then the fragment injector goes to
    // BaseDaggerFragment; every value is fetched only when injectMembers runs.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
