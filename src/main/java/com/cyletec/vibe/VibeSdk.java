package com.cyletec.vibe;

import com.cyletec.VibeLog;
import com.cyletec.internal.VibeSdkClient;
import com.cyletec.model.api.NotAllowedException;
import com.cyletec.model.api.VibeStateError;
import com.cyletec.model.api.VibeStateWarning;
import com.cyletec.model.api.data.MonitoringStrategy;

import java.util.Set;

/**
 * Entry point of the SDK. {@link #init(android.content.Context)} creates the client that binds the
 * SDK service; {@link #getInstance()} returns the client's instance at once, which reports
 * {@link VibeStateError#INITIALIZING} until the service is connected.
 */
public final class VibeSdk {

    private static volatile VibeSdkClient client;

    private VibeSdk() {
    }

    /**
     * Initializes the SDK once per process; later calls keep the first client.
     */
    public static synchronized void init(android.content.Context context) {
        if (client == null) {
            client = new VibeSdkClient(context.getApplicationContext(),
                    (errors, warnings) -> VibeLog.debug("VibeSdk", "State updated: " + errors + " " + warnings));
        }
    }

    /**
     * Returns the SDK instance.
     *
     * @throws IllegalStateException when {@link #init(android.content.Context)} was not called
     */
    public static Instance getInstance() {
        VibeSdkClient current = client;
        if (current == null) {
            throw new IllegalStateException("VibeSdk.init must be called first");
        }
        return current.getSdkInstance();
    }

    /**
     * What the SDK offers once initialized.
     */
    public interface Instance {
        Auth getAuth();

        Bookmarks getBookmarks();

        String getClientId();

        Context getContext();

        Disruptions getDisruptions();

        Set<VibeStateError> getErrors();

        Feed getFeed();

        MonitoringStrategy getMonitoringStrategy();

        Profile getProfile();

        String getProjectUrl(String destination);

        PushNotification getPushNotification();

        Routing getRouting();

        Sidekick getSidekick();

        Timeline getTimeline();

        String getVid();

        Set<VibeStateWarning> getWarnings();

        boolean isActive();

        boolean isContextProcessingEnabled();

        boolean isRegistered();

        void pause() throws NotAllowedException;

        void resume() throws NotAllowedException;

        void setContextProcessingEnabled(boolean enabled);
    }
}
