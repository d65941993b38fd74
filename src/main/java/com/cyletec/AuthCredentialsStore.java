package com.cyletec;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.cyletec.model.api.data.JwtRotationResult;

import java.io.File;
import java.io.IOException;

/**
 * Persistence class holding credentials related information
 */
public class AuthCredentialsStore {

    /**
     * Every write goes through saveCredentials. After the first load, cached mirrors the session
     * last read or written.
     */
    private final Channel<AuthSession> store;
    private AuthSession cached;

    public AuthCredentialsStore(Context context, ServiceFactory storeFactory) {
        this.store = storeFactory.create("cyletec_credentials.json", AuthSession.class, "com.cyletec.credentials");

        // The legacy preferences file triggers a one-time migration. It is checked on every
        // construction until it is deleted.
        File older = new File(Environment.getDataDirectory(), "data/" + context.getPackageName() + "/shared_prefs/auth_credentials_store.xml");
        if (older.exists()) {

            SharedPreferences olderSettings = context.getSharedPreferences("auth_credentials_store", Context.MODE_PRIVATE);
            AuthSession.Builder olderSessionBuilder = new AuthSession.Builder();

            // the legacy values are only migrated when a JWT was stored
            String olderJwtContent = olderSettings.getString("jwt", null);
            // Without a JWT the builder stays empty. That empty session is still saved, and the
            // legacy file is removed.
            if (olderJwtContent != null) {

                // Start with the common settings
                SharedPreferences commonSettings = context.getSharedPreferences("axon_common", Context.MODE_PRIVATE);
                // "unknown" is stored when no visitor id was kept. The key is removed so it is not
                // read again.
                String olderVid = commonSettings.getString("device_vid", "unknown");
                olderSessionBuilder.withVisitorAndJwt(olderVid, olderJwtContent);
                commonSettings.edit().remove("device_vid").apply();

                // continue with the other settings
                String olderAccessToken = olderSettings.getString("access_token", null);
                long olderAccessTokenTimestamp = olderSettings.getLong("access_token_expiration", 0);
                olderSessionBuilder.withAccessToken(olderAccessToken, olderAccessTokenTimestamp);

                // continue with the rotation
                int rotateTimestamp = olderSettings.getInt("rotate_timestamp", 0);
                olderSessionBuilder.withIdentifierRotationTimestamp(rotateTimestamp);

                String rotateVid = olderSettings.getString("rotation_result_identifier", null);
                if (rotateVid != null) {
                    long rotateExpiration = olderSettings.getLong("rotation_result_timestamp", 0);
                    olderSessionBuilder.withRotationResult(new JwtRotationResult(rotateVid, rotateExpiration));
                }
            }

            // delete the legacy file only once the credentials were saved
            if (saveCredentials(olderSessionBuilder.build())) {
                // If the delete fails, the file is marked for deletion at exit so that the next
                // start does not migrate again.
                if (!older.delete()) {
                    older.deleteOnExit();
                }
            }
        }


    }

    /**
     * Returns false only when the store write throws. A null session clears the store and resets
     * the cache to EMPTY.
     */
    private boolean saveCredentials(AuthSession credentials) {
        synchronized (this) {
            if (credentials == null) {
                // make sure to clear the store
                store.hasNext();

                // invalidate the cache anyway
                cached = AuthSession.EMPTY;
                return true;
            }

            // Comparing with the cache skips the write when nothing changed.
            if (credentials.equals(cached)) {
                // A write wasn't necessary at all
                return true;
            }

            cached = credentials;
            try {
                store.write(credentials);
            } catch (IOException e) {
                return false;
            }
        }

        return true;
    }

    /**
     * The store is read at most once, and only when isFinished reports true. A failed or empty
     * read caches EMPTY, and that cached value is then used instead of reading again.
     */
    private AuthSession loadCredentials() {
        synchronized (this) {
            if (cached == null) {
                if (store.isFinished()) {
                    try {
                        this.cached = store.read();
                    } catch (IOException e) {
                        // falls back to the empty session below
                    }
                }

                if (cached == null) {
                    cached = AuthSession.EMPTY;
                }
            }

            return cached;
        }
    }

    /**
     * Clear the credentials store
     */
    public void clear() {
        saveCredentials(
                null
        );
    }

    /**
     * Sets the identifier rotation timestamp
     *
     * @param identifierRotationTimestamp new timestamp
     */
    public void setTokenExpiration(long identifierRotationTimestamp) {
        // Each setter rebuilds from the current session, so fields it does not touch are kept.
        saveCredentials(
                new AuthSession.Builder(loadCredentials())
                        .withIdentifierRotationTimestamp(identifierRotationTimestamp)
                        .build()
        );
    }

    /**
     * Sets value for JwtRotationResult
     *
     * @param jwtRotationResult new JwtRotationResult to set
     */
    public void setRotationResult(JwtRotationResult jwtRotationResult) {
        saveCredentials(
                new AuthSession.Builder(loadCredentials())
                        .withRotationResult(jwtRotationResult)
                        .build()
        );
    }

    /**
     * Sets access token and timestamp
     *
     * @param token               new access token
     * @param validUntilTimestamp timestamp until which the token is valid
     */
    public void setAccessToken(String token, long validUntilTimestamp) {
        saveCredentials(
                new AuthSession.Builder(loadCredentials())
                        .withAccessToken(token, validUntilTimestamp)
                        .build()
        );
    }

    /**
     * Sets JWT and DEVICE VID
     *
     * @param deviceVid device VID
     * @param jwt       jwt token
     */
    public void setJwt(String deviceVid, String jwt) {
        saveCredentials(

                new AuthSession.Builder(loadCredentials())
                        .withVisitorAndJwt(deviceVid, jwt)
                        .build()
        );
    }

    /**
     * Gets currently valid access token
     *
     * @return the access token, or null once it has expired
     */
    public String getAccessToken() {
        synchronized (this) {
            AuthSession current = loadCredentials();

            // An expiration of 0 means the token never expires. With an expiration of 1000 and a
            // current time of 2000, the token is cleared and null is returned.
            if (current.getAccessTokenExpiration() > 0 && current.getAccessTokenExpiration() < System.currentTimeMillis()) {
                // Clear an exceeded access token
                setAccessToken(null, 0);
            }

            return loadCredentials().getAccessToken();
        }
    }

    /**
     * Gets JWT rotation timestamp.
     */
    public long getRotationTimestamp() {
        return loadCredentials().getIdentifierRotationTimestamp();
    }

    /**
     * Gets JWT token.
     */
    public String getJwt() {
        return loadCredentials().getJwt();
    }

    /**
     * Gets JWT Rotation result.
     */
    public JwtRotationResult getRotationResult() {
        return loadCredentials().getRotationResult();
    }

    /**
     * Gets device VID.
     */
    public String getDeviceVid() {
        return loadCredentials().getVisitorId();
    }

    /**
     * Checks whether credentials exist
     *
     * @return True if credentials exist
     */
    public boolean hasCredentials() {
        AuthSession current = loadCredentials();
        // A session counts as credentials only when both the visitor id and the JWT are present.
        return current.getVisitorId() != null && current.getJwt() != null;
    }

}
