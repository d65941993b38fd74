package com.cyletec.internal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.WorkManagerImpl;

import ch.sbb.sjm.sdk.android.SjmConfig;
import ch.sbb.sjm.sdk.android.SjmEnvironment;
import ch.sbb.sjm.sdk.android.SjmStrategy;
import ch.sbb.sjm.sdk.android.storage.PreferenceStore;
import ch.sbb.sjm.sdk.android.storage.SecretStoreFactory;
import com.cyletec.CryptoHelper;
import com.cyletec.common.CommonModule;
import ch.sbb.auth.standin.AndroidKeyStoreStandIn;
import com.cyletec.standin.VibeBackendStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Test helper: what the app's start does before VibeSdk.init (key store, CryptoHelper, WorkManager),
 * with the manifest's config url pointing at a started backend stand-in, and VibeService made
 * bindable in Robolectric (the service is created, its binder handed to bindService).
 */
public final class SdkTestStart {

    private SdkTestStart() {
    }

    /** Prepares the SDK's start against a new backend stand-in, which the caller closes. */
    public static VibeBackendStandIn prepare() throws IOException {
        AndroidKeyStoreStandIn.install();
        VibeBackendStandIn backend = VibeBackendStandIn.start();
        try { // an earlier test in the same Robolectric sandbox may have started the SDK against its own stand-in
            java.lang.reflect.Field client = com.cyletec.vibe.VibeSdk.class.getDeclaredField("client");
            client.setAccessible(true);
            client.set(null, null);
            java.lang.reflect.Field core = VibeSdkCore.class.getDeclaredField("instance");
            core.setAccessible(true);
            core.set(null, null);
            // and its receivers, registered on the local broadcast manager of an earlier application
            java.lang.reflect.Field broadcasts = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        CryptoHelper.initialize(app);
        // the keys are made in the background, and an earlier test in this sandbox has already let
        // CryptoHelper's wait for them go: the SDK's first encrypted writes would be lost
        await(() -> !CryptoHelper.encrypt(CryptoHelper.CREDENTIALS_ALIAS, "probe").isEmpty());
        // an earlier test in the same Robolectric sandbox set WorkManager up on its own application
        org.robolectric.util.ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        Bundle metaData = new Bundle();
        metaData.putString(CommonModule.CONFIG_URL_KEY, backend.baseUrl());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        // the app's start sets up the SJM SDK (as FlavorApplication does), whose config provider
        // answers the SDK service's reconfigure request
        new PreferenceStore(app, SecretStoreFactory.create(app, "ch.sbb.sjm.sdk.android.private.data.store")).getConfigStore()
                .setConfig(new SjmConfig(SjmEnvironment.PRODUCTION, SjmStrategy.MODE_7_24, app.getPackageName(), "sojotravel"));
        return backend;
    }

    /** Creates VibeService (which builds VibeSdkCore) and lets bindService reach it (client and worker interface). */
    public static void makeServiceBindable() {
        Application app = RuntimeEnvironment.getApplication();
        VibeService service = Robolectric.buildService(VibeService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, VibeService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VibeService.class), binder);
        // the workers bind it with the worker action, and get the worker interface
        Intent worker = new Intent(app, VibeService.class).setAction(VibeService.ACTION_WORKER);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(worker,
                new ComponentName(app, VibeService.class), service.onBind(worker));
    }

    /**
     * Runs the SDK's periodic job of this tag as the system runs it: WorkManager handed it to the
     * device's job scheduler, whose job service starts its work (SystemJobService does
     * WorkManagerImpl.startWork with the job's work spec id); waits until that run ended and answers
     * the work's state then (ENQUEUED again for its next period, CANCELLED when its worker gave up).
     */
    public static WorkInfo.State runScheduledJob(String tag) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<WorkInfo> works = WorkManager.getInstance(app).getWorkInfosByTag(tag).get();
        String id = null;
        for (android.app.job.JobInfo job : ((android.app.job.JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            String workSpecId = job.getExtras().getString("EXTRA_WORK_SPEC_ID");
            boolean periodic = job.getExtras().getBoolean("EXTRA_IS_PERIODIC", false);
            for (WorkInfo work : works) {
                if (periodic && work.getId().toString().equals(workSpecId) && work.getState() == WorkInfo.State.ENQUEUED) {
                    id = workSpecId;
                }
            }
        }
        org.junit.Assert.assertNotNull("no periodic job of " + tag + " is scheduled", id);
        String workSpecId = id;
        java.util.concurrent.CountDownLatch ran = new java.util.concurrent.CountDownLatch(1);
        ExecutionListener listener = (executed, reschedule) -> {
            if (executed.equals(workSpecId)) {
                ran.countDown();
            }
        };
        WorkManagerImpl.getInstance(app).getProcessor().addExecutionListener(listener);
        try {
            WorkManagerImpl.getInstance(app).startWork(workSpecId);
            await(() -> ran.getCount() == 0);
        } finally {
            WorkManagerImpl.getInstance(app).getProcessor().removeExecutionListener(listener);
        }
        return WorkManager.getInstance(app).getWorkInfoById(java.util.UUID.fromString(workSpecId)).get().getState();
    }

    /** Runs the main looper until the condition holds (60 s at most). */
    public static void await(java.util.function.BooleanSupplier condition) {
        await(condition, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    /**
     * Polls the condition until it holds, 60 s at most (past the SDK's own 30 s polls, such as the
     * user state monitor's): between polls the step runs (the main looper, say) and the test thread
     * sleeps 20 ms, so the app's threads get on.
     */
    public static void await(java.util.function.BooleanSupplier condition, Runnable step) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            step.run();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The device's location fix is at this place (the location manager's, which the fused location
     * requests get); the main looper runs.
     */
    public static Location at(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        return location;
    }

    /** Signs the phone number in through the SDK with the code the stand-in sent; answers the verification. */
    public static Result<String> signIn(VibeBackendStandIn backend, String phone) {
        com.cyletec.vibe.Auth auth = com.cyletec.vibe.VibeSdk.getInstance().getAuth();
        Result<Void> requested = new Result<>();
        auth.requestSmsVerificationCode(phone, requested);
        await(() -> requested.done);
        Result<String> verified = new Result<>();
        auth.verifySmsVerificationCode(phone, Integer.parseInt(backend.sentCode(phone)), verified);
        await(() -> verified.done);
        return verified;
    }

    /** Stores the body under the path in the backend stand-in (what it then answers there). */
    public static void put(VibeBackendStandIn backend, String path, String body) throws IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL(backend.baseUrl().replaceAll("/$", "") + path).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        try (java.io.OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        org.junit.Assert.assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    /** An SDK callback that records whether it ended and how. */
    public static final class Result<T> implements com.cyletec.model.api.ApiCallback<T> {
        public volatile boolean done;
        public volatile boolean ok;
        public volatile T value;

        @Override
        public void success(T result) {
            value = result;
            ok = true;
            done = true;
        }

        @Override
        public void error(com.cyletec.model.api.AxonError error) {
            done = true;
        }

        /** Waits (running the main looper) until the call ended. */
        public void await() {
            SdkTestStart.await(() -> done);
        }
    }
}
