/*
 * Declares a private-constructor holder for the AndroidInjector subcomponent of
 * DrivingLicenceVerificationFragment, and an abstract method that hands its Factory back as a
 * wildcard AndroidInjector.Factory.
 */
package com.cyletec.drivinglicence.dagger.module;

import com.cyletec.drivinglicence.view.verification.DrivingLicenceVerificationFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.android.AndroidInjector;

public abstract class FragmentModule_ContributeDrivingLicenceVerificationFragment {
    private FragmentModule_ContributeDrivingLicenceVerificationFragment() {}

    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DrivingLicenceVerificationFragmentSubcomponent.Factory factory);

    /**
     * As an AndroidInjector<DrivingLicenceVerificationFragment>, its inject method accepts only
     * that fragment type.
     */
    @FragmentScope
    public interface DrivingLicenceVerificationFragmentSubcomponent extends AndroidInjector<DrivingLicenceVerificationFragment> {
        interface Factory extends AndroidInjector.Factory<DrivingLicenceVerificationFragment> {}
    }
}
