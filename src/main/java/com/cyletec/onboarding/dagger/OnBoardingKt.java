/*
 * Static holder for the onboarding component, which OnBoarding.init fills through the setter and
 * which readers fetch through the getter.
 */
package com.cyletec.onboarding.dagger;

import android.annotation.SuppressLint;

/**
 * Provides components related to the module
 */
public final class OnBoardingKt {

    @SuppressLint("StaticFieldLeak")
    public static OnBoardingComponent onBoardingComponent;

    /**
     * Returns null until setOnBoardingComponent has been called.
     */
    public static final OnBoardingComponent getOnBoardingComponent() {
        return onBoardingComponent;
    }

    public static final void setOnBoardingComponent(OnBoardingComponent onBoardingComponent) {
        OnBoardingKt.onBoardingComponent = onBoardingComponent;
    }
}
