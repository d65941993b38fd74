/*
 * Fills a NavigationMenuFragment's injected fields from four providers. The two view-model
 * factories and the fragment injector belong to base classes and are set through those classes'
 * static injectors. The MainMenuCreator is the fragment's own field and is assigned here.
 * Providers are kept from construction or create. Each injectMembers call takes one value from
 * every provider through get(), so whether fragments share a MainMenuCreator depends on how its
 * provider is scoped.
 */
package com.cyletec.sojotravel.feature.now.navigator;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class NavigationMenuFragment_MembersInjector implements MembersInjector<NavigationMenuFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<CoreViewModelFactory> coreFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  /**
   * Supplies the menu creator that injectMainMenuCreator writes into the fragment.
   */
  private final Provider<MainMenuCreator> mainMenuCreatorProvider;

  public NavigationMenuFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<MainMenuCreator> mainMenuCreatorProvider) {
    this.factoryProvider = factoryProvider;
    this.coreFactoryProvider = coreFactoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.mainMenuCreatorProvider = mainMenuCreatorProvider;
  }

  public static MembersInjector<NavigationMenuFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<CoreViewModelFactory> coreFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<MainMenuCreator> mainMenuCreatorProvider) {
    return new NavigationMenuFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider, mainMenuCreatorProvider);
  }

  /**
   * Static, so this one field can be set without building an injector; it assigns the value
   * directly, null included.
   */
  public static void injectMainMenuCreator(NavigationMenuFragment instance,
      MainMenuCreator mainMenuCreator) {
    instance.mainMenuCreator = mainMenuCreator;
  }

  @Override
  public void injectMembers(NavigationMenuFragment instance) {
    // The base-class fields are set before the fragment-specific mainMenuCreator, using the same
    // calls as the header fragment's injector.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
    BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    injectMainMenuCreator(instance, mainMenuCreatorProvider.get());
  }
}
