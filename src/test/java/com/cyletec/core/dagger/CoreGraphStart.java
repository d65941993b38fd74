package com.cyletec.core.dagger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;


import com.cyletec.Util;
import com.cyletec.common.CommonModule;
import com.cyletec.core.dagger.module.RetrofitClientProvider;
import com.cyletec.core.common.SDKConfig;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.vibe.VibeSdk;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import io.reactivex.Completable;
import io.reactivex.observers.TestObserver;

/**
 * Test helper: what the app's start does before and while it builds the core graph (the SDK against
 * the backend stand-in, Util, then CoreInjector.initDaggerComponent with the start's SDKConfig and
 * preference name). The app delegate counts the Dagger resets it is asked for. Close it after the test.
 */
public final class CoreGraphStart implements AutoCloseable {
    public final AtomicInteger resets = new AtomicInteger();
    public final VibeBackendStandIn backend;
    public final CoreComponent component;

    public CoreGraphStart() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        backend = SdkTestStart.prepare();
        SdkTestStart.makeServiceBindable();
        Util.INSTANCE.init(app, "Europe/Zurich", Locale.getDefault());
        VibeSdk.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        // RetrofitClientProvider takes the SDK's plain and authenticated clients once per process;
        // an earlier test in the same sandbox started the SDK against its own stand-in
        useClient("vibePlainClient$delegate", CommonModule.getInstance().providePlainOkHttpClient());
        useClient("vibeAuthenticatedClient$delegate", CommonModule.getInstance().provideAuthenticatedOkHttpClient());
        SDKConfig sdkConfig = new SDKConfig();
        sdkConfig.setVersionCode(1);
        sdkConfig.setGoogleApiKey("google-api-key");
        sdkConfig.setFlavor("switzerland");
        sdkConfig.setSha1Key("sha1");
        sdkConfig.setAppPackageName(app.getPackageName());
        component = CoreInjector.Companion.initDaggerComponent(app, sdkConfig, "sojotravel", resets::incrementAndGet);
    }

    private static void useClient(String lazyField, Object client) {
        try {
            Field field = RetrofitClientProvider.class.getDeclaredField(lazyField);
            field.setAccessible(true);
            Object lazy = field.get(null);
            Field value = lazy.getClass().getDeclaredField("_value");
            value.setAccessible(true);
            value.set(lazy, client);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
        backend.close();
    }

    /** The error the Completable ended with, null when it completed (the main looper runs meanwhile). */
    public static Throwable await(Completable completable) throws InterruptedException {
        TestObserver<Void> observer = completable.test();
        waitFor(() -> observer.isTerminated() ? Boolean.TRUE : null);
        return observer.errorCount() == 0 ? null : observer.errors().get(0);
    }

    /** Waits (running the main looper) until value gives non-null. */
    public static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            Thread.sleep(5);
        }
        throw new AssertionError("timed out");
    }
}
