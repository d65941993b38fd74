/*
 * Wires injection for DebugActivity: Factory.create takes the activity and returns an injector for
 * it.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.debug.DebugActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeDebugActivity {
  private ActivityModule_ContributeDebugActivity() {}

  /**
   * This abstract binding has no body; it only relates the typed Factory to the wildcard factory
   * type.
   */
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DebugActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface DebugActivitySubcomponent extends AndroidInjector<DebugActivity> {
    interface Factory extends AndroidInjector.Factory<DebugActivity> {}
  }
}
