/*
 * Wires RequirementListFragment into the parent's class-keyed factory map. Injecting the fragment
 * looks up this factory, creates a subcomponent bound to the fragment, and fills its @Inject
 * fields.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.core.achitecture.permission.requirement.RequirementListFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Pairs RequirementListFragment with its own subcomponent, matching FragmentModule.contributeRequirementListFragment.
 */
@Module(subcomponents = FragmentModule_ContributeRequirementListFragment.RequirementListFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeRequirementListFragment {
  /**
   * The module declares only abstract bindings and is never instantiated.
   */
  private FragmentModule_ContributeRequirementListFragment() {}

  /**
   * The key is the concrete fragment class, so subclasses are not matched by this entry.
   */
  @Binds
  @IntoMap
  @ClassKey(RequirementListFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RequirementListFragmentSubcomponent.Factory builder);

  /**
   * The subcomponent has no modules, so the list fragment's dependencies come from the parent.
   */
  @FragmentScope
  @Subcomponent
  public interface RequirementListFragmentSubcomponent extends AndroidInjector<RequirementListFragment> {
    /**
     * Each create(fragment) call returns a fresh injector holding that fragment.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RequirementListFragment> {}
  }
}
