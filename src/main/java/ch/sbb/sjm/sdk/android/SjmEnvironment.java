package ch.sbb.sjm.sdk.android;

public enum SjmEnvironment {
    DEVELOPMENT("https://auth-dev.rail.example/"),
    TEST("https://auth-test.rail.example/"),
    INTEGRATION("https://auth-inte.rail.example/"),
    PRODUCTION("https://auth.rail.example/");

    private String baseAuthUrl;

    /**
     * A setting that points every environment's auth services at another base url (ending in a
     * slash, e.g. "http://127.0.0.1:8080/"); null keeps the environment's own.
     */
    private static volatile String authUrlSetting;

    SjmEnvironment(String authUrl) {
        this.baseAuthUrl = authUrl;
    }

    public static void setAuthUrlSetting(String authUrl) {
        authUrlSetting = authUrl;
    }

    String getBaseAuthUrl() {
        String setting = authUrlSetting;
        return setting != null ? setting : this.baseAuthUrl;
    }
}
