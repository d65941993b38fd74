/*
 * Registers SmartWayActivity with the injector map by declaring an injecting subcomponent and
 * binding its factory under SmartWayActivity.class.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.account.smartway.SmartWayActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = SwitzerlandActivityModule_ContributeSmartWayActivity.SmartWayActivitySubcomponent.class)
public abstract class SwitzerlandActivityModule_ContributeSmartWayActivity {
  private SwitzerlandActivityModule_ContributeSmartWayActivity() {}

  /**
   * Without this entry, the dispatching injector has no factory for SmartWayActivity and rejects
   * its injection request.
   */
  @Binds
  @IntoMap
  @ClassKey(SmartWayActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SmartWayActivitySubcomponent.Factory builder);

  @Subcomponent
  @ActivityScope
  public interface SmartWayActivitySubcomponent extends AndroidInjector<SmartWayActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SmartWayActivity> {
    }
  }
}
