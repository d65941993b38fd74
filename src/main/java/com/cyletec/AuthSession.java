/*
 * Holds one immutable authentication session: a visitor id, a JWT, an access token with its
 * expiry, a rotation result and an identifier rotation timestamp, each mapped to a JSON key
 * through Gson annotations. Sessions come either from Gson or from the nested Builder. The Builder
 * copies every field from a starting session, EMPTY by default, so a caller can change a few
 * fields and build a new session without touching the old one. Equality and hashing cover all six
 * fields, so two sessions built from the same values compare equal and hash alike.
 */
package com.cyletec;

import com.cyletec.model.api.data.JwtRotationResult;
import com.google.gson.annotations.SerializedName;

public class AuthSession {
    /**
     * Session with null strings, a null rotation result and zero numbers; the no-argument Builder
     * starts from it.
     */
    static final AuthSession EMPTY = new AuthSession();

    @SerializedName("vid")
    private final String visitorId;

    @SerializedName("jwt")
    private final String jwt;

    @SerializedName("accessTokenExpiration")
    private final long accessTokenExpiration;

    @SerializedName("accessToken")
    private final String accessToken;

    @SerializedName("rotationResult")
    private final JwtRotationResult rotationResult;

    @SerializedName("identifierRotationTimestamp")
    private final long identifierRotationTimestamp;

    /**
     * Gives Gson a no-argument constructor; any JSON key that is absent leaves its field null or
     * zero, as in EMPTY.
     */
    private AuthSession() {
        this(null, null, 0, null, null, 0);
    }

    /**
     * Private, so outside Gson the only way to get a session is Builder.build.
     */
    private AuthSession(String visitorId, String jwt, long accessTokenExpiration, String accessToken, JwtRotationResult rotationResult, long identifierRotationTimestamp) {
        this.visitorId = visitorId;
        this.jwt = jwt;
        this.accessTokenExpiration = accessTokenExpiration;
        this.accessToken = accessToken;
        this.rotationResult = rotationResult;
        this.identifierRotationTimestamp = identifierRotationTimestamp;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getAccessTokenExpiration() {
        return accessTokenExpiration;
    }

    public long getIdentifierRotationTimestamp() {
        return identifierRotationTimestamp;
    }

    public String getJwt() {
        return jwt;
    }

    public JwtRotationResult getRotationResult() {
        return rotationResult;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AuthSession that = (AuthSession) o;

        // Null-safe comparison of each reference field: two nulls match, but a null and a non-null
        // do not.
        if (visitorId != null ? !visitorId.equals(that.visitorId) : that.visitorId != null) {
            return false;
        }

        if (jwt != null ? !jwt.equals(that.jwt) : that.jwt != null) {
            return false;
        }

        if (accessTokenExpiration != that.accessTokenExpiration) {
            return false;
        }

        if (identifierRotationTimestamp != that.identifierRotationTimestamp) {
            return false;
        }

        if (accessToken != null ? !accessToken.equals(that.accessToken) : that.accessToken != null) {
            return false;
        }

        return rotationResult != null ? rotationResult.equals(that.rotationResult) : that.rotationResult == null;
    }

    public String getVisitorId() {
        return visitorId;
    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual multiply-by-31 chain over the same fields equals
        // compares, so equal sessions get equal hashes.
        int result = visitorId != null ? visitorId.hashCode() : 0;

        result = 31 * result + (jwt != null ? jwt.hashCode() : 0);
        // Folds the 64-bit long into 32 bits as Long.hashCode does: for 2^32, x ^ (x >>> 32) is
        // 2^32 + 1, whose low int is 1.
        result = 31 * result + (int) (accessTokenExpiration ^ (accessTokenExpiration >>> 32));
        result = 31 * result + (accessToken != null ? accessToken.hashCode() : 0);
        result = 31 * result + (rotationResult != null ? rotationResult.hashCode() : 0);
        result = 31 * result + (int) (identifierRotationTimestamp ^ (identifierRotationTimestamp >>> 32));

        return result;
    }

    /**
     * Mutable builder: each setter returns the builder for chaining, and build copies the current
     * values into a new immutable session.
     */
    static class Builder {
        private String visitorId;

        private String jwt;

        private long accessTokenExpiration;

        private String accessToken;

        private JwtRotationResult rotationResult;

        private long identifierRotationTimestamp;

        Builder() {
            this(AuthSession.EMPTY);
        }

        /**
         * Copies the session's fields directly, so a builder made from an existing session yields
         * an equal session if no setter is called.
         */
        Builder(AuthSession session) {
            visitorId = session.visitorId;
            jwt = session.jwt;
            accessTokenExpiration = session.accessTokenExpiration;
            accessToken = session.accessToken;
            rotationResult = session.rotationResult;
            identifierRotationTimestamp = session.identifierRotationTimestamp;
        }

        Builder withIdentifierRotationTimestamp(long identifierRotationTimestamp) {
            this.identifierRotationTimestamp = identifierRotationTimestamp;
            return this;
        }

        Builder withRotationResult(JwtRotationResult rotationResult) {
            this.rotationResult = rotationResult;
            return this;
        }

        /**
         * Within the builder, the token and its expiration are only set together here, which keeps
         * the pair in step.
         */
        Builder withAccessToken(String accessToken, long accessTokenExpiration) {
            this.accessToken = accessToken;
            this.accessTokenExpiration = accessTokenExpiration;
            return this;
        }

        Builder withVisitorAndJwt(String visitorId, String jwt) {
            this.visitorId = visitorId;
            this.jwt = jwt;
            return this;
        }

        AuthSession build() {
            return new AuthSession(visitorId, jwt, accessTokenExpiration, accessToken, rotationResult, identifierRotationTimestamp);
        }
    }
}
