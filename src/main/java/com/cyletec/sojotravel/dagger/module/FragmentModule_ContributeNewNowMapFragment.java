/*
 * Registers injection for NowMapFragment. Its subcomponent factory is keyed by that class in the
 * parent map, and each injection creates a subcomponent from it and injects the fragment.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.map.feature.nowmap.NowMapFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Pairs NowMapFragment with its own subcomponent, matching FragmentModule.contributeNewNowMapFragment.
 */
@Module(subcomponents = FragmentModule_ContributeNewNowMapFragment.NowMapFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeNewNowMapFragment {
  /**
   * Only abstract bindings live here, so no instance is ever needed.
   */
  private FragmentModule_ContributeNewNowMapFragment() {}

  /**
   * The map entry is found by the fragment's concrete class alone.
   */
  @Binds
  @IntoMap
  @ClassKey(NowMapFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NowMapFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface NowMapFragmentSubcomponent extends AndroidInjector<NowMapFragment> {
    /**
     * create() places the fragment itself in the graph.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NowMapFragment> {}
  }
}
