/*
 * Empty interface that OnBoardingComponent extends, adding no methods.
 */
package com.cyletec.onboarding.dagger;

public interface RegisterModuleComponent {
}
