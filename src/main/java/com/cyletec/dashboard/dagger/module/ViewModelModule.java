package com.cyletec.dashboard.dagger.module;

import androidx.lifecycle.ViewModel;

import com.cyletec.core.dagger.ViewModelKey;
import com.cyletec.dashboard.UserDashboardAuthViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

/**
 * Module for UserDashboardAuthViewModel
 */
@Module
public abstract class ViewModelModule {

    /**
     * Binds UserDashboardAuthViewModel.
     *
     * @param viewModel subject to be bind
     * @return the bound view model
     */
    @Binds
    @IntoMap
    @ViewModelKey(UserDashboardAuthViewModel.class)
    public abstract ViewModel bindUserDashboardAuthViewModel(
            UserDashboardAuthViewModel viewModel
    );
}
