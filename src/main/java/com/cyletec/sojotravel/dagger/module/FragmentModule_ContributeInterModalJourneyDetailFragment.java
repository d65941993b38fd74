/*
 * Makes InterModalJourneyDetailFragment injectable. The factory of a nested fragment-scoped
 * subcomponent is bound into dagger-android's class-keyed map, and the library calls it with the
 * fragment to build a subcomponent that then injects that fragment.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.InterModalJourneyDetailFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_ContributeInterModalJourneyDetailFragment.InterModalJourneyDetailFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeInterModalJourneyDetailFragment {
  private FragmentModule_ContributeInterModalJourneyDetailFragment() {}

  /**
   * The key is the exact class, so another journey detail fragment class needs its own separate
   * entry.
   */
  @Binds
  @IntoMap
  @ClassKey(InterModalJourneyDetailFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(InterModalJourneyDetailFragmentSubcomponent.Factory builder);

  /**
   * Lives only as long as one injection's subcomponent instance.
   */
  @FragmentScope
  @Subcomponent
  public interface InterModalJourneyDetailFragmentSubcomponent extends AndroidInjector<InterModalJourneyDetailFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<InterModalJourneyDetailFragment> {}
  }
}
