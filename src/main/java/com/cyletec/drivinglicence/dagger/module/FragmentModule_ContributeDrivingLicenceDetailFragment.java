/*
 * Declares a fragment-scoped AndroidInjector subcomponent for DrivingLicenceDetailFragment, whose
 * nested Factory creates it, and an abstract method that accepts that Factory and returns it
 * widened to AndroidInjector.Factory<?>; the private constructor prevents instances.
 */
package com.cyletec.drivinglicence.dagger.module;

import com.cyletec.drivinglicence.view.detail.DrivingLicenceDetailFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.android.AndroidInjector;

public abstract class FragmentModule_ContributeDrivingLicenceDetailFragment {
    private FragmentModule_ContributeDrivingLicenceDetailFragment() {}

    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DrivingLicenceDetailFragmentSubcomponent.Factory factory);

    @FragmentScope
    public interface DrivingLicenceDetailFragmentSubcomponent extends AndroidInjector<DrivingLicenceDetailFragment> {
        interface Factory extends AndroidInjector.Factory<DrivingLicenceDetailFragment> {}
    }
}
