/*
 * Wires FallbackStationFragment into dagger-android. A binding keyed by that class places the
 * factory of a child subcomponent into the shared injector map, which the library reads when the
 * fragment requests injection.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.FallbackStationFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_ContributeFallbackStationFragment.FallbackStationFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeFallbackStationFragment {
  private FragmentModule_ContributeFallbackStationFragment() {}

  /**
   * Only exact FallbackStationFragment instances match this key; other classes need entries of
   * their own.
   */
  @Binds
  @IntoMap
  @ClassKey(FallbackStationFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FallbackStationFragmentSubcomponent.Factory builder);

  /**
   * Scoped objects belong to one subcomponent, and a new one is built per injection.
   */
  @FragmentScope
  @Subcomponent
  public interface FallbackStationFragmentSubcomponent extends AndroidInjector<FallbackStationFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FallbackStationFragment> {}
  }
}
