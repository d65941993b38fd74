/*
 * Registers DisruptionAlarmSettingDialogFragment for dagger-android injection. A class-keyed
 * binding exposes the factory of a fragment-scoped subcomponent declared below, and the library
 * builds that subcomponent with the dialog bound inside whenever it requests injection.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.disruptionalert.settingdialog.DisruptionAlarmSettingDialogFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_ContributeDisruptionAlarmSettingDialogFragment.DisruptionAlarmSettingDialogFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeDisruptionAlarmSettingDialogFragment {
  private FragmentModule_ContributeDisruptionAlarmSettingDialogFragment() {}

  /**
   * The map key must match the dialog's exact runtime class. Otherwise the lookup finds nothing
   * and injection throws an IllegalArgumentException.
   */
  @Binds
  @IntoMap
  @ClassKey(DisruptionAlarmSettingDialogFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DisruptionAlarmSettingDialogFragmentSubcomponent.Factory builder);

  /**
   * Each injection gets a new subcomponent, so scoped objects are never reused across dialog
   * instances.
   */
  @FragmentScope
  @Subcomponent
  public interface DisruptionAlarmSettingDialogFragmentSubcomponent extends AndroidInjector<DisruptionAlarmSettingDialogFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DisruptionAlarmSettingDialogFragment> {}
  }
}
