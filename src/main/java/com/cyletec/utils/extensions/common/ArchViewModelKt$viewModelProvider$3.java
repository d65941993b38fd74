/*
 * Lazy initializer that builds a ViewModelProvider over an explicit ViewModelStore and factory,
 * both captured up front. Unlike the activity and fragment variants, no supplier is involved: the
 * same factory instance is used whenever invoke runs.
 */
package com.cyletec.utils.extensions.common;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ArchViewModelKt$viewModelProvider$3 extends Lambda implements Function0 {
   final ViewModelStore $viewModelStore;
   final ViewModelProvider.Factory $factory;

   public ArchViewModelKt$viewModelProvider$3(ViewModelStore store, ViewModelProvider.Factory factory) {
      super(0);
      this.$viewModelStore = store;
      this.$factory = factory;
   }

   @Override
   public final ViewModel invoke() {
      ViewModelStore store = this.$viewModelStore;
      ViewModelProvider.Factory factory = this.$factory;
      new ViewModelProvider(store, factory);
      Intrinsics.reifiedOperationMarker(4, "VM");
      throw null;
   }
}
