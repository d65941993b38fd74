/*
 * Declares the subcomponent that injects RidingMapFragment from the map package, plus an abstract
 * method that widens its Factory to AndroidInjector.Factory.
 */
package com.cyletec.booking.dagger.module;

import com.cyletec.map.feature.ridding.RidingMapFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.android.AndroidInjector;

public abstract class FragmentModule_ContributeRidingMapFragment {
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RidingMapFragmentSubcomponent.Factory factory);

    /**
     * FragmentScope limits scoped bindings to the subcomponent of one RidingMapFragment.
     */
    @FragmentScope
    public interface RidingMapFragmentSubcomponent extends AndroidInjector<RidingMapFragment> {
        public interface Factory extends AndroidInjector.Factory<RidingMapFragment> {
        }
    }

    private FragmentModule_ContributeRidingMapFragment() {
    }
}
