/*
 * Declares an empty interface with no methods, constants or nested types.
 */
package com.cyletec.onboarding.dagger;

public interface FlavourModule {
}
