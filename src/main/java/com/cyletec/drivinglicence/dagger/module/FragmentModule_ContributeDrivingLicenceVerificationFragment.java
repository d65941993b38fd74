package com.cyletec.drivinglicence.dagger.module;

import com.cyletec.drivinglicence.view.verification.DrivingLicenceVerificationFragment;
import com.cyletec.utils.scope.FragmentScope;

import f.c.b_2;

/**
 * Holds the DrivingLicenceVerificationFragment subcomponent. The private constructor stops
 * instantiation.
 */
public abstract class FragmentModule_ContributeDrivingLicenceVerificationFragment {
    private FragmentModule_ContributeDrivingLicenceVerificationFragment() {}

    abstract b_2.a_2<?> bindAndroidInjectorFactory(DrivingLicenceVerificationFragmentSubcomponent.Factory factory);

    /**
     * With FragmentScope, scoped bindings are shared within one such subcomponent instance.
     */
    @FragmentScope
    public interface DrivingLicenceVerificationFragmentSubcomponent extends b_2<DrivingLicenceVerificationFragment> {
        interface Factory extends b_2.a_2<DrivingLicenceVerificationFragment> {}
    }
}
