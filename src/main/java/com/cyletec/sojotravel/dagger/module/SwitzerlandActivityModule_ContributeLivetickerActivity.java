/*
 * Connects LivetickerActivity to Dagger-Android. The nested subcomponent injects
 * LivetickerActivity's members, and the Binds method below publishes its factory in the
 * class-keyed injector map.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.liveticker.LivetickerActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = SwitzerlandActivityModule_ContributeLivetickerActivity.LivetickerActivitySubcomponent.class)
public abstract class SwitzerlandActivityModule_ContributeLivetickerActivity {
  private SwitzerlandActivityModule_ContributeLivetickerActivity() {}

  /**
   * The entry is keyed by LivetickerActivity.class. Each injection request creates its own
   * subcomponent, so ActivityScope bindings are shared only within one activity instance.
   */
  @Binds
  @IntoMap
  @ClassKey(LivetickerActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LivetickerActivitySubcomponent.Factory builder);

  @Subcomponent
  @ActivityScope
  public interface LivetickerActivitySubcomponent extends AndroidInjector<LivetickerActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LivetickerActivity> {
    }
  }
}
