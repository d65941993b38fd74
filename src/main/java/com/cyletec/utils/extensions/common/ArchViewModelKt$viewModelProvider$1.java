/*
 * Lazy initializer for an activity-scoped ViewModel. It captures the activity and a supplier of a
 * ViewModelProvider.Factory. On invoke it asks the supplier for the factory and builds a provider
 * with ViewModelProviders.of. The factory is fetched when invoke runs, not when the lambda is
 * created, so the supplier may depend on state set up after construction.
 */
package com.cyletec.utils.extensions.common;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ArchViewModelKt$viewModelProvider$1 extends Lambda implements Function0 {
   final FragmentActivity $this_viewModelProvider;
   final Function0 $component;

   public ArchViewModelKt$viewModelProvider$1(FragmentActivity activity, Function0 component) {
      super(0);
      this.$this_viewModelProvider = activity;
      this.$component = component;
   }

   @Override
   public final ViewModel invoke() {
      FragmentActivity activity = this.$this_viewModelProvider;
      // The supplier's result is cast to Factory; any other type fails here with
      // ClassCastException.
      ViewModelProvider.Factory factory = (ViewModelProvider.Factory)this.$component.invoke();
      ViewModelProviders.of(activity, factory);
      Intrinsics.reifiedOperationMarker(4, "VM");
      throw null;
   }
}
