package com.cyletec.sojotravel;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.impl.WorkManagerImpl;

import ch.sbb.auth.standin.AndroidKeyStoreStandIn;
import ch.sbb.sjm.sdk.android.SjmSdkImpl;
import com.cyletec.analytics.Analytics;
import com.cyletec.common.CommonModule;
import com.cyletec.core.dagger.module.RetrofitClientProvider;
import com.cyletec.drivinglicence.service.PxlApiService;
import com.cyletec.drivinglicence.standin.FaceVerificationStandIn;
import com.cyletec.googledirection.standin.MapsWebStandIn;
import com.cyletec.internal.VibeSdkCore;
import com.cyletec.internal.VibeService;
import com.cyletec.rokas.dagger.ApiModule;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.upstream.standin.BookingBackendStandIn;
import com.cyletec.vibe.VibeSdk;

import kotlin.jvm.functions.Function0;
import ly.count.android.sdk.Countly;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Test host of the app's start (tests name it with @Config(application = ...)): before
 * MainApplication's own onCreate it gives the Robolectric host what a device has when the app
 * starts: the key store, the SDK backend (a stand-in) at the manifest's config url, and a
 * VibeService that bindService reaches (the client interface, and the worker interface for the
 * worker action).
 * The backend of the last start is {@link #backend}; its booking backend {@link #booking} and face
 * verification service {@link #faceVerification} (stand-ins) are named by the settings.
 * Google's web API and the rokas transfer API are the maps stand-in {@link #maps}, named by their
 * settings too.
 */
public class StartTestApplication extends MainApplication {

    static VibeBackendStandIn backend;

    public static BookingBackendStandIn booking;

    public static FaceVerificationStandIn faceVerification;

    public static MapsWebStandIn maps;

    @Override
    public void onCreate() {
        // A process starts the SDK once; each test's application is a new start (an earlier test in
        // the same Robolectric sandbox may have left the SDK's singletons)
        try {
            Field client = VibeSdk.class.getDeclaredField("client");
            client.setAccessible(true);
            client.set(null, null);
            Field core = VibeSdkCore.class.getDeclaredField("instance");
            core.setAccessible(true);
            core.set(null, null);
            Field sjm = SjmSdkImpl.class.getDeclaredField("instance");
            sjm.setAccessible(true);
            sjm.set(null, null);
            // the local broadcast manager of the last start's application (its receivers went with that start)
            ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
            // the app's Retrofit clients, which the first use takes from the SDK module of its
            // start
            Object unset = ReflectionHelpers.getStaticField(Class.forName("kotlin.UNINITIALIZED_VALUE"), "INSTANCE");
            Object plain = ReflectionHelpers.getStaticField(RetrofitClientProvider.class, "vibePlainClient$delegate");
            ReflectionHelpers.setField(plain, "initializer",
                    (Function0<?>) () -> CommonModule.getInstance().providePlainOkHttpClient());
            ReflectionHelpers.setField(plain, "_value", unset);
            Object authenticated = ReflectionHelpers.getStaticField(RetrofitClientProvider.class,
                    "vibeAuthenticatedClient$delegate");
            ReflectionHelpers.setField(authenticated, "initializer",
                    (Function0<?>) () -> CommonModule.getInstance().provideAuthenticatedOkHttpClient());
            ReflectionHelpers.setField(authenticated, "_value", unset);
            // WorkManager starts again on demand, with this start's configuration
            ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
            ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
            // the analytics trackers are set up again (Countly with this start's project url)
            Countly.sharedInstance().halt();
            // the halted Countly cannot run its crash handler: the handler it replaced takes over
            // again
            while (Thread.getDefaultUncaughtExceptionHandler() != null
                    && Thread.getDefaultUncaughtExceptionHandler().getClass().getName()
                            .startsWith("ly.count.android.sdk.Countly$")) {
                Thread.setDefaultUncaughtExceptionHandler(
                        ReflectionHelpers.getField(Thread.getDefaultUncaughtExceptionHandler(), "val$oldHandler"));
            }
            Analytics.INSTANCE.setInitialized(false);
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
            faceVerification = new FaceVerificationStandIn();
            if (maps != null) {
                maps.close();
            }
            // with the keys the app sends (its settings google_api_key and rokas_api_api_key)
            maps = new MapsWebStandIn(getString(R.string.google_api_key),
                    getString(com.cyletec.rokas.R.string.rokas_api_api_key));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        VibeBackendStandIn.setting("booking_sbb_url_base", booking.url());
        VibeBackendStandIn.setting("mobility_info_sbb_url_base", booking.url());
        PxlApiService.setUrlSetting(faceVerification.url());
        VibeBackendStandIn.setting("google_api_url_base", maps.url());
        ApiModule.urlSetting = maps.url();
        // the manifest's meta-data (Play services' version) with the config url
        ApplicationInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName())
                .applicationInfo;
        Bundle metaData = info.metaData == null ? new Bundle() : info.metaData;
        metaData.putString(CommonModule.CONFIG_URL_KEY, backend.baseUrl());
        info.metaData = metaData;
        // The SDK service as the system would create it for the app's bindService
        VibeService service = new VibeService();
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, service, "attachBaseContext",
                ClassParameter.from(Context.class, getBaseContext()));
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
