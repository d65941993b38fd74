/*
 * Registers MobilityPartnerWebViewActivity for member injection. The class name follows the
 * contributing method contributeMobilityPartnerWebView, while the map key and subcomponent follow
 * the activity class.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.account.mobilitypartners.MobilityPartnerWebViewActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = SwitzerlandActivityModule_ContributeMobilityPartnerWebView.MobilityPartnerWebViewActivitySubcomponent.class)
public abstract class SwitzerlandActivityModule_ContributeMobilityPartnerWebView {
  private SwitzerlandActivityModule_ContributeMobilityPartnerWebView() {}

  /**
   * Binds the subcomponent factory into the multibound map under
   * MobilityPartnerWebViewActivity.class. Dagger supplies the factory argument itself, so no
   * implementation is written for it.
   */
  @Binds
  @IntoMap
  @ClassKey(MobilityPartnerWebViewActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MobilityPartnerWebViewActivitySubcomponent.Factory builder);

  @Subcomponent
  @ActivityScope
  public interface MobilityPartnerWebViewActivitySubcomponent extends AndroidInjector<MobilityPartnerWebViewActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MobilityPartnerWebViewActivity> {
    }
  }
}
