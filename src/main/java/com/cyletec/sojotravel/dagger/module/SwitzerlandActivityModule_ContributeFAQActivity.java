/*
 * Backs FAQActivity injection. A subcomponent able to inject FAQActivity is declared, and its
 * factory is placed in the injector map under FAQActivity.class.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.FAQActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = SwitzerlandActivityModule_ContributeFAQActivity.FAQActivitySubcomponent.class)
public abstract class SwitzerlandActivityModule_ContributeFAQActivity {
  private SwitzerlandActivityModule_ContributeFAQActivity() {}

  /**
   * When FAQActivity asks for injection, the dispatching injector finds this factory by class and
   * builds a new ActivityScope subcomponent for that activity.
   */
  @Binds
  @IntoMap
  @ClassKey(FAQActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FAQActivitySubcomponent.Factory builder);

  @Subcomponent
  @ActivityScope
  public interface FAQActivitySubcomponent extends AndroidInjector<FAQActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FAQActivity> {
    }
  }
}
