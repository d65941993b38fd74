/*
 * Zero-argument function that creates or fetches the DrivingLicenceViewModel; the detail fragment
 * wraps it in a Kotlin lazy, so it runs once, on first access. The view model is scoped to
 * viewModelOwner but built with the factory from detailFragment. That factory must already be
 * injected when the lazy value is first read.
 */
package com.cyletec.drivinglicence.view.detail;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.cyletec.drivinglicence.viewmodel.DrivingLicenceViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelLazyInitializer extends Lambda<DrivingLicenceViewModel> implements Function0<DrivingLicenceViewModel> {
  final Fragment viewModelOwner;

  final DrivingLicenceDetailFragment detailFragment;

  public ViewModelLazyInitializer(Fragment viewModelOwner,
      DrivingLicenceDetailFragment detailFragment) {
    // Arity 0 matches the Function0 interface this object implements.
    super(0);
    this.viewModelOwner = viewModelOwner;
    this.detailFragment = detailFragment;
  }

  @Override
  public final DrivingLicenceViewModel invoke() {
    return ViewModelProviders.of(viewModelOwner, detailFragment.getFactory()).get(DrivingLicenceViewModel.class);
  }
}
