/*
 * Wires injection for SensingTestLocationActivity, one of two sensing test screens under the debug
 * package, through a nested subcomponent and Factory.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.debug.sensing.SensingTestLocationActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeSensingTestLocationActivity {
  private ActivityModule_ContributeSensingTestLocationActivity() {}

  /**
   * Binds SensingTestLocationActivitySubcomponent.Factory as the wildcard factory type; the method
   * has no body.
   */
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SensingTestLocationActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface SensingTestLocationActivitySubcomponent extends AndroidInjector<SensingTestLocationActivity> {
    interface Factory extends AndroidInjector.Factory<SensingTestLocationActivity> {}
  }
}
