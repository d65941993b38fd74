/*
 * Exposes the Vibe SDK and its parts as separate objects. provideVibeSdk() fetches the SDK
 * singleton through VibeSdk.getInstance(). Every other method takes that Instance and returns one
 * of its components through the matching getter, so each component depends on an Instance being
 * supplied first.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.vibe.Auth;
import com.cyletec.vibe.Bookmarks;
import com.cyletec.vibe.Context;
import com.cyletec.vibe.Disruptions;
import com.cyletec.vibe.Feed;
import com.cyletec.vibe.Profile;
import com.cyletec.vibe.PushNotification;
import com.cyletec.vibe.Routing;
import com.cyletec.vibe.Sidekick;
import com.cyletec.vibe.VibeSdk;
import com.cyletec.vibe.VibeSdk.Instance;

public final class VibeModule {

    public Auth provideAuth(Instance vibeSdk) {
        return vibeSdk.getAuth();
    }

    public Bookmarks provideBookmarks(Instance vibeSdk) {
        return vibeSdk.getBookmarks();
    }

    public Disruptions provideDisruptions(Instance vibeSdk) {
        return vibeSdk.getDisruptions();
    }

    public Feed provideFeed(Instance vibeSdk) {
        return vibeSdk.getFeed();
    }

    public Profile provideProfile(Instance vibeSdk) {
        return vibeSdk.getProfile();
    }

    public PushNotification providePushNotification(Instance vibeSdk) {
        return vibeSdk.getPushNotification();
    }

    public Routing provideRouting(Instance vibeSdk) {
        return vibeSdk.getRouting();
    }

    public Sidekick provideSidekick(Instance vibeSdk) {
        return vibeSdk.getSidekick();
    }

    /**
     * Returns the SDK's own Context type from the vibe package, not an Android Context.
     */
    public Context provideVibeContext(Instance vibeSdk) {
        return vibeSdk.getContext();
    }

    /**
     * Takes no argument; this is the root whose result the other provide methods receive as their
     * parameter.
     */
    public Instance provideVibeSdk() {
        return VibeSdk.getInstance();
    }
}
