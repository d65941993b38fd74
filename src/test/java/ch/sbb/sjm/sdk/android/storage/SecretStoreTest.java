/*
 * Checks AndroidKeyStoreSecretStore over AndroidKeyStoreStandIn. Encrypting the same text twice
 * gives two different strings, and both decrypt back to it. A value encrypted outside the store,
 * with AES/GCM under the key alias sjm_sdk_secret_store and the single initialization vector kept
 * in the store's shared preferences, must still be decrypted by a new store instance.
 */
package ch.sbb.sjm.sdk.android.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import ch.sbb.auth.standin.AndroidKeyStoreStandIn;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SJM SDK's secret store over the key store stand-in: what it writes and what it still reads.
 */
@RunWith(RobolectricTestRunner.class)
public class SecretStoreTest {
    /**
     * Preferences file name the store is built with; the test later reads the
     * initialization_vector entry from this same file.
     */
    private static final String STORE = "ch.sbb.sjm.sdk.android.private.data.store";
    private Application app;

    @Before
    public void setUp() {
        AndroidKeyStoreStandIn.install();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AndroidKeyStoreStandIn.uninstall();
    }

    @Test
    public void eachValueGetsItsOwnNonceAndEarlierValuesStayReadable() throws Exception {
        AndroidKeyStoreSecretStore store = new AndroidKeyStoreSecretStore(app, STORE);

        String first = store.encrypt("jwt-1");
        String second = store.encrypt("jwt-1");
        // Under GCM one key and one fixed IV would turn equal input into equal output, so the two
        // strings differ only if each call uses a fresh nonce.
        assertNotEquals(first, second);
        assertEquals("jwt-1", store.decrypt(first));
        assertEquals("jwt-1", store.decrypt(second));

        // a token written before, under the one stored initialization vector
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Key key = keyStore.getKey("sjm_sdk_secret_store", null);
        // The test relies on the encrypt calls above having created both the key under this alias
        // and this preference entry.
        String iv = app.getSharedPreferences(STORE, Context.MODE_PRIVATE).getString("initialization_vector", null);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // 128 is the GCM tag length in bits, and the stored IV is Base64 without line wraps.
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, Base64.decode(iv, Base64.NO_WRAP)));
        // Only the ciphertext and its tag are encoded, with no IV in front of them; the store must
        // still accept this form.
        String earlier = Base64.encodeToString(cipher.doFinal("jwt-0".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        // A fresh instance proves the value is read back from persisted key and preferences, not
        // from state held by the first instance.
        assertEquals("jwt-0", new AndroidKeyStoreSecretStore(app, STORE).decrypt(earlier));
    }
}
