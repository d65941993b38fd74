package com.cyletec.analytics.tracker;

import android.app.Activity;
import android.content.Context;

import com.cyletec.analytics.extensions.CollectionsKt;
import com.cyletec.utils.extensions.vibesdk.VibeSdkKt;
import com.cyletec.vibe.VibeSdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.CountlyConfig;
import ly.count.android.sdk.ModuleEvents;
import ly.count.android.sdk.ModuleViews;
import ly.count.android.sdk.UserData;

import java.util.LinkedHashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * A {@link Tracker} implementation for {@link Countly}.
 */
public final class CountlyTracker implements Tracker {

    private static final String[] defaultFeatures = new String[]{
            "events",
            "sessions",
            "users",
            "views",
            "attribution",
            "location",
            "crashes"
    };

    private static final String SCREEN_KEY = "screen";

    public static final Companion Companion = new Companion();

    /**
     * Set when setupConsents runs before isInitialized() returns true. VibeSdkInit calls
     * setupConsents again after initCountlySDK so the setup is not lost.
     */
    private boolean hasPendingConsentSetup;
    private final Countly countly;

    public CountlyTracker() {
        countly = Countly.sharedInstance();
    }

    @SuppressWarnings("ConstantConditions")
    public boolean getHasPendingConsentSetup() {
        return hasPendingConsentSetup;
    }

    public void setHasPendingConsentSetup(final boolean hasPendingConsentSetup) {
        this.hasPendingConsentSetup = hasPendingConsentSetup;
    }

    /**
     * Initialize {@link Countly} with provided {@code analyticsKey}
     *
     * @param appContext   the application context
     * @param analyticsKey the token to be used for initializing {@link Countly}
     * @param serverUrl    the server url for Countly to communicate
     */
    private void initCountlySDK(final Context appContext, final String analyticsKey, final String serverUrl) {
        // When isInitialized() already returns true, no new config is built, so calling init more
        // than once keeps the first configuration.
        if (!countly.isInitialized()) {
            // Initialize the Countly config
            final CountlyConfig countlyConfig = Companion.newConfig(appContext, analyticsKey, serverUrl);

            // Set up the configuration constraints
            applyConfig(countlyConfig);

            // Proceed with the Countly SDK initialization using config
            countly.init(countlyConfig);
        }
    }

    /**
     * Configure {@link CountlyConfig} with various parameters
     *
     * @param countlyConfig the config object to be used
     */
    private void applyConfig(final CountlyConfig countlyConfig) {
        countlyConfig.setLoggingEnabled(false);
        countlyConfig.setEventQueueSizeToSend(2);
        countlyConfig.setRequiresConsent(true);
        countlyConfig.setViewTracking(false);
        countlyConfig.setHttpPostForced(false);
        countlyConfig.setConsentEnabled(new String[]{});
        countlyConfig.enableCrashReporting();
    }

    @Override
    public void incrementCustomProperty(final String key, final int value) {

        if (countly.isInitialized()) {
            // Nothing is sent when isInitialized() is false or Countly.userData is null, and such
            // calls are not stored for later.
            final UserData userData = Countly.userData;
            if (userData != null) {
                userData.incrementBy(key, value);
                userData.save();
            }
        }
    }

    @Override
    public void init(final Context app, String buildType, String buildFlavor, final String analyticKey) {
        // buildType and buildFlavor are ignored here. The setup itself runs in VibeSdkInit, which
        // is handed to vibeSdkSafeBlock.
        VibeSdkKt.vibeSdkSafeBlock(app, new VibeSdkInit(app, analyticKey));
    }

    /**
     * Vibe SDK execution block
     * Initializing Countly SDK with server url and analytics token,
     * setting up pending consents and updating the VID if available
     */
    class VibeSdkInit extends Lambda<Unit> implements Function1<VibeSdk.Instance, Unit> {
        final Context appContext;
        final String analyticsKey;

        VibeSdkInit(final Context appContext, final String analyticsKey) {
            super(1);
            this.appContext = appContext;
            this.analyticsKey = analyticsKey;
        }

