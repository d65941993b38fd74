package ch.sbb.sjm.sdk.android;

public enum SjmEnvironment {
    DEVELOPMENT("https://auth-dev.rail.example/"),
    TEST("https://auth-test.rail.example/"),
    INTEGRATION("https://auth-inte.rail.example/"),
    PRODUCTION("https://auth.rail.example/");

    private String baseAuthUrl;

    SjmEnvironment(String authUrl) {
        this.baseAuthUrl = authUrl;
    }

    String getBaseAuthUrl() {
        return this.baseAuthUrl;
    }
}
