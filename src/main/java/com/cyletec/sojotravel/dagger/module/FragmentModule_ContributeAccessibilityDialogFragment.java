/*
 * Registers an injector for AccessibilityDialogFragment. The @Binds entry puts the nested
 * subcomponent's factory into the class-keyed AndroidInjector.Factory map, which dagger-android
 * reads when that fragment asks to be injected.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.accessibility.AccessibilityDialogFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_ContributeAccessibilityDialogFragment.AccessibilityDialogFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeAccessibilityDialogFragment {
  private FragmentModule_ContributeAccessibilityDialogFragment() {}

  /**
   * Keyed by the exact class, so a subclass finds no entry. A second binding with this key in the
   * same component is rejected.
   */
  @Binds
  @IntoMap
  @ClassKey(AccessibilityDialogFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccessibilityDialogFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface AccessibilityDialogFragmentSubcomponent extends AndroidInjector<AccessibilityDialogFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccessibilityDialogFragment> {}
  }
}