        @Override
        public Unit invoke(final VibeSdk.Instance instance) {
            final String url = VibeSdk.getInstance().getProjectUrl("analytics_url_base");
            // Without a project URL nothing happens: Countly is not set up, a pending consent
            // setup stays pending and the VID is not passed on.
            if (url != null) {

                // Must come before setupConsents and updateVid, since both act only while
                // isInitialized() returns true.
                initCountlySDK(appContext, analyticsKey, url);

                // Set up consents if we have a pending set up
                if (getHasPendingConsentSetup()) {
                    setupConsents();
                }

                // If we have a VID retrieved from Vibe sdk, update Countly
                final String vid = VibeSdk.getInstance().getVid();
                if (vid != null) {
                    updateVid(vid);
                }
            }

            return Unit.INSTANCE;
        }
    }

    @Override
    public void onStartSession(final Activity activity) {
        try {
            // Exceptions are swallowed so a tracking failure never breaks the caller's activity
            // lifecycle.
            countly.onStart(activity);
        } catch (final Exception e) {
            // Ignored
        }
    }

    @Override
    public void onStopSession() {
        try {
            countly.onStop();
        } catch (final Exception e) {
            // Ignored
        }
    }

    @Override
    public void sendUserAttributes(final Map<String, ? extends Object> properties) {

        if (countly.isInitialized()) {
            final UserData userData = Countly.userData;
            if (userData != null) {
                userData.setUserData(CollectionsKt.toMapString(properties));
                userData.save();
            }
        }
    }

    @Override
    public void setupConsents() {
        if (countly.isInitialized()) {
            countly.consent().giveConsent(defaultFeatures);
        }

        // Read again after the consent call. The flag stays set only while isInitialized() is still
        // false, so VibeSdkInit retries the setup.
        hasPendingConsentSetup = !countly.isInitialized();
    }

    @Override
    public void trackEvent(final String eventName, final String screen, final Map<String, ? extends Object> payload, final int priority) {
        // Events with priority 0 or below are dropped without being recorded.
        if (priority >= 1) {
            if (countly.isInitialized()) {
                // Insertion order is kept and screen goes in first, so a payload entry keyed
                // "screen" replaces the screen argument in place.
                final Map<String, String> countlySegments = new LinkedHashMap<>();

                if (screen != null) {
                    countlySegments.put(SCREEN_KEY, screen);
                }

                if (payload != null) {
                    countlySegments.putAll(CollectionsKt.toMapString(payload));
                }

                // Keep only the entries whose key and value are both non-empty
                final Map<String, Object> sanitizedPayload = new LinkedHashMap<>();
                // For example, screen "" with payload entry a=1 leaves only a=1, so an empty
                // screen name is never sent.
                for (final Map.Entry<String, String> entry : countlySegments.entrySet()) {
                    if (entry.getKey().length() > 0 && entry.getValue().length() > 0) {
                        sanitizedPayload.put(entry.getKey(), entry.getValue());
                    }
                }

                final ModuleEvents.Events eventRecorder = countly.events();
                if (eventRecorder != null) {
                    eventRecorder.recordEvent(eventName, sanitizedPayload, priority);
                }
            }
        }
    }

    @Override
    public void trackScreen(final String screenName) {
        if (countly.isInitialized()) {
            final ModuleViews.Views viewRecorder = countly.views();
            if (viewRecorder != null) {
                viewRecorder.recordView(screenName);
            }
        }
    }

    @Override
    public void updateVid(final String vid) {
        if (countly.isInitialized()) {
            try {
                // A failure is logged and not rethrown, so VibeSdkInit still completes when the
                // VID update fails.
                countly.changeDeviceIdWithMerge(vid);
            } catch (final Exception e) {
                Timber.e(e, "Update VID");
            }
        }
    }

    public static final class Companion {

        private Companion() { }

        /**
         * Returns the shared array itself, so writing into it changes the features used by
         * setupConsents.
         */
        public final String[] getDefaultFeatures() {
            return CountlyTracker.defaultFeatures;
        }

        /**
         * Convenience method wrapping the config constructor
         */
        public final CountlyConfig newConfig(final Context appContext, final String analyticsKey, final String serverUrl) {
            return new CountlyConfig(appContext, analyticsKey, serverUrl);
        }
    }
}
