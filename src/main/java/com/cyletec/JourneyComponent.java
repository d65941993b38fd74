package com.cyletec;

import androidx.annotation.NonNull;

import com.cyletec.common.CommonModule;
import com.cyletec.common.state.MonitoringState;
import com.cyletec.internal.SettingsStore;
import com.cyletec.vibe.Context;

/**
 * Builds the journey objects from the shared modules. Fields set in the constructor exist from the
 * start. The rest are created on first request, and the same instance is returned afterwards.
 */
public final class JourneyComponent {

    private final VibeController configProvider;
    private final SensingComponent locationSource;
    private final CommonModule commonModule;
    private final VibeRepositoryProvider vibeProvider;
    private final SettingsStore graphStore;
    private final JourneyNotificationManager journeyGraph;
    private final UserStateMonitor journeyFactory;
    private final MonitoringState appStateStore;
    private VibeStateTracker factRepository;
    private SessionHolder userState;
    private UserStateManager journeyStateUpdater;
    private Context vibeContext;
    private AssistanceStateHolder scheduler;
    private AssistanceStateManager vibeManager;

    public JourneyComponent(
            @NonNull android.content.Context context,
            @NonNull MonitoringState appStateStore,
            @NonNull SettingsStore graphStore,
            @NonNull ServiceFactory serviceFactory,
            @NonNull CommonModule commonModule,
            @NonNull SensingComponent locationSource,
            @NonNull VibeController configProvider,
            @NonNull VibeRepositoryProvider vibeProvider
    ) {
        this.appStateStore = appStateStore;
        this.graphStore = graphStore;
        this.commonModule = commonModule;
        this.locationSource = locationSource;
        this.configProvider = configProvider;
        this.vibeProvider = vibeProvider;

        // One instance is passed to both the intent monitor and the notification manager, so both
        // work on the same state.
        StateMetadataStore providerRemindersManager = new StateMetadataStore(serviceFactory);
        JourneyStateGraphStore stateGraphStore = new JourneyStateGraphStore(serviceFactory);

        JourneyIntentMonitor intentMonitor = new JourneyIntentMonitor(
                new IntentMonitorConfig(context.getResources()),
                providerRemindersManager,
                configProvider.getBookmarkRepository(),
                configProvider.getFactRepository(),
                configProvider.getTransitService(),
                locationSource.getLocationMonitor(),
                commonModule.createMetricsReporter()
        );
        this.journeyGraph = new JourneyNotificationManager(
                providerRemindersManager,
                intentMonitor,
                commonModule.getJobScheduler()
        );
        // provideScheduler runs here while scheduler is still null. It therefore creates the
        // AssistanceStateStore that provideVibeStateTracker later reuses.
        this.journeyFactory = new UserStateMonitor(
                locationSource.getLocationMonitor(),
                commonModule.getEventBus(),
                provideScheduler(),
                commonModule.getLifecycleNotifier(),
                commonModule.getSyncState(),
                stateGraphStore
        );
        // Registered during construction, so the factory for this worker name exists as soon as
        // the component does.
        commonModule.getJobScheduler()
                .registerFactory("com.cyletec.jobs.JourneyIntentFactSyncWorker",
                        new JourneyIntentsJob.JourneyIntentsJobFactory(configProvider.getFactRepository()));
    }

    @NonNull private AssistanceStateHolder provideScheduler() {
        if (scheduler == null) {
            scheduler = new AssistanceStateStore();
        }
        return scheduler;
    }

    /**
     * Through getUserState, the first call also creates the UserStateManager and the
     * VibeStateTracker it depends on.
     */
    @NonNull public Context getVibeContext() {
        if (vibeContext == null) {
            vibeContext = new VibeContext(
                    getUserState(),
                    locationSource.getLocationMonitor(),
                    vibeProvider.getWaypointRepository(),
                    commonModule.getSyncManager(),
                    appStateStore,
                    provideVibeStateTracker()
            );
        }
        return vibeContext;
    }

    /**
     * This VibeStateTracker is separate from configProvider.getFactRepository(); UserStateManager
     * receives both.
     */
    @NonNull public VibeStateTracker getFactRepository() {
        if (factRepository == null) {
            factRepository = new VibeStateTracker(
                    graphStore,
                    locationSource.getSensingManager(),
                    journeyFactory,
                    commonModule.getSyncManager(),
                    journeyGraph
            );
        }
        return factRepository;
    }

    @NonNull public SessionHolder getUserState() {
        if (userState == null) {
            userState = new AppLifecycleSubscriber(
                    provideJourneyStateUpdater(),
                    commonModule.getLifecycleNotifier()
            );
        }
        return userState;
    }

    /**
     * Reuses the AssistanceStateHolder that journeyFactory got in the constructor instead of
     * creating a second one.
     */
    @NonNull private AssistanceStateManager provideVibeStateTracker() {
        if (vibeManager == null) {
            vibeManager = new AssistanceStateManager(
                    commonModule.getLifecycleNotifier(),
                    configProvider.getBookmarkRepository(),
                    configProvider.getFactRepository(),
                    provideScheduler(),
                    commonModule.getEventBus(),
                    commonModule.getInvalidationTracker(),
                    graphStore
            );
        }
        return vibeManager;
    }

    @NonNull private UserStateManager provideJourneyStateUpdater() {
        if (journeyStateUpdater == null) {
            journeyStateUpdater = new UserStateManager(
                    commonModule.getSyncManager(),
                    getFactRepository(),
                    configProvider.getFactRepository(),
                    commonModule.getEventBus(),
                    commonModule.getSyncState()
            );
        }
        return journeyStateUpdater;
    }
}
