/*
 * Wires NudgeContainerFragment into the parent's map of injector factories. The map is keyed by
 * class, and each injection creates a subcomponent holding the fragment, which then injects the
 * fragment's fields.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.nudge.NudgeContainerFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Pairs NudgeContainerFragment with its own subcomponent, matching FragmentModule.contributeNudgeFragment.
 */
@Module(subcomponents = FragmentModule_ContributeNudgeFragment.NudgeContainerFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeNudgeFragment {
  /**
   * Only abstract bindings are declared, so no instance of the module is made.
   */
  private FragmentModule_ContributeNudgeFragment() {}

  /**
   * Binding to the wildcard factory type lets this entry share one map with the other fragments.
   */
  @Binds
  @IntoMap
  @ClassKey(NudgeContainerFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NudgeContainerFragmentSubcomponent.Factory builder);

  /**
   * The subcomponent lists no modules, so it sees only the fragment and inherited bindings.
   */
  @FragmentScope
  @Subcomponent
  public interface NudgeContainerFragmentSubcomponent extends AndroidInjector<NudgeContainerFragment> {
    /**
     * Each create(fragment) call returns a fresh injector for that container.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NudgeContainerFragment> {}
  }
}
