/*
 * Enables injection of DepartureDetailFragment. A map entry keyed by the fragment's class returns
 * the factory of a fragment-scoped subcomponent that is built per injection and injects that
 * fragment.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.bottom.stationboard.detail.DepartureDetailFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The subcomponents attribute attaches the subcomponent as a child of the component that lists
 * this module.
 */
@Module(subcomponents = FragmentModule_ContributeDepartureDetailFragment.DepartureDetailFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeDepartureDetailFragment {
  private FragmentModule_ContributeDepartureDetailFragment() {}

  @Binds
  @IntoMap
  @ClassKey(DepartureDetailFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DepartureDetailFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface DepartureDetailFragmentSubcomponent extends AndroidInjector<DepartureDetailFragment> {
    /**
     * create takes the fragment as a bound instance, available to the subcomponent's bindings.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DepartureDetailFragment> {}
  }
}
