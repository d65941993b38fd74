/*
 * Sets up injection for PrivateTransitPlannerBoardFragment. Installing this module makes the
 * subcomponent below a child of the parent and puts its factory in a class-keyed map. Each
 * injection looks up the factory by class, creates a subcomponent holding the fragment and injects
 * it.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.bottom.privatetransitplannerboard.PrivateTransitPlannerBoardFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The contributed injector of FragmentModule.contributePrivateTransitPlannerBoardFragment(): a subcomponent factory keyed by
 * PrivateTransitPlannerBoardFragment, as Dagger generates it for @ContributesAndroidInjector.
 */
@Module(subcomponents = FragmentModule_ContributePrivateTransitPlannerBoardFragment.PrivateTransitPlannerBoardFragmentSubcomponent.class)
public abstract class FragmentModule_ContributePrivateTransitPlannerBoardFragment {
  /**
   * No instance is ever needed, because the module declares only abstract bindings.
   */
  private FragmentModule_ContributePrivateTransitPlannerBoardFragment() {}

  /**
   * The lookup goes by the exact runtime class, so a subclass needs its own entry.
   */
  @Binds
  @IntoMap
  @ClassKey(PrivateTransitPlannerBoardFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PrivateTransitPlannerBoardFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface PrivateTransitPlannerBoardFragmentSubcomponent extends AndroidInjector<PrivateTransitPlannerBoardFragment> {
    /**
     * create() places the board fragment in the graph as an instance binding.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PrivateTransitPlannerBoardFragment> {}
  }
}
