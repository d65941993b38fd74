/*
 * Makes PubliBikeStationFragment injectable. Installing the module adds the subcomponent below as
 * a child and puts its factory under the fragment's class in the parent map. Each injection
 * creates a subcomponent from that factory and injects the fragment.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.PubliBikeStationFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The contributed injector of FragmentModule.contributePubliBikeStationFragment(): a subcomponent factory keyed by
 * PubliBikeStationFragment, as Dagger generates it for @ContributesAndroidInjector.
 */
@Module(subcomponents = FragmentModule_ContributePubliBikeStationFragment.PubliBikeStationFragmentSubcomponent.class)
public abstract class FragmentModule_ContributePubliBikeStationFragment {
  /**
   * Only abstract bindings live here, so Dagger needs no instance.
   */
  private FragmentModule_ContributePubliBikeStationFragment() {}

  /**
   * The wildcard factory type lets this entry share the map, and lookup uses the exact class.
   */
  @Binds
  @IntoMap
  @ClassKey(PubliBikeStationFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PubliBikeStationFragmentSubcomponent.Factory builder);

  /**
   * No modules are listed, so the subcomponent resolves only the fragment and the parent's
   * bindings.
   */
  @FragmentScope
  @Subcomponent
  public interface PubliBikeStationFragmentSubcomponent extends AndroidInjector<PubliBikeStationFragment> {
    /**
     * create() binds the station fragment for injection within its own graph.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PubliBikeStationFragment> {}
  }
}
