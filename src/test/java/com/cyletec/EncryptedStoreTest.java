package com.cyletec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import ch.sbb.auth.standin.AndroidKeyStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The SDK's credentials survive in the encrypted file store (CacheStore, JsonFileStore,
 * CryptoHelper keys): a new store reads them back, and the file never holds them in clear text.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptedStoreTest {

    @Test
    public void credentialsAreReadBackAndStoredEncrypted() throws Exception {
        AndroidKeyStoreStandIn.install();
        Context context = RuntimeEnvironment.getApplication();
        CryptoHelper.initialize(context);
        // the keys are made in the background; an earlier test in this sandbox has already let its wait go
        com.cyletec.internal.SdkTestStart.await(() -> !CryptoHelper.encrypt(CryptoHelper.CREDENTIALS_ALIAS, "probe").isEmpty());

        new AuthCredentialsStore(context, new CacheStore(context)).setJwt("vid-42", "jwt-secret-42");
        AuthCredentialsStore reopened = new AuthCredentialsStore(context, new CacheStore(context));

        assertTrue(reopened.hasCredentials());
        assertEquals("jwt-secret-42", reopened.getJwt());
        File[] files = context.getNoBackupFilesDir().listFiles();
        assertTrue(files != null && files.length > 0);
        for (File file : files) {
            String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            assertFalse(file.getName(), content.contains("jwt-secret-42"));
        }
    }
}
