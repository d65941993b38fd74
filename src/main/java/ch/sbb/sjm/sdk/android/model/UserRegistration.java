/*
 * Carries the three values sent when registering a user and serializes them into a flat JSON
 * object.
 */
package ch.sbb.sjm.sdk.android.model;

import ch.sbb.sjm.sdk.android.json.JsonBuilder;

import org.json.JSONObject;

public class UserRegistration {

    private final String packageName;
    private final String cepId;
    private final String cepAppName;

    public UserRegistration(String packageName, String cepId, String cepAppName) {
        this.packageName = packageName;
        this.cepId = cepId;
        this.cepAppName = cepAppName;
    }

    /**
     * Produces the keys packageName, cepId and cepAppName. org.json drops a key whose value is
     * null, so a null cepId yields an object without that key.
     */
    public JSONObject toJson() {
        JsonBuilder json = new JsonBuilder();
        json.put("packageName", packageName);
        json.put("cepId", cepId);
        json.put("cepAppName", cepAppName);
        return json.toJson();
    }
}
