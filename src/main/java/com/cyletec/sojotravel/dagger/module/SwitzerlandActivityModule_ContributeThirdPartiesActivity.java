/*
 * Registers MobilityPartnersActivity for injection. The class name follows the contributing method
 * contributeThirdPartiesActivity, but the subcomponent and map key follow
 * MobilityPartnersActivity.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.account.mobilitypartners.MobilityPartnersActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = SwitzerlandActivityModule_ContributeThirdPartiesActivity.MobilityPartnersActivitySubcomponent.class)
public abstract class SwitzerlandActivityModule_ContributeThirdPartiesActivity {
  private SwitzerlandActivityModule_ContributeThirdPartiesActivity() {}

  /**
   * Lookups are made by activity class, so this entry serves MobilityPartnersActivity whatever the
   * contributing method is called. Its factory builds a fresh ActivityScope subcomponent each
   * time.
   */
  @Binds
  @IntoMap
  @ClassKey(MobilityPartnersActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MobilityPartnersActivitySubcomponent.Factory builder);

  @Subcomponent
  @ActivityScope
  public interface MobilityPartnersActivitySubcomponent extends AndroidInjector<MobilityPartnersActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MobilityPartnersActivity> {
    }
  }
}
