/*
 * Helpers that obtain ViewModels either lazily (viewModelProvider, returning Lazy) or at once
 * (getViewModel). Each is scoped to a Fragment, a FragmentActivity or an explicit ViewModelStore.
 * The factory comes from a supplier function or is passed directly. The VM type is a reified type
 * parameter, so these bodies take effect only where Kotlin inlines them. The lazy variants pair
 * with the ArchViewModelKt$viewModelProvider$1 to $3 lambdas, and GeneratedJacocoIgnore keeps all
 * six out of coverage figures.
 */
package com.cyletec.utils.extensions.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ArchViewModelKt {
  @GeneratedJacocoIgnore
  public static final <VM extends ViewModel> Lazy<VM> viewModelProvider(Fragment $this$viewModelProvider, Function0<? extends ViewModelProvider.Factory> component) {
    Intrinsics.checkParameterIsNotNull($this$viewModelProvider, "$this$viewModelProvider");
    Intrinsics.checkParameterIsNotNull(component, "component");
    Intrinsics.needClassReification();
    throw null;
  }

  @GeneratedJacocoIgnore
  public static final <VM extends ViewModel> Lazy<VM> viewModelProvider(FragmentActivity $this$viewModelProvider, Function0<? extends ViewModelProvider.Factory> component) {
    Intrinsics.checkParameterIsNotNull($this$viewModelProvider, "$this$viewModelProvider");
    Intrinsics.checkParameterIsNotNull(component, "component");
    Intrinsics.needClassReification();
    throw null;
  }

  @GeneratedJacocoIgnore
  public static final <VM extends ViewModel> Lazy<VM> viewModelProvider(ViewModelStore viewModelStore, ViewModelProvider.Factory factory) {
    Intrinsics.checkParameterIsNotNull(viewModelStore, "viewModelStore");
    Intrinsics.checkParameterIsNotNull(factory, "factory");
    Intrinsics.needClassReification();
    throw null;
  }

  @GeneratedJacocoIgnore
  public static final <VM extends ViewModel> VM getViewModel(Fragment $this$getViewModel, Function0<? extends ViewModelProvider.Factory> component) {
    Intrinsics.checkParameterIsNotNull($this$getViewModel, "$this$getViewModel");
    Intrinsics.checkParameterIsNotNull(component, "component");
    // The Fragment is the ViewModelStoreOwner here, so the ViewModel lives as long as the
    // fragment's store, not the activity's.
    new ViewModelProvider($this$getViewModel, component.invoke());
    Intrinsics.reifiedOperationMarker(4, "VM");
    throw null;
  }

  @GeneratedJacocoIgnore
  public static final <VM extends ViewModel> VM getViewModel(FragmentActivity $this$getViewModel, Function0<? extends ViewModelProvider.Factory> component) {
    Intrinsics.checkParameterIsNotNull($this$getViewModel, "$this$getViewModel");
    Intrinsics.checkParameterIsNotNull(component, "component");
    // With the activity as owner, every fragment of that activity calling this overload for the
    // same VM class gets the same instance.
    new ViewModelProvider($this$getViewModel, component.invoke());
    Intrinsics.reifiedOperationMarker(4, "VM");
    throw null;
  }

  @GeneratedJacocoIgnore
  public static final <VM extends ViewModel> VM getViewModel(ViewModelStore viewModelStore, ViewModelProvider.Factory factory) {
    Intrinsics.checkParameterIsNotNull(viewModelStore, "viewModelStore");
    Intrinsics.checkParameterIsNotNull(factory, "factory");
    // An explicit store lets several owners share one ViewModel by handing over the same
    // ViewModelStore.
    new ViewModelProvider(viewModelStore, factory);
    Intrinsics.reifiedOperationMarker(4, "VM");
    throw null;
  }
}
