/*
 * Supplies CardFragment's injector. Installing this module adds CardFragmentSubcomponent as a
 * child and binds its factory under the CardFragment class key for dagger-android's lookup.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.assistance.card.cardpager.other.CardFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_ContributeAssistanceDepartureItemFragment.CardFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeAssistanceDepartureItemFragment {
  private FragmentModule_ContributeAssistanceDepartureItemFragment() {}

  @Binds
  @IntoMap
  @ClassKey(CardFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CardFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface CardFragmentSubcomponent extends AndroidInjector<CardFragment> {
    /**
     * create receives the fragment and makes it available to the subcomponent's own bindings.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CardFragment> {}
  }
}
