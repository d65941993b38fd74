package com.cyletec.drivinglicence.dagger.module;

import com.cyletec.drivinglicence.view.overview.DrivingLicenceOverviewFragment;
import com.cyletec.utils.scope.FragmentScope;

import f.c.b_2;

/**
 * Holds the DrivingLicenceOverviewFragment subcomponent. The class is never instantiated.
 */
public abstract class FragmentModule_ContributeDrivingLicenceOverviewFragment {
    private FragmentModule_ContributeDrivingLicenceOverviewFragment() {}

    abstract b_2.a_2<?> bindAndroidInjectorFactory(DrivingLicenceOverviewFragmentSubcomponent.Factory factory);

    /**
     * Scoped bindings are shared within one instance of this FragmentScope subcomponent.
     */
    @FragmentScope
    public interface DrivingLicenceOverviewFragmentSubcomponent extends b_2<DrivingLicenceOverviewFragment> {
        interface Factory extends b_2.a_2<DrivingLicenceOverviewFragment> {}
    }
}
