/*
 * Builds and holds the journey feature's objects from shared modules and controllers. The
 * constructor builds the stores, intent monitor, notification manager and user state monitor at
 * once, and registers a job factory with the job scheduler. The remaining objects are built on
 * first request and kept in non-final fields. getVibeContext starts a chain: getUserState, then
 * provideUserStateManager, then getVibeStateTracker. The tracker uses userStateMonitor and
 * notificationManager, which the constructor has already set. Every assistance consumer gets the
 * one holder from provideAssistanceStateHolder.
 */
package com.cyletec;

import androidx.annotation.NonNull;

import com.cyletec.common.CommonModule;
import com.cyletec.common.state.MonitoringState;
import com.cyletec.internal.SettingsStore;
import com.cyletec.vibe.Context;

public final class JourneyComponent {

    private final VibeController vibeController;
    private final SensingComponent sensingComponent;
    private final CommonModule commonModule;
    private final VibeRepositoryProvider vibeProvider;
    private final SettingsStore settingsStore;
    private final JourneyNotificationManager notificationManager;
    private final UserStateMonitor userStateMonitor;
    private final MonitoringState monitoringState;
    /**
     * The fields from here down stay null until their getter or provider first runs. That call
     * stores the instance, and later calls return the same one.
     */
    private VibeStateTracker vibeStateTracker;
    private SessionHolder userState;
    private UserStateManager userStateManager;
    private Context vibeContext;
    private AssistanceStateHolder assistanceStateHolder;
    private AssistanceStateManager assistanceStateManager;

    public JourneyComponent(
            @NonNull android.content.Context context,
            @NonNull MonitoringState monitoringState,
            @NonNull SettingsStore settingsStore,
            @NonNull ServiceFactory serviceFactory,
            @NonNull CommonModule commonModule,
            @NonNull SensingComponent sensingComponent,
            @NonNull VibeController vibeController,
            @NonNull VibeRepositoryProvider vibeProvider
    ) {
        this.monitoringState = monitoringState;
        this.settingsStore = settingsStore;
        this.commonModule = commonModule;
        this.sensingComponent = sensingComponent;
        this.vibeController = vibeController;
        this.vibeProvider = vibeProvider;

        // The intent monitor and the notification manager share this one instance. It is not kept
        // as a field.
        StateMetadataStore stateMetadataStore = new StateMetadataStore(serviceFactory);
        // Only userStateMonitor below receives this store.
        JourneyStateGraphStore stateGraphStore = new JourneyStateGraphStore(serviceFactory);

        // IntentMonitorConfig reads from the Android context's resources. The repositories and
        // transit service come from vibeController, the location monitor from the sensing
        // component, and the metrics reporter from commonModule.createMetricsReporter().
        JourneyIntentMonitor intentMonitor = new JourneyIntentMonitor(
                new IntentMonitorConfig(context.getResources()),
                stateMetadataStore,
                vibeController.getBookmarkRepository(),
                vibeController.getFactRepository(),
                vibeController.getTransitService(),
                sensingComponent.getLocationMonitor(),
                commonModule.createMetricsReporter()
        );
        // This field must be set before getVibeStateTracker runs, because the tracker is built
        // with it.
        this.notificationManager = new JourneyNotificationManager(
                stateMetadataStore,
                intentMonitor,
                commonModule.getJobScheduler()
        );
        // provideAssistanceStateHolder runs here while assistanceStateHolder is still null. It therefore creates the
        // AssistanceStateStore that provideAssistanceStateManager later reuses.
        this.userStateMonitor = new UserStateMonitor(
                sensingComponent.getLocationMonitor(),
                commonModule.getEventBus(),
                provideAssistanceStateHolder(),
                commonModule.getLifecycleNotifier(),
                commonModule.getSyncState(),
                stateGraphStore
        );
        // The factory is registered under the fully qualified worker name and built with
        // vibeController.getFactRepository(), as the intent monitor is.
        commonModule.getJobScheduler()
                .registerFactory("com.cyletec.jobs.JourneyIntentFactSyncWorker",
                        new JourneyIntentsJob.JourneyIntentsJobFactory(vibeController.getFactRepository()));
    }

    /**
     * Creates an AssistanceStateStore on the first call and returns that same object on every
     * later call. This is how userStateMonitor and AssistanceStateManager come to share one
     * holder.
     */
    @NonNull private AssistanceStateHolder provideAssistanceStateHolder() {
        if (assistanceStateHolder == null) {
            assistanceStateHolder = new AssistanceStateStore();
        }
        return assistanceStateHolder;
    }

    /**
     * The first call builds the user state chain and the assistance manager around the existing
     * holder. Later calls return the cached VibeContext. The return type is the vibe package's
     * Context, not the Android one.
     */
    @NonNull public Context getVibeContext() {
        if (vibeContext == null) {
            vibeContext = new VibeContext(
                    getUserState(),
                    sensingComponent.getLocationMonitor(),
                    vibeProvider.getWaypointRepository(),
                    commonModule.getSyncManager(),
                    monitoringState,
                    provideAssistanceStateManager()
            );
        }
        return vibeContext;
    }

    /**
     * This VibeStateTracker is separate from vibeController.getFactRepository(); UserStateManager
     * receives both.
     */
    @NonNull public VibeStateTracker getVibeStateTracker() {
        // This relies on userStateMonitor and notificationManager, which are final and set in the
        // constructor, so any call after construction passes non-null values.
        if (vibeStateTracker == null) {
            vibeStateTracker = new VibeStateTracker(
                    settingsStore,
                    sensingComponent.getSensingManager(),
                    userStateMonitor,
                    commonModule.getSyncManager(),
                    notificationManager
            );
        }
        return vibeStateTracker;
    }

    /**
     * Wraps the UserStateManager in an AppLifecycleSubscriber tied to the lifecycle notifier.
     * getVibeContext passes on the SessionHolder this returns.
     */
    @NonNull public SessionHolder getUserState() {
        if (userState == null) {
            userState = new AppLifecycleSubscriber(
                    provideUserStateManager(),
                    commonModule.getLifecycleNotifier()
            );
        }
        return userState;
    }

    /**
     * Reuses the AssistanceStateHolder that userStateMonitor got in the constructor instead of
     * creating a second one.
     */
    @NonNull private AssistanceStateManager provideAssistanceStateManager() {
        if (assistanceStateManager == null) {
            // The settingsStore here is the one passed to the constructor, and the
            // VibeStateTracker receives the same one.
            assistanceStateManager = new AssistanceStateManager(
                    commonModule.getLifecycleNotifier(),
                    vibeController.getBookmarkRepository(),
                    vibeController.getFactRepository(),
                    provideAssistanceStateHolder(),
                    commonModule.getEventBus(),
                    commonModule.getInvalidationTracker(),
                    settingsStore
            );
        }
        return assistanceStateManager;
    }

    /**
     * Calls getVibeStateTracker on the first call, so the tracker stored here is the one the
     * public getter returns.
     */
    @NonNull private UserStateManager provideUserStateManager() {
        if (userStateManager == null) {
            userStateManager = new UserStateManager(
                    commonModule.getSyncManager(),
                    getVibeStateTracker(),
                    vibeController.getFactRepository(),
                    commonModule.getEventBus(),
                    commonModule.getSyncState()
            );
        }
        return userStateManager;
    }
}
