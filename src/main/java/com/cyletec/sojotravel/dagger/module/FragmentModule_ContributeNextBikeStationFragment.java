/*
 * Makes NextBikeStationFragment injectable. Installing this module adds the subcomponent below as
 * a child and puts its factory in the parent's class-keyed map. Injection looks up that factory,
 * creates the subcomponent and injects the fragment.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.NextBikeStationFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The contributed injector of FragmentModule.contributeNextBikeStationFragment(): a subcomponent factory keyed by
 * NextBikeStationFragment, as Dagger generates it for @ContributesAndroidInjector.
 */
@Module(subcomponents = FragmentModule_ContributeNextBikeStationFragment.NextBikeStationFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeNextBikeStationFragment {
  /**
   * Dagger never creates an instance, because the module holds only abstract bindings.
   */
  private FragmentModule_ContributeNextBikeStationFragment() {}

  /**
   * Lookup uses the exact runtime class, so a subclass would need its own key.
   */
  @Binds
  @IntoMap
  @ClassKey(NextBikeStationFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NextBikeStationFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface NextBikeStationFragmentSubcomponent extends AndroidInjector<NextBikeStationFragment> {
    /**
     * create() binds the fragment instance into the new graph.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NextBikeStationFragment> {}
  }
}
