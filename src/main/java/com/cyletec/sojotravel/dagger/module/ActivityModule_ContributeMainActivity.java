/*
 * Wires injection for MainActivity through a nested subcomponent and Factory, bound to the
 * wildcard factory type.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.MainActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeMainActivity {
  private ActivityModule_ContributeMainActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainActivitySubcomponent.Factory builder);

  /**
   * Factory.create builds a subcomponent for the given MainActivity, and ActivityScope keeps
   * scoped bindings for that subcomponent's lifetime.
   */
  @ActivityScope
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    interface Factory extends AndroidInjector.Factory<MainActivity> {}
  }
}
