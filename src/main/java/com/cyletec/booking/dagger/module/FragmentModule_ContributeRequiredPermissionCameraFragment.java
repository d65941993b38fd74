/*
 * Declares the fragment-scoped subcomponent that injects RequiringCameraPermissionFragment, and an
 * abstract method that exposes its Factory as AndroidInjector.Factory.
 */
package com.cyletec.booking.dagger.module;

import com.cyletec.booking.feature.booking.scanqr.RequiringCameraPermissionFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.android.AndroidInjector;

/**
 * The class name follows the module method contributeRequiredPermissionCameraFragment, not the
 * fragment's own name, RequiringCameraPermissionFragment.
 */
public abstract class FragmentModule_ContributeRequiredPermissionCameraFragment {
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RequiringCameraPermissionFragmentSubcomponent.Factory factory);

    @FragmentScope
    public interface RequiringCameraPermissionFragmentSubcomponent extends AndroidInjector<RequiringCameraPermissionFragment> {
        public interface Factory extends AndroidInjector.Factory<RequiringCameraPermissionFragment> {
        }
    }

    private FragmentModule_ContributeRequiredPermissionCameraFragment() {
    }
}
