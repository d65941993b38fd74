/*
 * Holds the subcomponent that injects SubscriptionActivity, and an abstract method that widens
 * that subcomponent's Factory to AndroidInjector.Factory<?>.
 */
package com.cyletec.booking.dagger.module;

import com.cyletec.booking.feature.booking.subscription.SubscriptionActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeSubscriptionActivity {
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SubscriptionActivitySubcomponent.Factory factory);

    /**
     * With ActivityScope, any scoped binding resolved here lives as long as the subcomponent of
     * one SubscriptionActivity.
     */
    @ActivityScope
    public interface SubscriptionActivitySubcomponent extends AndroidInjector<SubscriptionActivity> {
        public interface Factory extends AndroidInjector.Factory<SubscriptionActivity> {
        }
    }

    private ActivityModule_ContributeSubscriptionActivity() {
    }
}
