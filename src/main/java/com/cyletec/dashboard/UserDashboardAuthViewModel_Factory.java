/*
 * Dagger factory for the dashboard sign-in view model: create wraps a provider of the access
 * repository, and each get pulls a repository from it and builds the view model through
 * newInstance, which code already holding a repository can also call directly.
 */
package com.cyletec.dashboard;

import com.cyletec.dashboard.data.DashboardAccessRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds UserDashboardAuthViewModel from the dashboard access repository.
 */
public final class UserDashboardAuthViewModel_Factory implements Factory<UserDashboardAuthViewModel> {
    private final Provider<DashboardAccessRepository> dashboardAccessRepositoryProvider;

    public UserDashboardAuthViewModel_Factory(Provider<DashboardAccessRepository> dashboardAccessRepositoryProvider) {
        this.dashboardAccessRepositoryProvider = dashboardAccessRepositoryProvider;
    }

    @Override
    public UserDashboardAuthViewModel get() {
        // Nothing is cached here, so each call returns a separate view model.
        return newInstance(dashboardAccessRepositoryProvider.get());
    }

    public static UserDashboardAuthViewModel_Factory create(Provider<DashboardAccessRepository> dashboardAccessRepositoryProvider) {
        return new UserDashboardAuthViewModel_Factory(dashboardAccessRepositoryProvider);
    }

    public static UserDashboardAuthViewModel newInstance(DashboardAccessRepository dashboardAccessRepository) {
        return new UserDashboardAuthViewModel(dashboardAccessRepository);
    }
}
