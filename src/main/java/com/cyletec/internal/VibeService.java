package com.cyletec.internal;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.cyletec.BroadcastSender;
import com.cyletec.CacheStore;
import com.cyletec.ServiceFactory;
import com.cyletec.VibeLog;
import com.cyletec.common.CommonModule;
import com.cyletec.common.jobs.JobResult;
import com.cyletec.common.state.MonitoringState;
import com.cyletec.R;
import com.cyletec.model.api.VibeState;
import com.cyletec.utils.SharedConst;
import com.cyletec.utils.impls.android.NotificationBuilder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The bound service that owns VibeSdkCore. Clients bind it with {@link #bind(Context, ServiceConnection)}
 * (the SDK client) or {@link #bind(Context)} (workers, with the action {@link #ACTION_WORKER}). Once it
 * has built the core, it asks the app's config provider for its settings (ConfigFetcher).
 */
public class VibeService extends Service {

    private static final String TAG = VibeService.class.getSimpleName();

    /** Action of the intent that binds the worker interface instead of the client interface. */
    static final String ACTION_WORKER = "com.cyletec.internal.BIND_WORKER";

    /** Start intent extra of {@link #start(Context, Bundle, boolean)}: the service goes to the foreground. */
    private static final String EXTRA_FOREGROUND = "com.cyletec.internal.FOREGROUND";

    private static final int FOREGROUND_NOTIFICATION_ID = 1;

    private final List<VibeServiceCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Binds the client interface; the connection receives a {@link VibeServiceBinding}.
     */
    public static void bind(Context context, ServiceConnection connection) {
        context.bindService(new Intent(context, VibeService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Binds the worker interface. The binding is released once it has been handed on, or when the
     * Single is disposed before; the work runs in VibeSdkCore, and the client binding of VibeSdk.init
     * keeps the service.
     */
    public static Single<VibeWorkerBinding> bind(Context context) {
        return Single.create(emitter -> {
            final ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    emitter.onSuccess(VibeWorkerBinding.VibeWorkerBindingStub.asInterface(service));
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    emitter.tryOnError(new IllegalStateException("VibeService disconnected"));
                }
            };
            final Intent intent = new Intent(context, VibeService.class).setAction(ACTION_WORKER);
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                emitter.tryOnError(new IllegalStateException("Unable to bind VibeService"));
                return;
            }
            emitter.setCancellable(() -> context.unbindService(connection));
        });
    }

    /**
     * Starts the service, e.g. after boot; in the foreground when asked for.
     *
     * @param extras     extras handed to the service's start intent, may be null
     * @param foreground whether the service is started as a foreground service
     */
    public static void start(Context context, Bundle extras, boolean foreground) {
        final Intent intent = new Intent(context, VibeService.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (foreground) {
            intent.putExtra(EXTRA_FOREGROUND, true);
            ContextCompat.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!VibeSdkCore.isInitialized()) {
            final ServiceFactory storageFactory = new CacheStore(this);
            final SettingsStore settings = new SettingsStore(this, storageFactory);
            final MonitoringState monitoringState = new SdkMonitoringState(this, settings);
            VibeSdkCore.init(this, settings, storageFactory, monitoringState);
            // the app's config provider (its RECONFIGURE receiver) sets the api key and the monitoring strategy
            new ConfigFetcher(settings, new BroadcastSender(this, getPackageManager())).reconfigure(this)
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> { }, error -> VibeLog.error(TAG, "Unable to reconfigure", error));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a start through startForegroundService must be answered with startForeground, on the watchdog channel
        if (intent != null && intent.getBooleanExtra(EXTRA_FOREGROUND, false)) {
            startForeground(FOREGROUND_NOTIFICATION_ID, new NotificationBuilder(NotificationManagerCompat.from(this), this)
                    .setIdChannel(SharedConst.INSTANCE.getWATCHDOG_NOTIFICATION_CHANNEL_ID())
                    .setNameChannel(getString(R.string.cyletec_notification_channel_name))
                    .setTitle(getString(R.string.cyletec_notification_idle_title))
                    .setContent(getString(R.string.cyletec_notification_idle_text))
                    .setCancellable(false)
                    .build());
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (ACTION_WORKER.equals(intent.getAction())) {
            return workerBinding;
        }
        return serviceBinding;
    }

    private static CommonModule common() {
        return VibeSdkCore.getInstance().getCommonModule();
    }

    private final VibeServiceBinding.VibeServiceBindingStub serviceBinding = new VibeServiceBinding.VibeServiceBindingStub() {
        @Override
        public void registerCallback(VibeServiceCallback callback) throws RemoteException {
            if (callback == null) {
                return;
            }
            callbacks.add(callback);
            // The core is built in onCreate, so the client may read its modules at once.
            callback.onConnected();
        }

        @Override
        public void disconnect() {
            callbacks.clear();
        }

        @Override
        public VibeState getState() {
            return common().getAppState().getState();
        }

        @Override
        public void setListening(boolean listening) {
            if (listening && !common().getSettings().hasCredentials()) {
                throw new IllegalStateException("The SDK is not registered");
            }
            VibeSdkCore.getInstance().getSettings().setActive(listening);
            // the SDK's lifecycle events of pause() and resume(): sensing stops and starts on them
            common().getEventBus().publishByName(listening ? com.cyletec.model.api.SdkEvent.RESUME : com.cyletec.model.api.SdkEvent.PAUSE);
        }

        @Override
        public String getVid() {
            return common().getSettings().getDeviceVid();
        }

        @Override
        public String getClientId() {
            return common().getClientSession().getClientId();
        }

        @Override
        public String getProjectUrl(String projectName) {
            return common().getClientSession().observeSetting(projectName).blockingGet();
        }

        @Override
        public boolean isContextProcessingEnabled() {
            return common().getDeviceConfig().getSnapshot().isEnableContextProcessing();
        }

        @Override
        public void setContextProcessingEnabled(boolean enabled) {
            common().getDeviceConfig().edit().setNotificationsEnabled(enabled).build()
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> { }, error -> VibeLog.error(TAG, "Unable to store context processing", error));
        }
    };

    private final VibeWorkerBinding.VibeWorkerBindingStub workerBinding = new VibeWorkerBinding.VibeWorkerBindingStub() {
        @Override
        public void startWork(List<String> tags, Bundle extras, VibeWorkerCallback callback) {
            common().getJobScheduler().runJobs(tags, extras)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            success -> complete(callback, success ? JobResult.SUCCESS : JobResult.FAILURE),
                            error -> complete(callback, JobResult.failure(error)));
        }
    };

    private static void complete(VibeWorkerCallback callback, JobResult result) {
        if (callback == null) {
            return;
        }
        try {
            callback.onJobComplete(result);
        } catch (RemoteException e) {
            VibeLog.error(TAG, "Worker callback failed", e);
        }
    }
}
