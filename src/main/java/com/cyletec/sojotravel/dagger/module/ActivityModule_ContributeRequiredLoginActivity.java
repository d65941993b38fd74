/*
 * Wires injection for RequiredLoginActivity from the account authentication package, using a
 * nested subcomponent and its Factory.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.account.authentication.RequiredLoginActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeRequiredLoginActivity {
  private ActivityModule_ContributeRequiredLoginActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RequiredLoginActivitySubcomponent.Factory builder);

  /**
   * The subcomponent inherits inject(RequiredLoginActivity) from AndroidInjector, and
   * ActivityScope ties scoped bindings to this subcomponent's lifetime.
   */
  @ActivityScope
  public interface RequiredLoginActivitySubcomponent extends AndroidInjector<RequiredLoginActivity> {
    interface Factory extends AndroidInjector.Factory<RequiredLoginActivity> {}
  }
}
