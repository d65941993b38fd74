/*
 * Registers AuthenticatedRequirementByFlavorFragment with dagger-android. The @Binds entry maps
 * that class to the factory of a dedicated fragment-scoped subcomponent, and that subcomponent is
 * created anew and injects the fragment each time the fragment requests injection.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.authenticated.requirement.AuthenticatedRequirementByFlavorFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Listing the subcomponent here is what makes it a child of the installing component, so it can
 * reach that component's bindings.
 */
@Module(subcomponents = FragmentModule_ContributeAuthenticatedRequirementFragment.AuthenticatedRequirementByFlavorFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeAuthenticatedRequirementFragment {
  private FragmentModule_ContributeAuthenticatedRequirementFragment() {}

  @Binds
  @IntoMap
  @ClassKey(AuthenticatedRequirementByFlavorFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AuthenticatedRequirementByFlavorFragmentSubcomponent.Factory builder);

  /**
   * The injector interface is fixed to this single fragment type, so it cannot inject other
   * classes.
   */
  @FragmentScope
  @Subcomponent
  public interface AuthenticatedRequirementByFlavorFragmentSubcomponent extends AndroidInjector<AuthenticatedRequirementByFlavorFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AuthenticatedRequirementByFlavorFragment> {}
  }
}
