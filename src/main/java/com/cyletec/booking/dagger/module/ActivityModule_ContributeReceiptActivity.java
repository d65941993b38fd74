/*
 * Declares the subcomponent that injects ReceiptActivity, together with an abstract method that
 * hands out its Factory as an AndroidInjector.Factory.
 */
package com.cyletec.booking.dagger.module;

import com.cyletec.booking.feature.booking.receipt.ReceiptActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeReceiptActivity {
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ReceiptActivitySubcomponent.Factory factory);

    /**
     * ActivityScope ties scoped bindings to the subcomponent of one ReceiptActivity instance.
     */
    @ActivityScope
    public interface ReceiptActivitySubcomponent extends AndroidInjector<ReceiptActivity> {
        public interface Factory extends AndroidInjector.Factory<ReceiptActivity> {
        }
    }

    private ActivityModule_ContributeReceiptActivity() {
    }
}
