/*
 * Holds the token and refresh time returned by the auth backend and builds them from the reply
 * JSON.
 */
package ch.sbb.sjm.sdk.android.model;

import ch.sbb.sjm.sdk.android.exception.SdkException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Representation of a token response from backend
 */
public class TokenResponse {
    private final String token;
    /**
     * The value is named as milliseconds, but this class only carries it and does not interpret
     * it.
     */
    private final long refreshTimeInMillis;

    public TokenResponse(String token, long refreshTimeInMillis) {
        this.token = token;
        this.refreshTimeInMillis = refreshTimeInMillis;
    }

    /**
     * Create a SjmTokenResponse from Json Object
     *
     * @param json Source Json
     * @return Filled SjmTokenResponse
     */
    public static TokenResponse fromJson(JSONObject json) {
        // Both token and refreshTimeInMillis are required. A missing or mistyped field raises
        // SdkException, which is unchecked, rather than JSONException.
        try {
            String token = json.getString("token");
            long refreshTimeInMillis = json.getLong("refreshTimeInMillis");
            return new TokenResponse(token, refreshTimeInMillis);
        } catch (JSONException e) {
            throw new SdkException("Failed to parse Json Object to SjmTokenResponse", e);
        }
    }

    public long getRefreshTimeInMillis() {
        return refreshTimeInMillis;
    }

    public String getToken() {
        return token;
    }
}
