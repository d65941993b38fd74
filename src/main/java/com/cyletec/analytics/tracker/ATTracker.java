/*
 * Sends analytics to the AT Internet tracker library, though only screen views are actually sent.
 * init gets a tracker from the shared ATInternet instance, gives it the log, domain, pixel path
 * and site settings, and sets a level-2 context chosen from the build type. trackScreen then sends
 * each screen view through that tracker. Every other Tracker method does nothing. init must run
 * before trackScreen, since the tracker field stays null until then.
 */
package com.cyletec.analytics.tracker;

import android.app.Activity;
import android.content.Context;

import com.atinternet.tracker.ATInternet;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link Tracker} implementation for AT Internet.
 */
public final class ATTracker implements Tracker {

    public static final String LOG_VALUE = "logc407";
    public static final String LOG_SSL_VALUE = "logs1407";
    public static final String DOMAIN_VALUE = "xiti.com";
    public static final String PIXEL_PATH_VALUE = "/hit.xiti";
    private static final String BUILD_TYPE_RELEASE = "release";
    public static final int SITE_VALUE = 581131;
    public static final int PROD_LEVEL_2ID = 19;
    public static final int STAGING_LEVEL_2ID = 21;

    /**
     * The private constructor means this is the only Companion instance, and it has no members.
     */
    public static final Companion Companion = new Companion();

    private com.atinternet.tracker.Tracker tracker;

    @Override
    public void init(final Context app, final String buildType, final String buildFlavor, final String analyticKey) {
        // The tracker name joins flavor and build type, e.g. "prod" + "release" gives
        // "prodrelease", so each flavor and build-type pair gets its own tracker.
        tracker = ATInternet.getInstance().getTracker(buildFlavor + buildType);
        final HashMap<String, Object> propertiesConfig = new HashMap<>();

        propertiesConfig.put("log", LOG_VALUE);
        propertiesConfig.put("logSSL", LOG_SSL_VALUE);
        propertiesConfig.put("domain", DOMAIN_VALUE);
        propertiesConfig.put("pixelPath", PIXEL_PATH_VALUE);
        propertiesConfig.put("site", SITE_VALUE);

        tracker.setConfig(propertiesConfig, null, new boolean[] { true });

        final com.atinternet.tracker.Context context = tracker.Context();
        // The match ignores case, so "Release" or "RELEASE" picks PROD_LEVEL_2ID (19), while any
        // other value, such as "debug", picks STAGING_LEVEL_2ID (21); buildType must be non-null
        // here.
        final int level2id = buildType.equalsIgnoreCase(BUILD_TYPE_RELEASE) ? PROD_LEVEL_2ID : STAGING_LEVEL_2ID;
        context.setLevel2(level2id);
    }

    @Override
    public void onStartSession(final Activity activity) {
        // No-op
    }

    @Override
    public void onStopSession() {
        // No-op
    }

    @Override
    public void setupConsents() {
        // No-op
    }

    @Override
    public void trackScreen(final String screenName) {
        // Builds a screen entry named screenName and sends it as a view right away.
        tracker
            .Screens()
            .add(screenName)
            .sendView();
    }

    @Override
    public void trackEvent(final String eventName, final String screen, final Map<String, ? extends Object> payload, final int priority) {
        // No-op
    }

    @Override
    public void sendUserAttributes(final Map<String, ? extends Object> properties) {
        // No-op
    }

    @Override
    public void incrementCustomProperty(final String key, final int value) {
        // No-op
    }

    @Override
    public void updateVid(final String vid) {
        // No-op
    }

    public static final class Companion {

        private Companion() { }
    }
}
