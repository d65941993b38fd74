package com.cyletec.dashboard.dagger.module;

import com.cyletec.dashboard.UserDashboardAuthActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * Module for ActivityModule
 */
@Module
public abstract class ActivityModule {

    /**
     * It declares that UserDashboardAuthActivity is an AndroidInjector
     *
     * @return UserDashboardAuthActivity instance
     */
    @ActivityScope
    @ContributesAndroidInjector()
    public abstract UserDashboardAuthActivity contributeUserDashboardAuthActivity();
}
