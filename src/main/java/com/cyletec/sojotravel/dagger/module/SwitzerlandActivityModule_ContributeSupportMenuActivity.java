/*
 * Supplies the injector for SupportMenuActivity. The nested subcomponent injects its fields, and
 * the Binds method adds its factory to the class-keyed injector map.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.support.SupportMenuActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = SwitzerlandActivityModule_ContributeSupportMenuActivity.SupportMenuActivitySubcomponent.class)
public abstract class SwitzerlandActivityModule_ContributeSupportMenuActivity {
  private SwitzerlandActivityModule_ContributeSupportMenuActivity() {}

  /**
   * Dagger provides the subcomponent factory as the argument and stores it under
   * SupportMenuActivity.class, and a new subcomponent is created for each injected instance.
   */
  @Binds
  @IntoMap
  @ClassKey(SupportMenuActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SupportMenuActivitySubcomponent.Factory builder);

  @Subcomponent
  @ActivityScope
  public interface SupportMenuActivitySubcomponent extends AndroidInjector<SupportMenuActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SupportMenuActivity> {
    }
  }
}
