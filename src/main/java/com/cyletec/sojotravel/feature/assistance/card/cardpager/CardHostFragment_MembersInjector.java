/*
 * Fills the injectable fields of a CardHostFragment from four providers. An injector is built
 * through create or the constructor, and injectMembers then takes one value from each provider and
 * hands it on. The three fields shared with the base fragment classes are written through the
 * static helpers of BaseFragment_MembersInjector and BaseDaggerFragment_MembersInjector, while the
 * assistance client is set by injectAssistanceClient. Nothing is kept between calls, so every
 * injection calls get on all four providers again.
 */
package com.cyletec.sojotravel.feature.assistance.card.cardpager;

import androidx.fragment.app.Fragment;

import com.cyletec.assistance.AssistanceClient;
import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class CardHostFragment_MembersInjector implements MembersInjector<CardHostFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<AssistanceClient> assistanceClientProvider;

  public CardHostFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<AssistanceClient> assistanceClientProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.assistanceClientProvider = assistanceClientProvider;
  }

  public static MembersInjector<CardHostFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<AssistanceClient> assistanceClientProvider) {
    return new CardHostFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider, assistanceClientProvider);
  }

  @Override
  public void injectMembers(CardHostFragment instance) {
    // Inherited fields are set first, in the order factory, core factory, fragment injector, and
    // the fragment's own client last. Each get call runs just before its setter, so a provider
    // that throws leaves the later fields unset.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    injectAssistanceClient(instance, assistanceClientProvider.get());
  }

  /**
   * Public and static so the same field write can be reused without an injector instance. It
   * assigns the field directly, which means the field cannot be private, and each call overwrites
   * the previous value, null included.
   */
  public static void injectAssistanceClient(CardHostFragment instance,
      AssistanceClient assistanceClient) {
    instance.assistanceClient = assistanceClient;
  }
}
