package com.cyletec.core.dagger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import ch.sbb.auth.standin.AndroidKeyStoreStandIn;

import com.cyletec.CryptoHelper;
import com.cyletec.Util;
import com.cyletec.common.CommonModule;
import com.cyletec.core.common.SDKConfig;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.vibe.VibeSdk;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test helper: what the app's start does before and while it builds the core graph (the SDK against
 * the backend stand-in, Util, then CoreInjector.initDaggerComponent with the start's SDKConfig and
 * preference name). The app delegate counts the Dagger resets it is asked for.
 */
public final class CoreGraphStart {
    public final AtomicInteger resets = new AtomicInteger();
    public final VibeBackendStandIn backend;
    public final CoreComponent component;

    /**
     * The SDK is initialised once per process (VibeSdk keeps its first client), so the tests of one
     * sandbox share one backend stand-in, started by the first of them.
     */
    private static VibeBackendStandIn sharedBackend;

    public CoreGraphStart() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        synchronized (CoreGraphStart.class) {
            if (sharedBackend == null) {
                sharedBackend = SdkTestStart.prepare();
            } else {
                // what prepare does for each new application, with the running backend
                AndroidKeyStoreStandIn.install();
                CryptoHelper.initialize(app);
                Bundle metaData = new Bundle();
                metaData.putString(CommonModule.CONFIG_URL_KEY, sharedBackend.baseUrl());
                shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                        .applicationInfo.metaData = metaData;
            }
            backend = sharedBackend;
        }
        SdkTestStart.makeServiceBindable();
        Util.INSTANCE.init(app, "Europe/Zurich", Locale.getDefault());
        VibeSdk.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        SDKConfig sdkConfig = new SDKConfig();
        sdkConfig.setVersionCode(1);
        sdkConfig.setGoogleApiKey("google-api-key");
        sdkConfig.setFlavor("switzerland");
        sdkConfig.setSha1Key("sha1");
        sdkConfig.setAppPackageName(app.getPackageName());
        component = CoreInjector.Companion.initDaggerComponent(app, sdkConfig, "sojotravel", resets::incrementAndGet);
    }
}
