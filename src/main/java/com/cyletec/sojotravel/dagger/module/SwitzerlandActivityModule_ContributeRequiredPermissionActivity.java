/*
 * Sets up injection for RequiredPermissionActivity from the onboarding permission package. It
 * declares an injecting subcomponent and registers its factory in the class-keyed injector map.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.onboarding.onboarding.permission.RequiredPermissionActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = SwitzerlandActivityModule_ContributeRequiredPermissionActivity.RequiredPermissionActivitySubcomponent.class)
public abstract class SwitzerlandActivityModule_ContributeRequiredPermissionActivity {
  private SwitzerlandActivityModule_ContributeRequiredPermissionActivity() {}

  /**
   * The wildcard return type lets factories for different activity types share one map, and the
   * ClassKey keeps RequiredPermissionActivity paired with its own factory.
   */
  @Binds
  @IntoMap
  @ClassKey(RequiredPermissionActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RequiredPermissionActivitySubcomponent.Factory builder);

  @Subcomponent
  @ActivityScope
  public interface RequiredPermissionActivitySubcomponent extends AndroidInjector<RequiredPermissionActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RequiredPermissionActivity> {
    }
  }
}
