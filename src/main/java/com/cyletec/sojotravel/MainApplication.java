package com.cyletec.sojotravel;

import android.annotation.SuppressLint;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.cyletec.CryptoHelper;
import com.cyletec.Util;
import com.cyletec.analytics.Analytics;
import com.cyletec.assistance.dagger.Assistance;
import com.cyletec.booking.dagger.module.WorkerModule;
import com.cyletec.booking.dagger.module.WorkerModule_BindUpstreamWorkerFactoryFactory;
import com.cyletec.core.AppDelegate;
import com.cyletec.core.common.AccessibilityStateConfig;
import com.cyletec.core.common.SDKConfig;
import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.core.dagger.CoreComponentProvider;
import com.cyletec.core.dagger.CoreInjector;
import com.cyletec.core.data.config.AppConfig;
import com.cyletec.onboarding.dagger.OnBoarding;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.jp.JourneyPlanner;
import com.cyletec.profile.dagger.Profile;
import com.cyletec.sojotravel.base.lifecyle.ActivityLifeCycleCallbackImpl;
import com.cyletec.sojotravel.dagger.DaggerAppComponent;
import com.cyletec.sojotravel.log.DebugTimberTree;
import com.cyletec.sojotravel.log.FileLoggingTree;
import com.cyletec.sojotravel.log.ReleaseTimberTree;
import com.cyletec.utils.utils.TimestampHelper;
import com.cyletec.vibe.VibeSdk;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Locale;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;
import timber.log.Timber;

/**
 * The app's Application: builds the core graph and the app graph (dagger-android injects the
 * activities, fragments, services and receivers through it), starts the SDK and the libraries that
 * need the application context, and knows whether the app is in the background.
 */
public class MainApplication extends DaggerApplication
        implements CoreComponentProvider, AppDelegate, Configuration.Provider {

    /** Name of the app's shared preferences (PreferencesRepository adds its suffixes). */
    public static final String PREFERENCE_NAME = "sojotravel";
    public static final String FLAVOR = "switzerland";
    /** The country the journey planner searches places in (ISO 3166 code) and its bounds. */
    public static final String REGION = "CH";
    private static final LatLngBounds REGION_BOUNDS =
            new LatLngBounds(new LatLng(45.8179, 5.9559), new LatLng(47.8084, 10.4921));

    /** The running application; set first thing in onCreate. */
    @SuppressLint("StaticFieldLeak")
    public static MainApplication application;

    /** True while no activity of the app is started (ApplicationStateHandler keeps it). */
    public static boolean inBackground = true;

    @Inject
    FlavorApplication flavorApplication;

    @Inject
    ActivityLifeCycleCallbackImpl activityLifeCycleCallback;

    @Inject
    ApplicationStateHandler appStateHandler;

    @Inject
    PreferencesRepository prefs;

    private CoreComponent coreComponent;

    @Override
    public void onCreate() {
        application = this;
        // The SDK comes first: the core graph hands out VibeSdk.getInstance()
        CryptoHelper.initialize(this);
        Util.INSTANCE.init(this, getString(R.string.app_time_zone), Locale.getDefault());
        VibeSdk.init(this);
        // Builds the graphs (applicationInjector) and injects this application
        super.onCreate();
        if (BuildConfig.DEBUG) {
            Timber.plant(new DebugTimberTree());
            Timber.plant(new FileLoggingTree(this));
        } else {
            Timber.plant(new ReleaseTimberTree());
        }
        Analytics.INSTANCE.init(this, FLAVOR, BuildConfig.BUILD_TYPE, getString(R.string.analytics_key),
                prefs.getShareUsageData());
        AppModeStatus.INSTANCE.init(prefs);
        TimestampHelper.INSTANCE.init(this);
        AppConfig.Companion.init(this);
        AccessibilityStateConfig.INSTANCE.init(prefs.getTurnOnAccessibilityMode(),
                prefs.getHasShowAccessibilityDialog());
        flavorApplication.onCreate(this);
        WorkManager.getInstance(this);
        registerActivityLifecycleCallbacks(activityLifeCycleCallback);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appStateHandler);
    }

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        SDKConfig sdkConfig = new SDKConfig();
        sdkConfig.setVersionCode(BuildConfig.VERSION_CODE);
        sdkConfig.setGoogleApiKey(getString(R.string.google_api_key));
        sdkConfig.setFlavor(FLAVOR);
        sdkConfig.setSha1Key(getString(R.string.app_sha1_key));
        sdkConfig.setAppPackageName(getPackageName());
        coreComponent = CoreInjector.Companion.initDaggerComponent(this, sdkConfig, PREFERENCE_NAME, this);
        // The feature graphs that nothing else builds
        OnBoarding.INSTANCE.init(coreComponent);
        Assistance.INSTANCE.init(coreComponent);
        Profile.INSTANCE.init(coreComponent);
        com.cyletec.map.dagger.Map.INSTANCE.init(coreComponent);
        JourneyPlanner.INSTANCE.init(this, REGION, FLAVOR, REGION_BOUNDS, getString(R.string.google_api_key), coreComponent);
        return DaggerAppComponent.builder().coreComponent(coreComponent).application(this).build();
    }

    @Override
    public CoreComponent provideCoreComponent() {
        return coreComponent;
    }

    /**
     * Builds the graphs anew (after a sign-out the core graph must not keep the old user's state)
     * and injects this application again.
     */
    @Override
    public void resetDagger() {
        ((AndroidInjector<MainApplication>) applicationInjector()).inject(this);
    }

    /** WorkManager starts on demand with the workers' factory. */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setWorkerFactory(WorkerModule_BindUpstreamWorkerFactoryFactory.create(new WorkerModule(), () -> provideCoreComponent().provideUpstreamClient()).get()).build();
    }
}
