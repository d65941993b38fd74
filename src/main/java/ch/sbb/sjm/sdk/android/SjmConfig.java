package ch.sbb.sjm.sdk.android;

import ch.sbb.sjm.sdk.android.exception.SdkException;
import ch.sbb.sjm.sdk.android.json.JsonBuilder;

import com.cyletec.model.api.data.MonitoringStrategy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configuration for the swiss sjm sdk
 */
public class SjmConfig {
    /**
     * Id of the app
     */
    private final String clientId;
    /**
     * Package name of the app that intends to use the sjm sdk
     */
    private final String packageName;
    /**
     * Environment of the sjm services
     */
    private final SjmEnvironment environment;
    /**
     * Strategy for the user
     */
    private final SjmStrategy strategy;

    /**
     * Config of the sjm sdk
     *
     * @param environment of the sjm services
     * @param strategy of the user
     * @param packageName of the app that will use the sjm sdk
     * @param clientId id of the app
     */
    public SjmConfig(SjmEnvironment environment, SjmStrategy strategy, String packageName, String clientId) {
        this.environment = environment;
        this.strategy = strategy;
        this.packageName = packageName;
        this.clientId = clientId;
    }

    public static SjmConfig fromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            SjmEnvironment sjmEnvironment = SjmEnvironment.valueOf(jsonObject.getString("sjmEnvironment"));
            SjmStrategy sjmStrategy = SjmStrategy.valueOf(jsonObject.getString("sjmStrategy"));
            String packageName = jsonObject.getString("packageName");
            String clientId = jsonObject.getString("swisspassClientId");
            return new SjmConfig(sjmEnvironment, sjmStrategy, packageName, clientId);
        } catch (JSONException e) {
            throw new SdkException("Failed to map Config to Json Object", e);
        }
    }

    /**
     * Gets the base auth url of the sjm services depending on the environment
     *
     * @return base auth url
     */
    public String getAuthUrl() {
        return environment.getBaseAuthUrl();
    }

    /**
     * Gets the vibe monitoring strategy depending on the strategy
     * @return vibe monitoring strategy
     */
    public MonitoringStrategy getMonitoringStrategy() {
        if (environment == null)
            return MonitoringStrategy.CHECK_IN;

        switch (strategy) {
            case MODE_ATI:
                return MonitoringStrategy.CHECK_IN;
            case MODE_7_24:
                return MonitoringStrategy.CONTINUOUS;
        }
        return MonitoringStrategy.CHECK_IN;
    }

    /**
     * Swisspass id for the app
     *
     * @return client id
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * Package name of the app that will use the sjm sdk
     *
     * @return package name
     */
    public String getPackageName() {
        return packageName;
    }

    public JSONObject toJson() {
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("sjmEnvironment", environment.name());
        jsonBuilder.put("sjmStrategy", strategy.name());
        jsonBuilder.put("packageName", packageName);
        jsonBuilder.put("swisspassClientId", clientId);
        return jsonBuilder.toJson();
    }
}
