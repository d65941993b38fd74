/*
 * Fills a NowFragment's injected fields after the fragment exists, because the Android framework
 * creates fragments without constructor arguments. injectMembers first sets the inherited fields
 * through the BaseFragment and BaseDaggerFragment injectors. It then sets the fragment's own
 * flavorNowFragment and assistanceClient fields through the two static helpers. Each provider is
 * resolved once per injectMembers call.
 */
package com.cyletec.sojotravel.feature.now;

import androidx.fragment.app.Fragment;

import com.cyletec.assistance.AssistanceClient;
import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class NowFragment_MembersInjector implements MembersInjector<NowFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  /**
   * Supplies the object assigned directly to NowFragment.flavorNowFragment, which is why that
   * field is visible to this class in the same package.
   */
  private final Provider<FlavorNowFragment> flavorNowFragmentProvider;

  private final Provider<AssistanceClient> assistanceClientProvider;

  public NowFragment_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<FlavorNowFragment> flavorNowFragmentProvider,
      Provider<AssistanceClient> assistanceClientProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.flavorNowFragmentProvider = flavorNowFragmentProvider;
    this.assistanceClientProvider = assistanceClientProvider;
  }

  public static MembersInjector<NowFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<FlavorNowFragment> flavorNowFragmentProvider,
      Provider<AssistanceClient> assistanceClientProvider) {
    return new NowFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider, flavorNowFragmentProvider, assistanceClientProvider);
  }

  @Override
  public void injectMembers(NowFragment instance) {
    // Base-class fields are injected before the subclass's own, so the inherited view model
    // factories are in place by the time flavorNowFragment and assistanceClient are set.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    injectFlavorNowFragment(instance, flavorNowFragmentProvider.get());
    injectAssistanceClient(instance, assistanceClientProvider.get());
  }

  /**
   * Static so a single field can be set on an existing instance without building a whole injector,
   * in the same way this class uses the base-class helpers above.
   */
  public static void injectFlavorNowFragment(NowFragment instance,
      FlavorNowFragment flavorNowFragment) {
    instance.flavorNowFragment = flavorNowFragment;
  }

  public static void injectAssistanceClient(NowFragment instance,
      AssistanceClient assistanceClient) {
    instance.assistanceClient = assistanceClient;
  }
}
