package com.cyletec.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyletec.DisruptionsModule;
import com.cyletec.FeedModule;
import com.cyletec.IntentLauncher;
import com.cyletec.JourneyComponent;
import com.cyletec.ServiceFactory;
import com.cyletec.VibeController;
import com.cyletec.VibeLog;
import com.cyletec.VibeRepositoryProvider;
import com.cyletec.common.CommonModule;
import com.cyletec.common.state.MonitoringState;
import com.cyletec.SensingComponent;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Process-wide singleton holding the SDK modules. It is created once by init and read through
 * getInstance.
 */
public final class VibeSdkCore {

    private static volatile VibeSdkCore instance;
    private final DisruptionsModule configModule;
    private final VibeRepositoryProvider apiModule;
    private final CommonModule commonModule;
    private final FeedModule eventModule;
    private final JourneyComponent serviceModule;
    private final SettingsStore settings;
    private final SensingComponent stateModule;
    private final VibeController syncModule;
    private final Map<Class<? extends SubModule>, SubModule> subModules = new ConcurrentHashMap<>();
    private final ServiceFactory storageFactory;

    private VibeSdkCore(Context context, SettingsStore settings, ServiceFactory storageFactory, MonitoringState monitoringState) {
        this.settings = settings;
        this.storageFactory = storageFactory;

        // Init joda before other classes
        net.danlew.android.joda.JodaTimeAndroid.init(context);

        // Init log
        VibeLog.init(context);

        // Register a rx error handler
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(VibeSdkCore::handleUnhandledException);

        // Construction order matters, because each module takes earlier modules as constructor
        // arguments.
        commonModule = new CommonModule(context, settings, storageFactory);
        stateModule = new SensingComponent(context, monitoringState, settings, storageFactory, commonModule);
        apiModule = new VibeRepositoryProvider(commonModule, stateModule);
        syncModule = new VibeController(context, settings, commonModule, stateModule);
        serviceModule = new JourneyComponent(context, monitoringState, settings, storageFactory, commonModule, stateModule, syncModule, apiModule);
        eventModule = new FeedModule(context, storageFactory, commonModule, syncModule);
        configModule = new DisruptionsModule(commonModule);

        // Handle id rotation
        final IdentifierRotator synchronizer = new IdentifierRotator(
            commonModule.getAuthRepository(),
            commonModule.getSettings(),
            commonModule.getAppInfo(),
            commonModule.getBroadcastManager(),
            serviceModule.getUserState().getSession(),
            commonModule.getSyncManager(),
            monitoringState,
            stateModule.getUploadManager()
        );
        // Identifier rotation is driven by network sync success callbacks, through
        // SyncCompletionListener.
        final SyncCompletionListener listener = new SyncCompletionListener(synchronizer);
        commonModule.getNetworkListener().register(listener);
    }

    /**
     * Initializes the SDK
     * <p>
     * This method sends an ordered broadcast intent to the first sub module component found
     * and blocks the caller until that broadcast has completed. On the main thread it does not wait.
     *
     * @param settings - the default settings to apply
     */
    public static void init(Context context, final SettingsStore settings, final ServiceFactory storageFactory, final MonitoringState monitoringState) {
        // The second check under the class lock limits construction to one instance even when two
        // calls pass this check together.
        if (instance != null) {
            throw new IllegalStateException("Instance is already initiated, do not call twice");
        }

        synchronized (VibeSdkCore.class) {
            if (instance == null) {
                // The application context is passed so modules never hold a shorter-lived context.
                instance = new VibeSdkCore(context.getApplicationContext(), settings, storageFactory, monitoringState);
            }
        }

        // Allow sub modules to initialize by sending a broadcast intent
        final Context appContext = context.getApplicationContext();
        final IntentLauncher appInfo = getInstance().getCommonModule().getAppInfo();

        // Wait for initialization of sub modules
        final Intent intent = new Intent(SubModule.initAction);
        final CountDownLatch latch = new CountDownLatch(1);
        LatchReceiver receiver = new LatchReceiver(latch);

        // When no component matches, no broadcast is sent and init returns without waiting.
        List<ComponentName> cmps = appInfo.queryComponents(intent);

        // Only the first matching component receives the intent
        if (cmps.size() > 0) {
            intent.setComponent(cmps.get(0));
            appContext.sendOrderedBroadcast(intent, null /*No permission*/, receiver, null /*No scheduler*/,
                0 /* defaultResultCode */, null /* initialData*/, null /* initialExtras*/);

            intent.getComponent().getClassName();

            // The broadcast is delivered on the main thread, so waiting there would never end.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                try {
                    // Blocks until the ordered broadcast reaches LatchReceiver. An interrupt ends the
                    // wait early, and init returns normally.
                    latch.await();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * When t is a io.reactivex.exceptions.UndeliverableException, its cause is examined instead. I/O errors and interruptions are
     * dropped. NPE, IllegalArgumentException and IllegalStateException go to the current thread's
     * uncaught handler. Anything else is only logged.
     */
    private static void handleUnhandledException(Throwable t) throws Exception {

        if (t instanceof io.reactivex.exceptions.UndeliverableException) {
            t = t.getCause();
        }

        if (t instanceof IOException) {
            // I/O errors are ignored
            return;
        }

        if (t instanceof InterruptedException) {
            // interruptions are ignored
            return;
        }

        VibeLog.debug("j", "Unhandled exception received", t);

        if (t instanceof NullPointerException || t instanceof IllegalArgumentException) {
            // let it crash
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        } else if (t instanceof IllegalStateException) {
            // crash
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        } else {
            // whatever, log it
            VibeLog.error("j", "Undeliverable exception received, not sure what to do", t);
        }
    }

    /**
     * Throws until init has created the instance.
     */
    public static VibeSdkCore getInstance() {
        synchronized (VibeSdkCore.class) {
            if (instance == null) {
                throw new IllegalStateException("call init first");
            }
            return instance;
        }
    }

    public static boolean isInitialized() {
        synchronized (VibeSdkCore.class) {
            return instance != null;
        }
    }

    public CommonModule getCommonModule() {
        return commonModule;
    }

    @SuppressWarnings("unchecked")
    public <T extends SubModule> T getSubModule(Class<T> clz) {
        // Returns null for a class never registered. Lookup uses the exact runtime class passed to
        // registerSubModule.
        return (T) subModules.get(clz);
    }

    public void registerSubModule(SubModule subModule) {
        // A later registration of the same class replaces the earlier one.
        subModules.put(subModule.getClass(), subModule);
    }

    public JourneyComponent getServiceModule() {
        return serviceModule;
    }

    public DisruptionsModule getConfigModule() {
        return configModule;
    }

    public FeedModule getEventModule() {
        return eventModule;
    }

    public ServiceFactory getStorageFactory() {
        return storageFactory;
    }

    public VibeRepositoryProvider getApiModule() {
        return apiModule;
    }

    public SensingComponent getStateModule() {
        return stateModule;
    }

    public SettingsStore getSettings() {
        return settings;
    }

    public VibeController getSyncModule() {
        return syncModule;
    }
}
