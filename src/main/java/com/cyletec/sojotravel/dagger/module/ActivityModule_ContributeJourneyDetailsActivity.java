/*
 * Wires injection for JourneyDetailActivity. The class name says Details to follow the
 * ActivityModule method name, while the activity and subcomponent say Detail.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.journey.JourneyDetailActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeJourneyDetailsActivity {
  private ActivityModule_ContributeJourneyDetailsActivity() {}

  /**
   * Accepts only the JourneyDetailActivity Factory and hands it back typed as
   * AndroidInjector.Factory<?>.
   */
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(JourneyDetailActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface JourneyDetailActivitySubcomponent extends AndroidInjector<JourneyDetailActivity> {
    interface Factory extends AndroidInjector.Factory<JourneyDetailActivity> {}
  }
}
