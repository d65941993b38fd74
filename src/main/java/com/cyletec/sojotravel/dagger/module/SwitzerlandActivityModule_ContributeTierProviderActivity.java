/*
 * Registers ProviderActivity for injection. The class name follows contributeTierProviderActivity,
 * while the subcomponent, factory and map key all refer to ProviderActivity.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.account.mobilitypartners.detail.ProviderActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = SwitzerlandActivityModule_ContributeTierProviderActivity.ProviderActivitySubcomponent.class)
public abstract class SwitzerlandActivityModule_ContributeTierProviderActivity {
  private SwitzerlandActivityModule_ContributeTierProviderActivity() {}

  /**
   * The dispatching injector finds this factory through ProviderActivity.class and uses it to
   * create a subcomponent that injects that one activity instance.
   */
  @Binds
  @IntoMap
  @ClassKey(ProviderActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ProviderActivitySubcomponent.Factory builder);

  @Subcomponent
  @ActivityScope
  public interface ProviderActivitySubcomponent extends AndroidInjector<ProviderActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ProviderActivity> {
    }
  }
}
