/*
 * Ties SwissPassMobileViewActivity to an injector subcomponent. The nested subcomponent injects
 * that activity under ActivityScope, and its Factory is bound as a generic AndroidInjector
 * factory.
 */
package com.cyletec.swisspass.dagger.module;

import com.cyletec.swisspass.SwissPassMobileViewActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeSwissPassMobileViewActivity {
  /**
   * Holds declarations only, so instances are blocked.
   */
  private ActivityModule_ContributeSwissPassMobileViewActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SwissPassMobileViewActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface SwissPassMobileViewActivitySubcomponent
      extends AndroidInjector<SwissPassMobileViewActivity> {
    interface Factory extends AndroidInjector.Factory<SwissPassMobileViewActivity> {}
  }
}
