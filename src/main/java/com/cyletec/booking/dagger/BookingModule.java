/*
 * Empty interface with no members in the booking Dagger package.
 */
package com.cyletec.booking.dagger;

public interface BookingModule {
}
