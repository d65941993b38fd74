package ch.sbb.sjm.sdk.android;

import android.util.Base64;
import android.util.Log;

import java.sql.Timestamp;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper to parse JWT Tokens
 */
class JwtUtil {

    private static final String TAG = "i";

    /**
     * Decode given JWT Token.
     *
     * @param token A valid JWT token
     * @return JwtPayload containing Json Token infos
     */
    private static JwtPayload parseToken(String token) {
        // The payload is the second dot-separated segment. A token without a dot throws
        // ArrayIndexOutOfBoundsException, and bad Base64 throws IllegalArgumentException.
        // isTokenValid catches both as RuntimeException.
        String payloadBase64 = token.split("\\.")[1];
        try {
            JSONObject json = new JSONObject(new String(Base64.decode(payloadBase64, Base64.URL_SAFE)));
            // "exp" is in seconds and Timestamp needs milliseconds, so 1700000000 becomes
            // 1700000000000.
            long expiry = json.getLong("exp") * 1000;
            String subject = json.getString("sub");
            String clientId = json.getString("cid");
            return new JwtPayload(subject, new Timestamp(expiry), clientId);
        } catch (JSONException e) {
            Log.e(TAG, "decoding token failed", e);
            // The exception is rethrown unchecked so callers need no throws clause. isTokenValid
            // turns it into false.
            throw new RuntimeException(e);
        }
    }

    /**
     * Test if given JWT token is expiring within the given timeframe.
     *
     * @param days  The timeframe in days
     * @param token The token to check
     * @return True if the token is expiring otherwise false
     */
    static boolean isTokenExpiringWithin(int days, String token) {
        JwtPayload payload = parseToken(token);
        return isExpiringWithin(days, payload.expiry);
    }

    /**
     * @param numberOfLeftDays number of days for which token expiry is checked
     * @param jwtExpiry timestamp when the JWT token will expire
     * @return true if jwtExpiry is lower than the today + numberOfLeftDays
     */
    public static boolean isExpiringWithin(int numberOfLeftDays, Timestamp jwtExpiry) {
        // With 3 days this is true when the token expires before now plus 3 calendar days, counted
        // in the local time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, numberOfLeftDays);
        Timestamp expectedExpiry = new Timestamp(calendar.getTimeInMillis());
        return expectedExpiry.after(jwtExpiry);
    }

    /**
     * Checks if token is not expired
     *
     * @param token the JWT token
     * @return true if the token is not expired, otherwise false
     */
    static boolean isTokenValid(String token) {
        // An empty token is rejected here before parsing is tried.
        if (token.isEmpty()) {
            return false;
        }
        try {
            JwtPayload payload = parseToken(token);
            Timestamp currentTime = new Timestamp(System.currentTimeMillis());
            // The check is strictly before, so a token whose expiry equals now counts as invalid.
            return currentTime.before(payload.expiry);

        } catch (RuntimeException exc) {
            Log.e(TAG, "validate token failed", exc);
            return false;
        }
    }

    /**
     * Only the expiry is kept. Subject and client id must still be present, or parsing fails, but
     * they are dropped.
     */
    private static class JwtPayload {
        Timestamp expiry;

        JwtPayload(String userId, Timestamp expiry, String clientId) {
            this.expiry = expiry;
        }
    }
}
