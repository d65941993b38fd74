/*
 * Declares an empty interface that has no methods, fields or constants.
 */
package com.cyletec.rhbooking.dagger;

public interface RHBookingModule {
}
