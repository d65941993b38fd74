package com.cyletec.dashboard.dagger.module;

import com.cyletec.dashboard.UserDashboardAuthFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * Module for FragmentModule
 */
@Module
public abstract class FragmentModule {

    /**
     * It declares that UserDashboardAuthFragment is an AndroidInjector
     *
     * @return UserDashboardAuthFragment instance
     */
    @FragmentScope
    @ContributesAndroidInjector()
    public abstract UserDashboardAuthFragment contributeUserDashboardAuthFragment();

}
