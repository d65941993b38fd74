package com.cyletec.dashboard.dagger;

import com.cyletec.dashboard.dagger.module.ActivityModule;
import com.cyletec.dashboard.dagger.module.ApiModule;
import com.cyletec.dashboard.dagger.module.FragmentModule;
import com.cyletec.dashboard.dagger.module.ViewModelModule;

import dagger.Module;

/**
 * Dashboard auth module
 */
@Module(
        includes = {
                ApiModule.class,
                ActivityModule.class,
                FragmentModule.class,
                ViewModelModule.class
        }
)
public interface DashboardAuthModule {
}
