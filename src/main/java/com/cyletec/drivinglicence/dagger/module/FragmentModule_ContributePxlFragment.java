/*
 * Declares a fragment-scoped AndroidInjector subcomponent and Factory for PxlFragment, plus an
 * abstract method that returns that Factory as a wildcard AndroidInjector.Factory; the private
 * constructor blocks instances.
 */
package com.cyletec.drivinglicence.dagger.module;

import com.cyletec.drivinglicence.view.base.PxlFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.android.AndroidInjector;

public abstract class FragmentModule_ContributePxlFragment {
    private FragmentModule_ContributePxlFragment() {}

    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PxlFragmentSubcomponent.Factory factory);

    @FragmentScope
    public interface PxlFragmentSubcomponent extends AndroidInjector<PxlFragment> {
        interface Factory extends AndroidInjector.Factory<PxlFragment> {}
    }
}
