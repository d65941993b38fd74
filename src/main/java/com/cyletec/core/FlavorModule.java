/*
 * Supplies the two auth clients by handing out instances the auth library holds: INSTANCE for
 * login, getInstance for mobile.
 */
package com.cyletec.core;

import ch.sbb.auth.SwissPassClient2;
import ch.sbb.auth.SwissPassMobileClient;

public final class FlavorModule {

    public final SwissPassClient2 provideSwissPassLoginClient() {
        return SwissPassClient2.INSTANCE;
    }

    public final SwissPassMobileClient provideSwissPassMobileClient() {
        return SwissPassMobileClient.getInstance();
    }
}
