package com.cyletec.common.api.config.data;

import com.cyletec.ConfigTypeAdapter;
import com.google.gson.annotations.JsonAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Represents CyleTec configuration settings.
 * <p>
 * Lists endpoints and different settings to be used on the client
 */
@JsonAdapter(ConfigTypeAdapter.class)
public class Config {

    /**
     * Each constant is a fixed string ending in "_url_base". Endpoint names are written in this
     * form, apart from the plural "waypoints" in WAYPOINT_URL.
     */
    public static final String ATTACH_URL = "http://attach_url_base";

    public static final String BROADCAST_URL = "http://broadcast_url_base";

    public static final String PROFILE_URL = "http://profile_url_base";

    public static final String AUTH_URL = "http://auth_url_base";

    public static final String DEVICE_URL = "http://device_url_base";

    public static final String VEHICLE_URL = "http://vehicle_url_base";

    public static final String ROUTES_URL = "http://routes_url_base";

    public static final String DASHBOARD_URL = "http://dashboard_url_base";

    public static final String FACT_URL = "http://fact_url_base";

    public static final String METRICS_URL = "http://metrics_url_base";

    public static final String AGENT_URL = "http://agent_url_base";

    public static final String SENSING_URL = "http://sensing_url_base";

    public static final String ROUTING_URL = "http://routing_url_base";

    public static final String ROUTING_APP_URL = "http://routing_app_url_base";

    public static final String BOOKMARK_URL = "http://bookmark_url_base";

    public static final String TIMELINE_URL = "http://timeline_url_base";

    public static final String WAYPOINT_URL = "http://waypoints_url_base";

    public static final String WALLET_URL = "http://wallet_url_base";

    private final boolean enabled;

    private final String baseUrl;

    /**
     * Always non-null. A null headers argument leaves this map empty rather than null.
     */
    private final Map<String, String> headers = new HashMap<>();

    private final LegalSettings legal;

    /**
     * Creates instance with initial values
     *
     * @param baseUrl base URL
     * @param enabled enabled status
     * @param headers headers map
     * @param legal legal settings
     */
    public Config(String baseUrl, boolean enabled, Map<String, String> headers,
                  LegalSettings legal) {
        this.baseUrl = baseUrl;
        this.enabled = enabled;
        // The entries are copied in, so later changes to the caller's map do not reach this
        // instance.
        if (headers != null) {
            this.headers.putAll(headers);
        }
        this.legal = legal;
    }

    /**
     * Gets a header for key
     *
     * @param key header key
     * @return value
     */
    public String getHeader(String key) {
        return headers.get(key);
    }

    /**
     * Gets headers
     *
     * @return map which maps header name to value
     */
    public Map<String, String> getHeaders() {
        // Returns the map held by this instance, not a copy. Changes made through it alter
        // getHeader, equals and hashCode.
        return headers;
    }

    /**
     * Gets a base URL
     *
     * @return base URL
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Gets legal settings
     *
     * @return legal settings
     */
    public LegalSettings getLegal() {
        return legal;
    }

    /**
     * @return enabled status
     */
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class is compared, so an instance of a subclass never equals a Config.
        if (o == null || Config.class != o.getClass()) {
            return false;
        }
        Config config = (Config) o;
        if (enabled != config.enabled) {
            return false;
        }
        if (!Objects.equals(baseUrl, config.baseUrl)) {
            return false;
        }
        if (!Objects.equals(headers, config.headers)) {
            return false;
        }
        return Objects.equals(legal, config.legal);
    }

    @Override
    public int hashCode() {
        // enabled is left out. This stays consistent with equals, because objects equal there also
        // match on these three fields.
        return Objects.hash(baseUrl, headers, legal);
    }
}
