/*
 * Lets NewsDialogFragment be injected through the parent's class-keyed factory map. On injection,
 * a new subcomponent holding the dialog fragment is created from the factory below and injects it.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.now.dialog.news.NewsDialogFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Pairs NewsDialogFragment with its own subcomponent, matching FragmentModule.contributeNewsDialogFragment.
 */
@Module(subcomponents = FragmentModule_ContributeNewsDialogFragment.NewsDialogFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeNewsDialogFragment {
  /**
   * With only abstract bindings, the module is never instantiated.
   */
  private FragmentModule_ContributeNewsDialogFragment() {}

  /**
   * Only one NewsDialogFragment key may exist in a component's map, or the build fails.
   */
  @Binds
  @IntoMap
  @ClassKey(NewsDialogFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NewsDialogFragmentSubcomponent.Factory builder);

  /**
   * The subcomponent has no modules, so the dialog's dependencies come from the parent.
   */
  @FragmentScope
  @Subcomponent
  public interface NewsDialogFragmentSubcomponent extends AndroidInjector<NewsDialogFragment> {
    /**
     * The fragment passed to create() becomes injectable inside this subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NewsDialogFragment> {}
  }
}
