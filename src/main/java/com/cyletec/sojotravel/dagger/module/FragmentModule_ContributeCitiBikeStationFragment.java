/*
 * Gives CitiBikeStationFragment an injector. Its class key maps to the factory of a child
 * subcomponent, and dagger-android uses that factory to build the subcomponent with the fragment
 * bound inside.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.CitiBikeStationFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_ContributeCitiBikeStationFragment.CitiBikeStationFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeCitiBikeStationFragment {
  private FragmentModule_ContributeCitiBikeStationFragment() {}

  /**
   * Only an exact CitiBikeStationFragment instance matches this key, and a duplicate key in the
   * same component is rejected.
   */
  @Binds
  @IntoMap
  @ClassKey(CitiBikeStationFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CitiBikeStationFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface CitiBikeStationFragmentSubcomponent extends AndroidInjector<CitiBikeStationFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CitiBikeStationFragment> {}
  }
}
