/*
 * Declares the subcomponent that injects TutorialActivity, and an abstract method that presents
 * its Factory as AndroidInjector.Factory.
 */
package com.cyletec.booking.dagger.module;

import com.cyletec.booking.feature.booking.tutorial.TutorialActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeTutorialActivity {
    /**
     * Its parameter type fixes which injector factory is exposed; the return type is the general
     * wildcard form.
     */
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TutorialActivitySubcomponent.Factory factory);

    @ActivityScope
    public interface TutorialActivitySubcomponent extends AndroidInjector<TutorialActivity> {
        public interface Factory extends AndroidInjector.Factory<TutorialActivity> {
        }
    }

    private ActivityModule_ContributeTutorialActivity() {
    }
}
