/*
 * Makes DepartureListFragment injectable. Its class is the key for the factory of a child
 * subcomponent, and dagger-android uses that factory when the fragment injects itself.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.bottom.stationboard.list.DepartureListFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_ContributeDepartureListFragment.DepartureListFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeDepartureListFragment {
  private FragmentModule_ContributeDepartureListFragment() {}

  @Binds
  @IntoMap
  @ClassKey(DepartureListFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DepartureListFragmentSubcomponent.Factory builder);

  /**
   * The subcomponent sees the fragment and its parent's bindings.
   */
  @FragmentScope
  @Subcomponent
  public interface DepartureListFragmentSubcomponent extends AndroidInjector<DepartureListFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DepartureListFragment> {}
  }
}
