/*
 * Defines the activity-scoped subcomponent for PaymentMenuActivity, from the payment package, and
 * an abstract method that widens its Factory to AndroidInjector.Factory.
 */
package com.cyletec.booking.dagger.module;

import com.cyletec.booking.feature.payment.PaymentMenuActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributePaymentMenuActivity {
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PaymentMenuActivitySubcomponent.Factory factory);

    @ActivityScope
    public interface PaymentMenuActivitySubcomponent extends AndroidInjector<PaymentMenuActivity> {
        public interface Factory extends AndroidInjector.Factory<PaymentMenuActivity> {
        }
    }

    /**
     * Private and not called in this class; the class exists only for its declarations.
     */
    private ActivityModule_ContributePaymentMenuActivity() {
    }
}
