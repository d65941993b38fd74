/*
 * Wraps a JSONObject so string properties can be added in a chain, turning the checked
 * JSONException into an IllegalArgumentException.
 */
package ch.sbb.sjm.sdk.android.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {

    private final JSONObject json;

    public JsonBuilder() {
        json = new JSONObject();
    }

    public JsonBuilder put(String key, String value) {
        try {
            json.put(key, value);
            return this;
        } catch (JSONException exc) {
            throw new IllegalArgumentException("Could not add Json Property", exc);
        }
    }

    /**
     * Returns the live object rather than a copy, so later put calls also change JSON that was
     * already handed out.
     */
    public JSONObject toJson() {
        return json;
    }
}
