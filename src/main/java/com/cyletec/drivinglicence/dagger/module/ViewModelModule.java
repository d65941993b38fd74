/*
 * Declares two abstract methods: one takes an app-scoped DrivingLicenceViewModel, keyed by its
 * class, and returns it as the ViewModel type; the other takes no parameters and returns a
 * PxlApiService.
 */
package com.cyletec.drivinglicence.dagger.module;

import androidx.lifecycle.ViewModel;

import com.cyletec.core.dagger.ViewModelKey;
import com.cyletec.drivinglicence.service.PxlApiService;
import com.cyletec.drivinglicence.viewmodel.DrivingLicenceViewModel;
import com.cyletec.utils.scope.AppScope;

public abstract class ViewModelModule {

    @AppScope @ViewModelKey(DrivingLicenceViewModel.class) public abstract ViewModel bindDrivingLicenceViewModel(DrivingLicenceViewModel drivingLicenceViewModel);

    public abstract PxlApiService providePxlApiService();
}
