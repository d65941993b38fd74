/*
 * Registers, under the UserDashboardAuthFragment class key, the factory of a fragment-scoped
 * subcomponent that injects that fragment, so a Dagger-Android map of injector factories keyed by
 * class can find it. The @Binds method puts the subcomponent's Factory into that map, and the
 * subcomponents attribute makes the subcomponent a child of any component that installs this
 * module.
 */
package com.cyletec.dashboard.dagger.module;

import com.cyletec.dashboard.UserDashboardAuthFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds the injector factory for UserDashboardAuthFragment
 */
@Module(subcomponents = FragmentModule_ContributeUserDashboardAuthFragment.UserDashboardAuthFragmentSubcomponent.class)
@SuppressWarnings("unchecked")
public abstract class FragmentModule_ContributeUserDashboardAuthFragment {
    /**
     * With a private constructor on an abstract class, no subclass or instance can be made
     * elsewhere, so the class serves only as a set of binding declarations.
     */
    private FragmentModule_ContributeUserDashboardAuthFragment() {
    }

    /**
     * Bind UserDashboardAuthFragmentSubcomponent.Factory
     */
    @Binds
    @IntoMap
    @ClassKey(UserDashboardAuthFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            UserDashboardAuthFragmentSubcomponent.Factory builder);

    /**
     * Container for UserDashboardAuthFragment bindings
     */
    @FragmentScope
    @Subcomponent
    public interface UserDashboardAuthFragmentSubcomponent
            extends AndroidInjector<UserDashboardAuthFragment> {
        /**
         * The factory for the UserDashboardAuthFragmentSubcomponent
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<UserDashboardAuthFragment> {
        }
    }
}
