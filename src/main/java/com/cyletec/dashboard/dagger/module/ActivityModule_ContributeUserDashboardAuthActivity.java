/*
 * Registers, under the UserDashboardAuthActivity class key, the factory of an activity-scoped
 * subcomponent that injects that activity, so a Dagger-Android map of injector factories keyed by
 * class can find it. The @Binds method puts the subcomponent's Factory into that map, and the
 * subcomponents attribute makes the subcomponent a child of any component that installs this
 * module.
 */
package com.cyletec.dashboard.dagger.module;

import com.cyletec.dashboard.UserDashboardAuthActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds the injector factory for UserDashboardAuthActivity
 */
@Module(subcomponents = ActivityModule_ContributeUserDashboardAuthActivity.UserDashboardAuthActivitySubcomponent.class)
@SuppressWarnings("unchecked")
public abstract class ActivityModule_ContributeUserDashboardAuthActivity {
    /**
     * With a private constructor on an abstract class, no subclass or instance can be made
     * elsewhere, so the class serves only as a set of binding declarations.
     */
    private ActivityModule_ContributeUserDashboardAuthActivity() {
    }

    /**
     * Bind UserDashboardAuthActivitySubcomponent.Factory
     */
    @Binds
    @IntoMap
    @ClassKey(UserDashboardAuthActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            UserDashboardAuthActivitySubcomponent.Factory builder);

    /**
     * Container for UserDashboardAuthActivity bindings
     */
    @ActivityScope
    @Subcomponent
    public interface UserDashboardAuthActivitySubcomponent
            extends AndroidInjector<UserDashboardAuthActivity> {
        /**
         * The factory for the UserDashboardAuthActivitySubcomponent
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<UserDashboardAuthActivity> {
        }
    }
}
