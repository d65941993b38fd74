/*
 * Declares the injector for DrivingLicenceOverviewFragment: a nested subcomponent extending
 * AndroidInjector for that fragment under FragmentScope, and bindAndroidInjectorFactory, which
 * takes its Factory and returns it as a wildcard factory. No instance can be made, because the
 * constructor is private.
 */
package com.cyletec.drivinglicence.dagger.module;

import com.cyletec.drivinglicence.view.overview.DrivingLicenceOverviewFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.android.AndroidInjector;

public abstract class FragmentModule_ContributeDrivingLicenceOverviewFragment {
    private FragmentModule_ContributeDrivingLicenceOverviewFragment() {}

    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DrivingLicenceOverviewFragmentSubcomponent.Factory factory);

    @FragmentScope
    public interface DrivingLicenceOverviewFragmentSubcomponent extends AndroidInjector<DrivingLicenceOverviewFragment> {
        interface Factory extends AndroidInjector.Factory<DrivingLicenceOverviewFragment> {}
    }
}
