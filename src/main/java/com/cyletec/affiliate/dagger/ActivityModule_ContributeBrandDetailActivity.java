/*
 * Declares an activity-scoped AndroidInjector subcomponent for BrandDetailActivity. An abstract
 * method binds its Factory as a generic AndroidInjector.Factory, so an injector for that activity
 * can be found by its type. The private constructor blocks instantiation.
 */
package com.cyletec.affiliate.dagger;

import com.cyletec.affiliate.ui.branddetail.BrandDetailActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeBrandDetailActivity {
  private ActivityModule_ContributeBrandDetailActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      BrandDetailActivitySubcomponent.Factory factory);

  @ActivityScope
  public interface BrandDetailActivitySubcomponent
      extends AndroidInjector<BrandDetailActivity> {
    interface Factory extends AndroidInjector.Factory<BrandDetailActivity> {}
  }
}
