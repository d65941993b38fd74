package com.cyletec.sojotravel;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import ch.sbb.auth.standin.AndroidKeyStoreStandIn;
import com.cyletec.common.CommonModule;
import com.cyletec.googledirection.standin.MapsWebStandIn;
import com.cyletec.internal.VibeService;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.upstream.standin.BookingBackendStandIn;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

/**
 * Test host of the app's start (tests name it with @Config(application = ...)): before
 * MainApplication's own onCreate it gives the Robolectric host what a device has when the app
 * starts: the key store, the SDK backend (a stand-in) at the manifest's config url, and a VibeService
 * that bindService reaches (the client interface, and the worker interface for the worker action). The backend of the last start is {@link #backend};
 * its booking backend {@link #booking} and face verification service {@link #faceVerification} (stand-ins) are named by the settings.
 * Google's web API and the rokas transfer API are the maps stand-in {@link #maps}, named by their settings too.
 */
public class StartTestApplication extends MainApplication {

    static VibeBackendStandIn backend;

    public static BookingBackendStandIn booking;

    public static com.cyletec.drivinglicence.standin.FaceVerificationStandIn faceVerification;

    public static MapsWebStandIn maps;

    @Override
    public void onCreate() {
        // A process starts the SDK once; each test's application is a new start (an earlier test in
        // the same Robolectric sandbox may have left the SDK's singletons)
        try {
            java.lang.reflect.Field client = com.cyletec.vibe.VibeSdk.class.getDeclaredField("client");
            client.setAccessible(true);
            client.set(null, null);
            java.lang.reflect.Field core = com.cyletec.internal.VibeSdkCore.class.getDeclaredField("instance");
            core.setAccessible(true);
            core.set(null, null);
            java.lang.reflect.Field sjm = ch.sbb.sjm.sdk.android.SjmSdkImpl.class.getDeclaredField("instance");
            sjm.setAccessible(true);
            sjm.set(null, null);
            // the app's event bus: registrations of the last test's screens went with that start
            ((java.util.List<?>) ReflectionHelpers.getField(
                    com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter.INSTANCE, "registrations")).clear();
            // and their receivers, on the local broadcast manager of the last start's application
            ReflectionHelpers.setStaticField(androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance", null);
            // the app's Retrofit clients, which the first use takes from the SDK module of its start
            Object unset = ReflectionHelpers.getStaticField(Class.forName("kotlin.UNINITIALIZED_VALUE"), "INSTANCE");
            Object plain = ReflectionHelpers.getStaticField(com.cyletec.core.dagger.module.RetrofitClientProvider.class, "vibePlainClient$delegate");
            ReflectionHelpers.setField(plain, "initializer", (kotlin.jvm.functions.Function0<?>) () -> CommonModule.getInstance().providePlainOkHttpClient());
            ReflectionHelpers.setField(plain, "_value", unset);
            Object authenticated = ReflectionHelpers.getStaticField(com.cyletec.core.dagger.module.RetrofitClientProvider.class, "vibeAuthenticatedClient$delegate");
            ReflectionHelpers.setField(authenticated, "initializer", (kotlin.jvm.functions.Function0<?>) () -> CommonModule.getInstance().provideAuthenticatedOkHttpClient());
            ReflectionHelpers.setField(authenticated, "_value", unset);
            // WorkManager starts again on demand, with this start's configuration
            ReflectionHelpers.setStaticField(androidx.work.impl.WorkManagerImpl.class, "sDelegatedInstance", null);
            ReflectionHelpers.setStaticField(androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance", null);
            // the analytics trackers are set up again (Countly with this start's project url)
            ly.count.android.sdk.Countly.sharedInstance().halt();
            // the halted Countly cannot run its crash handler: the handler it replaced takes over again
            while (Thread.getDefaultUncaughtExceptionHandler() != null
                    && Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("ly.count.android.sdk.Countly$")) {
                Thread.setDefaultUncaughtExceptionHandler(ReflectionHelpers.getField(Thread.getDefaultUncaughtExceptionHandler(), "val$oldHandler"));
            }
            com.cyletec.analytics.Analytics.INSTANCE.setInitialized(false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AndroidKeyStoreStandIn.install();
        try {
            backend = VibeBackendStandIn.start();
            if (booking != null) {
                booking.stop();
            }
            booking = new BookingBackendStandIn();
            if (faceVerification != null) {
                faceVerification.stop();
            }
            faceVerification = new com.cyletec.drivinglicence.standin.FaceVerificationStandIn();
            if (maps != null) {
                maps.close();
            }
            // with the keys the app sends (its settings google_api_key and rokas_api_api_key)
            maps = new MapsWebStandIn(getString(R.string.google_api_key), getString(com.cyletec.rokas.R.string.rokas_api_api_key));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        VibeBackendStandIn.setting("booking_sbb_url_base", booking.url());
        VibeBackendStandIn.setting("mobility_info_sbb_url_base", booking.url());
        com.cyletec.drivinglicence.service.PxlApiService.setUrlSetting(faceVerification.url());
        VibeBackendStandIn.setting("google_api_url_base", maps.url());
        com.cyletec.rokas.dagger.ApiModule.urlSetting = maps.url();
        // the manifest's meta-data (Play services' version) with the config url
        android.content.pm.ApplicationInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName())
                .applicationInfo;
        Bundle metaData = info.metaData == null ? new Bundle() : info.metaData;
        metaData.putString(CommonModule.CONFIG_URL_KEY, backend.baseUrl());
        info.metaData = metaData;
        // The SDK service as the system would create it for the app's bindService
        VibeService service = new VibeService();
        ReflectionHelpers.callInstanceMethod(android.content.ContextWrapper.class, service, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(android.content.Context.class, getBaseContext()));
        service.onCreate();
        IBinder binder = service.onBind(new Intent(this, VibeService.class));
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, VibeService.class), binder);
        // and its worker interface for the SDK's workers, which bind it with the worker action
        Intent worker = new Intent(this, VibeService.class).setAction("com.cyletec.internal.BIND_WORKER");
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(worker,
                new ComponentName(this, VibeService.class), service.onBind(worker));
        super.onCreate();
    }
}
