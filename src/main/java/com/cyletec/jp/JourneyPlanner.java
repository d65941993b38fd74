/*
 * Keeps the journey planner's process-wide state (application context, region bounds, preference
 * repository and incognito flag) in static fields reached through one shared instance. init must
 * run before the getters or clearUserData. It stores the context and bounds, starts the Places
 * client with the API key, then calls resetDagger. resetDagger builds the dependency graph,
 * publishes it through JourneyPlannerKt and keeps the graph's preference repository.
 */
package com.cyletec.jp;

import android.app.Application;
import android.content.Context;

import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.jp.dagger.DaggerJPComponent;
import com.cyletec.jp.dagger.JPComponent;
import com.cyletec.jp.data.repository.PreferenceRepository;
import com.cyletec.utils.annotations.GeneratedJacocoIgnore;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;

import kotlin.jvm.internal.Intrinsics;

public final class JourneyPlanner {
    /**
     * The only instance, since the constructor is private; all state lives in the static fields
     * below.
     */
    public static final JourneyPlanner INSTANCE = new JourneyPlanner();
    private static Context appContext;
    private static LatLngBounds regionLatLngBounds;
    private static PreferenceRepository prefRepo;
    /**
     * Starts as false and changes only through setIncognitoEnabled; neither init nor resetDagger
     * resets it.
     */
    private static boolean isIncognitoEnabled;

    private JourneyPlanner() {
    }

    public final void init(Application app, String region, String flavor, LatLngBounds regionLatLngBounds, String apiKey, CoreComponent coreComponent) {
        Intrinsics.checkParameterIsNotNull(app, "app");
        Intrinsics.checkParameterIsNotNull(region, "region");
        Intrinsics.checkParameterIsNotNull(flavor, "flavor");
        Intrinsics.checkParameterIsNotNull(regionLatLngBounds, "regionLatLngBounds");
        Intrinsics.checkParameterIsNotNull(apiKey, "apiKey");
        Intrinsics.checkParameterIsNotNull(coreComponent, "coreComponent");
        Context applicationContext = app.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "app.applicationContext");
        appContext = applicationContext;
        JourneyPlanner.regionLatLngBounds = regionLatLngBounds;
        Places.initializeWithNewPlacesApiEnabled(app, apiKey);
        resetDagger(coreComponent, flavor, region, regionLatLngBounds);
    }

    @GeneratedJacocoIgnore
    public final void resetDagger(CoreComponent coreComponent, String flavor, String region, LatLngBounds regionLatLngBounds) {
        Intrinsics.checkParameterIsNotNull(coreComponent, "coreComponent");
        Intrinsics.checkParameterIsNotNull(flavor, "flavor");
        Intrinsics.checkParameterIsNotNull(region, "region");
        Intrinsics.checkParameterIsNotNull(regionLatLngBounds, "regionLatLngBounds");
        JPComponent component = DaggerJPComponent.builder()
            .coreComponent(coreComponent)
            .flavor(flavor)
            .region(region)
            .regionLatLngBounds(regionLatLngBounds)
            .build();
        JourneyPlannerKt.setJPComponent(component);
        // Taken from the newest component, so clearUserData always clears the repository of the
        // graph built last.
        prefRepo = component.providePrefPro();
    }

    public final boolean isIncognitoEnabled() {
        return isIncognitoEnabled;
    }

    public final void setIncognitoEnabled(boolean enabled) {
        isIncognitoEnabled = enabled;
    }


    public final Context getAppContext() {
        Context context = appContext;
        // Throws Kotlin's uninitialized-property exception when init has not run; the following
        // throw null is never reached.
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
        return context;
    }

    public final LatLngBounds getRegionLatLngBounds() {
        LatLngBounds latLngBounds = regionLatLngBounds;
        if (latLngBounds == null) {
            Intrinsics.throwUninitializedPropertyAccessException("regionLatLngBounds");
            throw null;
        }
        return latLngBounds;
    }

    public final void clearUserData() {
        PreferenceRepository preferenceRepository = prefRepo;
        // Before resetDagger has run, this throws instead of quietly doing nothing.
        if (preferenceRepository != null) {
            preferenceRepository.clear();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("prefRepo");
            throw null;
        }
    }
}
