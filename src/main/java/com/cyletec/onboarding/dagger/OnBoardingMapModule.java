/*
 * Empty final class that declares no fields, methods or bindings.
 */
package com.cyletec.onboarding.dagger;

public final class OnBoardingMapModule {
}
