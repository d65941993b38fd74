/*
 * Wires injection for HelpActivity with a nested HelpActivitySubcomponent and the Factory that
 * creates it from a HelpActivity instance.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.help.HelpActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeHelpActivity {
  private ActivityModule_ContributeHelpActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HelpActivitySubcomponent.Factory builder);

  /**
   * Extending AndroidInjector<HelpActivity> gives this subcomponent inject(HelpActivity).
   */
  @ActivityScope
  public interface HelpActivitySubcomponent extends AndroidInjector<HelpActivity> {
    interface Factory extends AndroidInjector.Factory<HelpActivity> {}
  }
}
