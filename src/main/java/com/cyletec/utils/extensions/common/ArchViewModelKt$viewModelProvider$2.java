/*
 * Lazy initializer for a fragment-scoped ViewModel, holding the fragment and a factory supplier.
 * On invoke it gets the factory and builds a provider with ViewModelProviders.of on the fragment,
 * so the ViewModel follows the fragment's store, not the host activity's. The supplier is called
 * at invoke time, not at construction.
 */
package com.cyletec.utils.extensions.common;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ArchViewModelKt$viewModelProvider$2 extends Lambda implements Function0 {
   final Fragment $this_viewModelProvider;
   final Function0 $component;

   public ArchViewModelKt$viewModelProvider$2(Fragment fragment, Function0 component) {
      super(0);
      this.$this_viewModelProvider = fragment;
      this.$component = component;
   }

   @Override
   public final ViewModel invoke() {
      Fragment fragment = this.$this_viewModelProvider;
      ViewModelProvider.Factory factory = (ViewModelProvider.Factory)this.$component.invoke();
      ViewModelProviders.of(fragment, factory);
      Intrinsics.reifiedOperationMarker(4, "VM");
      throw null;
   }
}
