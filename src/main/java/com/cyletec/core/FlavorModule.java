/*
 * Supplies both SwissPass clients by returning the library's own instances rather than
 * constructing new ones.
 */
package com.cyletec.core;

import ch.sbb.auth.SwissPassLoginClient;
import ch.sbb.auth.SwissPassMobileClient;

public final class FlavorModule {

    public final SwissPassLoginClient provideSwissPassLoginClient() {
        return SwissPassLoginClient.INSTANCE;
    }

    public final SwissPassMobileClient provideSwissPassMobileClient() {
        // Unlike the login client's static field, this goes through the library's accessor method.
        return SwissPassMobileClient.getInstance();
    }
}
