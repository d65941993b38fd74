/*
 * Assembles the sensing subsystem in one constructor. It first prepares an SQLCipher-encrypted
 * Room database, exporting or encrypting any older database file before opening it. It then builds
 * an unauthenticated Retrofit API, sensor sources, repositories and a list of session controllers,
 * and wires them into an upload runner and a sensing manager. Login and logout local broadcasts
 * drive the runtime side: login starts an upload run, while logout stops sensing, refreshes
 * configuration and wipes the tables. Finally it registers job factories with the shared
 * scheduler. The construction order matters, since each object needs the database or the objects
 * built before it.
 */
package com.cyletec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorManager;

import com.cyletec.common.CommonModule;
import com.cyletec.common.jobs.JobScheduler;
import com.cyletec.common.persistence.room.RoomTransactionRunner;
import com.cyletec.common.state.MonitoringState;
import com.cyletec.internal.SettingsStore;
import com.cyletec.sensing.location.BeaconScanner;
import com.cyletec.sensing.location.GeofenceManager;
import com.cyletec.sensing.location.TransitNodeCache;
import com.cyletec.sensing.location.TransitNodeSensor;
import com.cyletec.sensing.monitoring.motion.ActivityRecognitionMonitor;
import com.cyletec.sensing.monitoring.motion.PedometerMonitor;
import com.cyletec.sensing.persistence.room.SensingDatabase;
import com.cyletec.sensing.source.location.receiver.LocationUpdateBroadcastReceiver;
import com.google.android.gms.location.LocationServices;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class SensingComponent {

    /**
     * Holds the ConfigRepository built below, exposed only through its VibeDataSource type.
     */
    private final VibeDataSource sensingManager;
    private final AccelerometerSource sensorSource;
    private final PressureSensor motionSource;
    private final com.cyletec.sensing.location.LocationSensor locationMonitor;
    private final SensingDatabase database;
    private final TransitNodeCache locationRepository;
    /**
     * One SensingManager instance, handed out by two getters under different interface types.
     */
    private final SensingManager orchestrator;
    private final LockedTaskRunner uploadManager;
    /**
     * Collects the subscriptions started by the login and logout handlers in the broadcast
     * receiver.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public SensingComponent(final Context context,
                            final MonitoringState state,
                            final SettingsStore settingsStore,
                            final ServiceFactory serviceFactoryProvider,
                            final CommonModule commonModule) {

        final androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager = commonModule.getBroadcastManager();

        final SdkEventDispatcher eventBus = commonModule.getEventBus();

        // The current database lives in the no-backup directory, which Android excludes from
        // automatic backup.
        File encryptedDbFile = new File(context.getNoBackupFilesDir(), "cyletec_sensing.db");
        // Location of the older database, in the app's standard databases directory.
        File oldDbFile = context.getDatabasePath("cyletec_sensing.db");

        // There are three cases. If the old file exists, an encrypted copy is exported (only when
        // no new file exists yet) and the old file is removed. If only the new file exists but is
        // still plain, it is encrypted in place. Otherwise nothing is done.
        if (oldDbFile.exists()) {
            if (!encryptedDbFile.exists()) {
                encryptedDbFile.getAbsolutePath();
                SqlCipherMigrator.exportEncrypted(
                        context, oldDbFile, encryptedDbFile, settingsStore.getOrCreateDatabasePassword());
            }

            // If immediate deletion fails, deletion is scheduled for when the JVM exits.
            if (!oldDbFile.delete()) {
                oldDbFile.deleteOnExit();
            }
        } else if (encryptedDbFile.exists() && !SqlCipherMigrator.isEncrypted(context, encryptedDbFile)) {
            SqlCipherMigrator.migrateToEncrypted(
                    context, encryptedDbFile, settingsStore.getOrCreateDatabasePassword());
        }

        // The key comes from the same stored password used for the migration above, so the
        // migrated file opens with it; the password is created on first use.
        final byte[] passphrase =
                net.sqlcipher.database.SQLiteDatabase.getBytes(
                        settingsStore.getOrCreateDatabasePassword().toCharArray());
        final net.sqlcipher.database.SupportFactory factory =
                new net.sqlcipher.database.SupportFactory(
                        passphrase, new CorruptDatabaseHook(encryptedDbFile));

        // Explicit migrations are tried first. When Room finds no migration path,
        // fallbackToDestructiveMigration recreates the schema and drops the existing data.
        database =
                androidx.room.Room.databaseBuilder(context, SensingDatabase.class, encryptedDbFile.getAbsolutePath())
                        .addMigrations(Migrations.getMigrations())
                        .fallbackToDestructiveMigration()
                        .openHelperFactory(factory)
                        .build();
        // Built right after the database because it needs two of its DAOs.
        locationRepository = new TransitNodeCache(database.getSensingTrekDao(), database.getUploadDao());

        // The builder comes from the common module and gets only RequestInterceptor, not the
        // authenticated service path used for the feed API.
        final OkHttpClient.Builder httpClientBuilderWithoutAuth = commonModule.createClientBuilder();

        httpClientBuilderWithoutAuth.addInterceptor(new RequestInterceptor());

        // The RxJava2 adapter is created with Schedulers.io, so API calls subscribe on the IO
        // scheduler unless told otherwise.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://sensing_url_base")
                .client(httpClientBuilderWithoutAuth.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(io.reactivex.schedulers.Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        final SensorApi sensorApi = retrofit.create(SensorApi.class);
        final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A single SensorMonitor is shared by the pressure, pressure-sample, accelerometer and
        // activity recognition sources below.
        final SensorMonitor baseMonitor = new SensorMonitor(sensorManager);
        motionSource = new PressureSensor(baseMonitor);
        final PressureSampleSource pressureSampleSource = new PressureSampleSource(baseMonitor);
        sensorSource = new AccelerometerSource(baseMonitor);

        final ActivityRecognitionSensor activityRecognitionSensor = new ActivityRecognitionSensor(
                baseMonitor,
                commonModule.getAppState());

        // Location updates go to the fused provider through a pending intent targeting
        // LocationUpdateBroadcastReceiver.
        final LocationSensor locationSensor = new LocationSensor(
                LocationServices.getFusedLocationProviderClient(context),
                LocationUpdateBroadcastReceiver.createPendingIntent(context),
                settingsStore.getMonitoringStrategy(),
                commonModule.getAppState());

        // One transaction runner is shared by every repository and controller that needs
        // transactional writes.
        final RoomTransactionRunner roomTransactionRunner = new RoomTransactionRunner(database);
        final EventRepository eventRepository =
                new EventRepository(
                        database.getEventDao(),
                        database.getLocationDao(),
                        roomTransactionRunner);
        final GeofenceChecker geofencesRepository = new GeofenceChecker(
                sensorApi,
                database.getStateDao(),
                roomTransactionRunner);
        final PlaceRepository placeRepository = new PlaceRepository(
                sensorApi,
                database.getUploadDao(),
                database.getDeviceDao(),
                roomTransactionRunner);

        final WaypointWriter waypointWriter = new WaypointWriter(
                database.getHistoryDao(),
                roomTransactionRunner);

        // Must be built after the geofence and place repositories, which it takes as arguments.
        sensingManager = new ConfigRepository(
                context,
                serviceFactoryProvider,
                sensorApi,
                geofencesRepository,
                placeRepository);

        final BeaconScanner beaconScanner = new BeaconScanner(
                sensingManager);

        final GeofenceManager geofenceManager =
                new GeofenceManager(database.getSessionDao());

        // The same list instance goes to both LockedTaskRunner and SensingManager, so it must be
        // filled before either is constructed.
        final List<SessionController> monitors = new ArrayList<>();

        // This is the LocationSensor class from the sensing.location package. It wraps the
        // same-named class from this package that was built above.
        locationMonitor = new com.cyletec.sensing.location.LocationSensor(
                context,
                settingsStore.getMonitoringStrategy(),
                locationSensor,
                geofenceManager,
                commonModule.getLifecycleNotifier(),
                commonModule.getSyncManager(),
                geofencesRepository,
                sensingManager,
                eventBus,
                commonModule.getBroadcastManager());

        // Depends on locationMonitor, so it has to come after it.
        final TransitNodeSensor transitNodeSensor = new TransitNodeSensor(
                locationMonitor,
                geofenceManager,
                placeRepository,
                locationRepository,
                sensingManager);

        // Nearly every controller added here shares the same MonitorStateDao.
        monitors.add(new BatterySensor(database.getActivityRecordDao(), database.getMonitorStateDao()));
        monitors.add(new BeaconSensor(
                beaconScanner,
                database.getSensorDao(),
                database.getApplicationEventDao(),
                roomTransactionRunner,
                broadcastManager,
                database.getMonitorStateDao()));
        monitors.add(new LoggingModule(database.getMonitorStateDao(), database.getMonitorDao()));
        monitors.add(
                new LocationRecorder(
                        locationSensor,
                        database.getTrackDao(),
                        geofencesRepository,
                        database.getMonitorStateDao()));
        monitors.add(new ActivityRecognitionMonitor(
                context,
                database.getActivityRecordDaoImpl(),
                database.getMonitorStateDao(),
                commonModule.getAppState()));
        monitors.add(
                new PedometerMonitor(
                        activityRecognitionSensor,
                        eventRepository,
                        database.getMonitorStateDao()));
        monitors.add(
                new PressureSensorTask(
                        pressureSampleSource,
                        database.getStepDao(),
                        database.getMonitorStateDao()));
        monitors.add(new RegionEventTracker(
                geofenceManager,
                database.getSettingsDao(),
                database.getMonitorStateDao()));
        monitors.add(new VisitsMonitor(
                locationMonitor,
                waypointWriter,
                database.getMonitorStateDao()
        ));

        final SensingSync uploader = new SensingSync(database, sensingManager);

        // Combines the uploader with all session controllers.
        uploadManager = new LockedTaskRunner(
                uploader,
                monitors
        );

        orchestrator = new SensingManager(
                context,
                state,
                commonModule.getLifecycleNotifier(),
                beaconScanner,
                locationMonitor,
                geofenceManager,
                transitNodeSensor,
                monitors,
                uploadManager,
                sensingManager,
                commonModule.getJobScheduler(),
                broadcastManager);

        // Only these two local broadcasts are handled by the receiver below.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LOGIN_COMPLETE");
        intentFilter.addAction("LOGOUT");
        broadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null intent yields a null action, which matches neither branch and is ignored.
                String action = intent == null ? null : intent.getAction();
                // After login, the upload runner is started with run(true) on an IO thread.
                if ("LOGIN_COMPLETE".equals(action)) {
                    // completion and failure need no further handling
                    disposables.add(
                            uploadManager
                                    .run(true)
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .subscribe(
                                            () -> { },
                                            error -> { }));
                } else if ("LOGOUT".equals(action)) {
                    // Sensing is stopped and configuration refreshed before the tables are wiped.
                    orchestrator.stopSensing();

                    // Called on the ConfigRepository right after sensing stops on logout.
                    sensingManager.refresh();

                    // completion and failure need no further handling
                    disposables.add(
                            io.reactivex.Completable.fromAction(database::clearAllTables)
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .subscribe(
                                            () -> { },
                                            error -> { }));
                }
            }
        }, intentFilter);

        // Factories are registered under these worker name strings, one for the sensing manager
        // and one for the upload runner.
        final JobScheduler jobScheduler = commonModule.getJobScheduler();
        jobScheduler.registerFactory(
                "com.cyletec.jobs.SensingDaemonWorker",
                new ReportingJob.ReportingJobFactory(orchestrator));
        jobScheduler.registerFactory(
                "com.cyletec.jobs.UploadWorker",
                new ForcedRefreshJob.Factory(uploadManager));
    }

    public VibeDataSource getSensingManager() {
        return sensingManager;
    }

    public AccelerometerSource getSensorSource() {
        return sensorSource;
    }

    public PressureSensor getMotionSource() {
        return motionSource;
    }

    public com.cyletec.sensing.location.LocationSensor getLocationMonitor() {
        return locationMonitor;
    }

    /**
     * Returns the same object as getOrchestrator, typed as SnapshotSource.
     */
    public SnapshotSource getSensingOrchestrator() {
        return orchestrator;
    }

    public SensingController getOrchestrator() {
        return orchestrator;
    }

    public SensingDatabase getDatabase() {
        return database;
    }

    public TransitNodeCache getLocationRepository() {
        return locationRepository;
    }

    public LockedTaskRunner getUploadManager() {
        return uploadManager;
    }
}
