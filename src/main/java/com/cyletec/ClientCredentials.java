package com.cyletec;

import com.google.gson.annotations.SerializedName;

/**
 * Client credentials data object {@link ClientCredentials}.
 *
 * @deprecated this class should not be used.
 */
@Deprecated
public class ClientCredentials {

    /**
     * Gson uses these serialized names as the JSON keys, so renaming the fields leaves the output
     * unchanged.
     */
    @SerializedName("clientUserHash")
    private final String clientUserHash;

    @SerializedName("signature")
    private final String signature;

    /**
     * Creates {@link ClientCredentials} instance.
     *
     * @param clientUserHash user hash.
     * @param signature      request signature.
     */
    public ClientCredentials(String clientUserHash, String signature) {
        this.clientUserHash = clientUserHash;
        this.signature = signature;
    }
}
