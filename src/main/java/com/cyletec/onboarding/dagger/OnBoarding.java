/*
 * Singleton entry point that builds the onboarding component from the shared core component and
 * stores it in OnBoardingKt for later lookup.
 */
package com.cyletec.onboarding.dagger;

import com.cyletec.core.dagger.CoreComponent;

/**
 * It initializes the dagger component related to the module
 */
public final class OnBoarding {

    public static final OnBoarding INSTANCE = new OnBoarding();

    private OnBoarding() {
    }

    /**
     * Must run before OnBoardingKt.getOnBoardingComponent is used, or that getter returns null;
     * calling it again replaces the stored component.
     */
    public final void init(CoreComponent coreComponent) {
        OnBoardingKt.setOnBoardingComponent(
                DaggerOnBoardingComponent.builder()
                        .coreComponent(coreComponent)
                        .build());
    }
}
