@file:JvmName("OnBoardingFacade")

package com.cyletec.onboarding.dagger

// Kotlin callers' forms of the Java statics in OnBoardingKt.
val onBoardingComponent: OnBoardingComponent
    @JvmName("onBoardingComponent") get() = OnBoardingKt.getOnBoardingComponent()

fun getOnBoardingComponent(): OnBoardingComponent = OnBoardingKt.getOnBoardingComponent()
