/*
 * Wires injection for ManageAccountActivity from the account manage package, using a nested
 * subcomponent whose Factory takes the activity instance.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.account.manage.ManageAccountActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeManageAccountActivity {
  private ActivityModule_ContributeManageAccountActivity() {}

  /**
   * This method is abstract and has no body; it only declares that the typed Factory stands in for
   * AndroidInjector.Factory<?>.
   */
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ManageAccountActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface ManageAccountActivitySubcomponent extends AndroidInjector<ManageAccountActivity> {
    interface Factory extends AndroidInjector.Factory<ManageAccountActivity> {}
  }
}
