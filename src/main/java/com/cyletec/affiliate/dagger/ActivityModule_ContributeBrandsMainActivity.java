/*
 * Declares an activity-scoped AndroidInjector subcomponent for BrandsMainActivity. An abstract
 * method binds its Factory as a generic AndroidInjector.Factory, so an injector for that activity
 * can be found by its type. The private constructor blocks instantiation.
 */
package com.cyletec.affiliate.dagger;

import com.cyletec.affiliate.ui.brandsmain.BrandsMainActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeBrandsMainActivity {
  private ActivityModule_ContributeBrandsMainActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      BrandsMainActivitySubcomponent.Factory factory);

  @ActivityScope
  public interface BrandsMainActivitySubcomponent
      extends AndroidInjector<BrandsMainActivity> {
    interface Factory extends AndroidInjector.Factory<BrandsMainActivity> {}
  }
}
