/*
 * Wires LastCardFragment into dagger-android. A class-keyed map entry points at the factory of
 * LastCardFragmentSubcomponent, which becomes a child of whatever component installs this module.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.assistance.card.cardpager.last.LastCardFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_ContributeAssistanceLastCardItemFragment.LastCardFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeAssistanceLastCardItemFragment {
  private FragmentModule_ContributeAssistanceLastCardItemFragment() {}

  @Binds
  @IntoMap
  @ClassKey(LastCardFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LastCardFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface LastCardFragmentSubcomponent extends AndroidInjector<LastCardFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LastCardFragment> {}
  }
}
