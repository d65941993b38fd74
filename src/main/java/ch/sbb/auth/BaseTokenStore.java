package ch.sbb.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared base of the encrypted stores: one preferences file, a key prefix and the KeyStore cipher
 * under the store's alias. When the KeyStore cannot be used, the cipher stays null and
 * isKeyStoreAvailable answers false.
 */
public abstract class BaseTokenStore {
    private static final Logger LOG = LoggerFactory.getLogger(BaseTokenStore.class);
    private static final String PREFERENCES_NAME = "ch.sbb.auth.token_store";

    private final Context context;
    private final String keyStoreAlias;
    private KeyStoreCipher keyStoreCipher;

    /**
     * An empty alias throws IllegalArgumentException.
     */
    protected BaseTokenStore(Context context, String keyStoreAlias) throws IllegalArgumentException {
        if (keyStoreAlias == null || keyStoreAlias.isEmpty()) {
            throw new IllegalArgumentException("keyStoreAlias must not be empty");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.keyStoreAlias = keyStoreAlias;
        createKeyStoreCipher();
    }

    private void createKeyStoreCipher() {
        try {
            keyStoreCipher = new KeyStoreCipher(keyStoreAlias, context);
        } catch (SecurityException e) {
            LOG.error("KeyStore not available: " + e.getMessage());
            keyStoreCipher = null;
        }
    }

    public Context getContext() {
        return context;
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences preferences() {
        return getPreferences();
    }

    /**
     * Prefix of every key this store writes, so stores with different aliases share the file.
     */
    public String getKeyPrefix() {
        return keyStoreAlias + "_";
    }

    public String keyPrefix() {
        return getKeyPrefix();
    }

    public String getKeyStoreAlias() {
        return keyStoreAlias;
    }

    public String keyStoreKey() {
        return getKeyStoreAlias();
    }

    public boolean isKeyStoreAvailable() {
        return keyStoreCipher != null;
    }

    KeyStoreCipher getKeyStoreCipher() {
        return keyStoreCipher;
    }

    KeyStoreCipher encryptor() {
        return getKeyStoreCipher();
    }

    /**
     * Deletes the KeyStore key of this alias, so nothing encrypted with it can be read again.
     */
    public void deleteKeyStoreKey() {
        try {
            java.security.KeyStore keyStore = java.security.KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (keyStore.containsAlias(keyStoreAlias)) {
                keyStore.deleteEntry(keyStoreAlias);
            }
        } catch (Exception e) {
            LOG.error("Deleting KeyStore key failed: " + e.getMessage());
        }
    }

    /**
     * Deletes the KeyStore key and creates a fresh one.
     */
    public void resetKeyStore() {
        deleteKeyStoreKey();
        createKeyStoreCipher();
    }

    public static final class JsonConverter {
        private static final Gson GSON = new Gson();

        private JsonConverter() {
        }

        public static Gson getGson() {
            return GSON;
        }

        public static Gson instance() {
            return GSON;
        }
    }
}
