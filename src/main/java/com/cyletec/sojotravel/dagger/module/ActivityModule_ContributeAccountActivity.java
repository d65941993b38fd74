/*
 * Wires injection for AccountActivity through a nested subcomponent whose Factory creates an
 * AndroidInjector from a given activity instance.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.account.AccountActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeAccountActivity {
  private ActivityModule_ContributeAccountActivity() {}

  /**
   * Widens the typed Factory to AndroidInjector.Factory<?>, so it shares one type with the
   * factories of the other activities.
   */
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface AccountActivitySubcomponent extends AndroidInjector<AccountActivity> {
    interface Factory extends AndroidInjector.Factory<AccountActivity> {}
  }
}
