/*
 * Declares four no-argument provider methods that a flavor-specific component must expose: the
 * upstream client, both SwissPass clients and the booking preference repository.
 */
package com.cyletec.core;

import ch.sbb.auth.SwissPassLoginClient;
import ch.sbb.auth.SwissPassMobileClient;

import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.upstream.UpstreamClient;

public interface FlavorComponent {
    UpstreamClient provideUpstreamClient();
    SwissPassMobileClient provideSwissPassMobileClient();
    SwissPassLoginClient provideSwissPassLoginClient();
    BookingPreferenceRepository provideBookingPreferenceRepository();
}
