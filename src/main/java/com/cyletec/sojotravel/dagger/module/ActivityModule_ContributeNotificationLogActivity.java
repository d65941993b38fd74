/*
 * Wires injection for FirebaseLogActivity. The class is named after
 * contributeNotificationLogActivity in ActivityModule, not after the activity it serves.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.debug.firebaselog.FirebaseLogActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeNotificationLogActivity {
  private ActivityModule_ContributeNotificationLogActivity() {}

  /**
   * Binds FirebaseLogActivitySubcomponent.Factory as the wildcard AndroidInjector.Factory for this
   * activity.
   */
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FirebaseLogActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface FirebaseLogActivitySubcomponent extends AndroidInjector<FirebaseLogActivity> {
    interface Factory extends AndroidInjector.Factory<FirebaseLogActivity> {}
  }
}
