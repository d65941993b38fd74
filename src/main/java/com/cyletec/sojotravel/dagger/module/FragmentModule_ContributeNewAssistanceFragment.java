/*
 * Wires AssistanceFragment into the parent's class-keyed factory map. The factory creates one
 * subcomponent per injection, with the fragment bound into it, and that subcomponent fills the
 * fragment's fields.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.assistance.AssistanceFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector for AssistanceFragment; the name comes from contributeNewAssistanceFragment.
 */
@Module(subcomponents = FragmentModule_ContributeNewAssistanceFragment.AssistanceFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeNewAssistanceFragment {
  /**
   * The module is never instantiated because Dagger uses only its abstract bindings.
   */
  private FragmentModule_ContributeNewAssistanceFragment() {}

  /**
   * A duplicate AssistanceFragment key in the same map would be a build error.
   */
  @Binds
  @IntoMap
  @ClassKey(AssistanceFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AssistanceFragmentSubcomponent.Factory builder);

  /**
   * With no modules listed, the subcomponent sees the fragment and the parent's bindings only.
   */
  @FragmentScope
  @Subcomponent
  public interface AssistanceFragmentSubcomponent extends AndroidInjector<AssistanceFragment> {
    /**
     * Each create(fragment) call yields a separate injector.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AssistanceFragment> {}
  }
}
