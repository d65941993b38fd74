/*
 * Supplies NewsDialogFragment with the view-model factory and fragment DispatchingAndroidInjector
 * that it inherits from its base dialog classes. The providers are set once at construction.
 * injectMembers resolves both of them and assigns the results through the static setters of
 * BaseDialogFragment_MembersInjector and DialogDaggerFragment_MembersInjector.
 */
package com.cyletec.sojotravel.feature.now.dialog.news;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDialogFragment_MembersInjector;
import com.cyletec.core.achitecture.base.DialogDaggerFragment_MembersInjector;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class NewsDialogFragment_MembersInjector implements MembersInjector<NewsDialogFragment> {
  private final Provider<FeatureModuleViewModelFactory> factoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  public NewsDialogFragment_MembersInjector(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    this.factoryProvider = factoryProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
  }

  public static MembersInjector<NewsDialogFragment> create(
      Provider<FeatureModuleViewModelFactory> factoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
    // Static entry point equivalent to calling the constructor with the same two providers.
    return new NewsDialogFragment_MembersInjector(factoryProvider, supportFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(NewsDialogFragment instance) {
    // Each provider is resolved anew on every call, so injecting a recreated fragment gives it
    // whatever instance the provider returns at that time.
    BaseDialogFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    DialogDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
  }
}
