/*
 * Lets CardHostFragment be injected by binding the factory of a dedicated subcomponent into
 * dagger-android's class-keyed injector map. The subcomponent receives only the fragment instance
 * plus what its parent component offers.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.assistance.card.cardpager.CardHostFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_ContributeAssistanceDepartureFragment.CardHostFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeAssistanceDepartureFragment {
  private FragmentModule_ContributeAssistanceDepartureFragment() {}

  @Binds
  @IntoMap
  @ClassKey(CardHostFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CardHostFragmentSubcomponent.Factory builder);

  /**
   * Scoped bindings inside live as long as one subcomponent, and each injection call builds a new
   * one through the factory.
   */
  @FragmentScope
  @Subcomponent
  public interface CardHostFragmentSubcomponent extends AndroidInjector<CardHostFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CardHostFragment> {}
  }
}
