// Stand-in for the telemetry collector SDK (not served): its entry point with the config provider
// that hands out HTTP requests, as app.net.task.HttpPostTask uses it.
package app.telemetry.collect;

import com.telemetry.sdk.core.collector.net.http.HttpRequest;

public final class TelemetryCollector {
    public static ConfigProvider configProvider = new ConfigProvider();

    private TelemetryCollector() {
    }

    public static class ConfigProvider {
        public HttpRequest createRequest() {
            return new HttpRequest();
        }
    }
}
