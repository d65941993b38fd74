package com.cyletec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import ch.sbb.auth.standin.AndroidKeyStoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules of the stored credentials: an expired access token is dropped when read (an expiry
 * of 0 never expires), and only a visitor id together with a JWT counts as registered.
 */
@RunWith(RobolectricTestRunner.class)
public class CredentialRulesTest {

    private AuthCredentialsStore credentials;

    @Before
    public void setUp() {
        AndroidKeyStoreStandIn.install();
        Context context = RuntimeEnvironment.getApplication();
        CryptoHelper.initialize(context);
        // the keys are made in the background; an earlier test in this sandbox has already let its wait go
        com.cyletec.internal.SdkTestStart.await(() -> !CryptoHelper.encrypt(CryptoHelper.CREDENTIALS_ALIAS, "probe").isEmpty());
        credentials = new AuthCredentialsStore(context, new CacheStore(context));
    }

    @Test
    public void expiredAccessTokenIsDroppedAndZeroExpiryKept() {
        credentials.setAccessToken("old", System.currentTimeMillis() - 1000);
        assertNull(credentials.getAccessToken());

        credentials.setAccessToken("forever", 0L);
        assertEquals("forever", credentials.getAccessToken());

        credentials.setAccessToken("fresh", System.currentTimeMillis() + 60_000);
        assertEquals("fresh", credentials.getAccessToken());
    }

    @Test
    public void onlyVisitorIdWithJwtCountsAsRegistered() {
        assertFalse(credentials.hasCredentials());
        credentials.setJwt("vid-1", null);
        assertFalse(credentials.hasCredentials());
        credentials.setJwt("vid-1", "jwt-1");
        assertTrue(credentials.hasCredentials());
        credentials.clear();
        assertFalse(credentials.hasCredentials());
    }
}
