package com.cyletec.drivinglicence.dagger.module;

import com.cyletec.drivinglicence.view.base.PxlFragment;
import com.cyletec.utils.scope.FragmentScope;

import f.c.b_2;

/**
 * Holds the PxlFragment subcomponent. The class is never instantiated.
 */
public abstract class FragmentModule_ContributePxlFragment {
    private FragmentModule_ContributePxlFragment() {}

    abstract b_2.a_2<?> bindAndroidInjectorFactory(PxlFragmentSubcomponent.Factory factory);

    /**
     * Scoped bindings are shared within one FragmentScope subcomponent instance.
     */
    @FragmentScope
    public interface PxlFragmentSubcomponent extends b_2<PxlFragment> {
        interface Factory extends b_2.a_2<PxlFragment> {}
    }
}
