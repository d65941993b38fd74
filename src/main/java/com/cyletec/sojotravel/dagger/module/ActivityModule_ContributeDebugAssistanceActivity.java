/*
 * Wires injection for DebugAssistanceActivity through a nested subcomponent and Factory. The
 * activity lives in the assistance debug package rather than the app's feature packages.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.assistance.debug.DebugAssistanceActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeDebugAssistanceActivity {
  private ActivityModule_ContributeDebugAssistanceActivity() {}

  /**
   * Returns the typed Factory as a wildcard AndroidInjector.Factory, so it shares one type with
   * the other activities' factories.
   */
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DebugAssistanceActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface DebugAssistanceActivitySubcomponent extends AndroidInjector<DebugAssistanceActivity> {
    interface Factory extends AndroidInjector.Factory<DebugAssistanceActivity> {}
  }
}
