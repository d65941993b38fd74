package com.cyletec.drivinglicence.dagger.module;

import com.cyletec.drivinglicence.view.detail.DrivingLicenceDetailFragment;
import com.cyletec.utils.scope.FragmentScope;

import f.c.b_2;

/**
 * Holds the DrivingLicenceDetailFragment subcomponent. The private constructor stops
 * instantiation.
 */
public abstract class FragmentModule_ContributeDrivingLicenceDetailFragment {
    private FragmentModule_ContributeDrivingLicenceDetailFragment() {}

    abstract b_2.a_2<?> bindAndroidInjectorFactory(DrivingLicenceDetailFragmentSubcomponent.Factory factory);

    /**
     * With FragmentScope, scoped bindings are shared within one such subcomponent.
     */
    @FragmentScope
    public interface DrivingLicenceDetailFragmentSubcomponent extends b_2<DrivingLicenceDetailFragment> {
        interface Factory extends b_2.a_2<DrivingLicenceDetailFragment> {}
    }
}
