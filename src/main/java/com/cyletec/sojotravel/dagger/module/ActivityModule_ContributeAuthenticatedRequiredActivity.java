/*
 * Wires injection for AuthenticatedRequiredActivity. The nested Factory builds an
 * AuthenticatedRequiredActivitySubcomponent, whose inherited inject method fills that activity's
 * dependencies.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.authenticated.AuthenticatedRequiredActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeAuthenticatedRequiredActivity {
  /**
   * The private constructor keeps the class from being instantiated from outside; only its
   * abstract binding and nested types are used.
   */
  private ActivityModule_ContributeAuthenticatedRequiredActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AuthenticatedRequiredActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface AuthenticatedRequiredActivitySubcomponent extends AndroidInjector<AuthenticatedRequiredActivity> {
    interface Factory extends AndroidInjector.Factory<AuthenticatedRequiredActivity> {}
  }
}
