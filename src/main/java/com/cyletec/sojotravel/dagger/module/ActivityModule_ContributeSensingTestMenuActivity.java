/*
 * Wires injection for SensingTestMenuActivity, the other sensing test screen beside
 * SensingTestLocationActivity, through a nested subcomponent and Factory.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.debug.sensing.SensingTestMenuActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeSensingTestMenuActivity {
  private ActivityModule_ContributeSensingTestMenuActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SensingTestMenuActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface SensingTestMenuActivitySubcomponent extends AndroidInjector<SensingTestMenuActivity> {
    /**
     * Factory.create takes a SensingTestMenuActivity and returns an AndroidInjector for that
     * activity.
     */
    interface Factory extends AndroidInjector.Factory<SensingTestMenuActivity> {}
  }
}
