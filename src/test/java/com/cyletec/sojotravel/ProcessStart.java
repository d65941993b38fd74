package com.cyletec.sojotravel;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * What a new process has at its start, which Robolectric leaves out (a Robolectric plugin, named in
 * META-INF/services): each test's application is a new start, but the sandbox keeps lifecycle-process's
 * ProcessLifecycleOwner of the last test (its count of started screens and its observers) and the
 * app's record of it (MainApplication.inBackground), so both are set as a new process has them; and
 * Robolectric creates none of the content providers the manifest declares, so they are created when
 * the started application first observes the process lifecycle on its main thread (in its onCreate,
 * before any screen).
 */
public class ProcessStart implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        ReflectionHelpers.setField(owner, "mStartedCounter", 0);
        ReflectionHelpers.setField(owner, "mResumedCounter", 0);
        ReflectionHelpers.setField(owner, "mPauseSent", true);
        ReflectionHelpers.setField(owner, "mStopSent", true);
        ReflectionHelpers.setField(owner, "mRegistry", new LifecycleRegistry(owner) {
            private boolean providersCreated;

            @Override
            public void addObserver(LifecycleObserver observer) {
                if (!providersCreated && Looper.myLooper() == Looper.getMainLooper()) {
                    providersCreated = true;
                    createProviders();
                }
                super.addObserver(observer);
            }
        });
        MainApplication.inBackground = true;
    }

    private static void createProviders() {
        try {
            ProviderInfo[] providers = RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
