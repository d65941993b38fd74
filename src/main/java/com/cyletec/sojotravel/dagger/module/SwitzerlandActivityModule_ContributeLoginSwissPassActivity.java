/*
 * Provides the injector for LoginSwissPassActivity, which lives in the onboarding package. A
 * subcomponent injects the activity, and its factory is bound into the injector map.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.onboarding.onboarding.login.LoginSwissPassActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = SwitzerlandActivityModule_ContributeLoginSwissPassActivity.LoginSwissPassActivitySubcomponent.class)
public abstract class SwitzerlandActivityModule_ContributeLoginSwissPassActivity {
  private SwitzerlandActivityModule_ContributeLoginSwissPassActivity() {}

  /**
   * The ClassKey must be the activity's exact runtime class, because the dispatching injector
   * looks entries up by the class of the instance being injected.
   */
  @Binds
  @IntoMap
  @ClassKey(LoginSwissPassActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginSwissPassActivitySubcomponent.Factory builder);

  @Subcomponent
  @ActivityScope
  public interface LoginSwissPassActivitySubcomponent extends AndroidInjector<LoginSwissPassActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginSwissPassActivity> {
    }
  }
}
