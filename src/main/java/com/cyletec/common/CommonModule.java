/*
 * Constructs the SDK's shared objects inside one constructor and publishes the finished module
 * through a static volatile field that getInstance reads. The order of construction carries the
 * dependencies: the config repository needs the network listener, the device config needs the
 * config repository and the app state, the auth repository needs the device config, and push
 * handling needs the device config and the event bus. HTTP clients differ in what they attach: the
 * config client has only the event listener, the plain client adds the API key, and the
 * authenticated clients add the access token. Every client except the config client also gets the
 * base-url rewrite. Lazily built members are guarded by synchronized, so concurrent callers share
 * one instance.
 */
package com.cyletec.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.work.WorkManager;

import com.cyletec.AccountApi;
import com.cyletec.AnalyticsTracker;
import com.cyletec.ApiKeyInterceptor;
import com.cyletec.AuthCredentialsStore;
import com.cyletec.AuthImpl;
import com.cyletec.AuthInterceptor;
import com.cyletec.AuthRepository;
import com.cyletec.BaseUrlInterceptor;
import com.cyletec.BroadcastSender;
import com.cyletec.CallEventBroadcaster;
import com.cyletec.ClientSession;
import com.cyletec.ConfigApi;
import com.cyletec.CommonConfigRepository;
import com.cyletec.ConnectivityMonitor;
import com.cyletec.DataSyncer;
import com.cyletec.DebugPreferences;
import com.cyletec.DeviceConfigApi;
import com.cyletec.DeviceConfigRepositoryImpl;
import com.cyletec.IntentLauncher;
import com.cyletec.JourneyStorage;
import com.cyletec.JourneyStorageImpl;
import com.cyletec.LocalBroadcastEventBus;
import com.cyletec.MetricsApi;
import com.cyletec.RepoDatabaseMigrations;
import com.cyletec.PushNotificationHandler;
import com.cyletec.SdkEventDispatcher;
import com.cyletec.ServiceFactory;
import com.cyletec.SessionPreferences;
import com.cyletec.TermsRepository;
import com.cyletec.TermsRepositoryImpl;
import com.cyletec.TimelineStateManager;
import com.cyletec.TimerFactory;
import com.cyletec.UserSessionService;
import com.cyletec.UserStateRepository;
import com.cyletec.common.api.config.data.Config;
import com.cyletec.common.jobs.JobScheduler;
import com.cyletec.common.persistence.room.RepoDatabase;
import com.cyletec.common.state.AppLifecycleNotifier;
import com.cyletec.common.state.VibeStateTracker;
import com.cyletec.internal.SettingsStore;
import com.cyletec.vibe.Auth;
import com.cyletec.vibe.PushNotification;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The SDK hub: builds once, in dependency order, what every other module shares (settings and
 * credential stores, the event bus, the database, the backend clients, the job scheduler, the
 * auth repository) and hands them out. Backend services are created against a placeholder base
 * url ("http://profile_url_base" ...) that BaseUrlInterceptor swaps for the one the config names.
 * The config itself is read from the url in the manifest meta-data {@link #CONFIG_URL_KEY}.
 */
public class CommonModule {

    /**
     * Name of a manifest meta-data entry; createConfigApi reads its string value through
     * PackageManager.GET_META_DATA, and construction fails when the entry is absent.
     */
    public static final String CONFIG_URL_KEY = "com.cyletec.sdk.config_url";
    /**
     * File name that Room opens in the app's database directory; it is package-private, so only
     * code in this package can reach it.
     */
    static final String DATABASE_NAME = "cyletec_repo.db";

    /**
     * Always the application context taken in the constructor, so holding it for the module's
     * lifetime does not keep an activity alive.
     */
    private final Context context;
    private final SettingsStore settingsStore;
    private final ServiceFactory serviceFactory;
    private final LocalBroadcastManager broadcastManager;
    /**
     * Backed by the local broadcast manager, so events stay inside the app process.
     */
    private final SdkEventDispatcher eventBus;
    private final AppLifecycleNotifier lifecycleNotifier;
    private final TimerFactory syncState;
    private final IntentLauncher appInfo;
    private final AuthCredentialsStore settings;
    /**
     * One listener instance, attached to every OkHttp client this module builds, the config client
     * included.
     */
    private final CallEventBroadcaster networkListener;
    private final ConnectivityMonitor connectivityMonitor;
    private final CommonConfigRepository clientSession;
    private final RepoDatabase database;
    private final JobScheduler jobScheduler;
    private final VibeStateTracker appState;
    private final DeviceConfigRepositoryImpl deviceConfig;
    private final AuthRepository authRepository;
    private final Auth auth;
    private final PushNotificationHandler pushNotification;
    private final SessionPreferences keyValueStore;
    private final JourneyStorage dataSource;
    private final UserStateRepository syncManager;
    /**
     * Built on the first call to providePlainOkHttpClient and reused after that; the instance lock
     * guards it.
     */
    private OkHttpClient plainClient;
    /**
     * Built on the first call to provideAuthenticatedOkHttpClient and reused after that; the
     * instance lock guards it.
     */
    private OkHttpClient authenticatedClient;
    /**
     * Built on the first call to getTracker and reused after that.
     */
    private TermsRepository tracker;
    /**
     * Volatile, so a thread that calls getInstance sees the module only together with every field
     * the constructor set before the final assignment.
     */
    private static volatile CommonModule instance;

    public CommonModule(Context context, SettingsStore settingsStore, ServiceFactory serviceFactory) {
        // From here on, every use in the constructor goes through this.context, not the argument.
        this.context = context.getApplicationContext();
        this.settingsStore = settingsStore;
        this.serviceFactory = serviceFactory;
        broadcastManager = LocalBroadcastManager.getInstance(this.context);
        eventBus = new LocalBroadcastEventBus(broadcastManager);
        lifecycleNotifier = new AppLifecycleNotifier();
        syncState = new TimerFactory();
        appInfo = new BroadcastSender(this.context, this.context.getPackageManager());
        settings = new AuthCredentialsStore(this.context, serviceFactory);
        networkListener = new CallEventBroadcaster();
        connectivityMonitor = new ConnectivityMonitor(this.context);
        // createConfigApi runs at this point, so this step must stay after context and
        // networkListener are assigned; placed earlier, it would read both fields as null.
        clientSession = new CommonConfigRepository(this.context, serviceFactory, createConfigApi(), settingsStore);
        // Room's build() only configures the database; the file is opened, and migrations run, on
        // first access through a DAO or a query.
        database = Room.databaseBuilder(this.context, RepoDatabase.class, DATABASE_NAME)
                .addMigrations(RepoDatabaseMigrations.getMigrations())
                .build();
        jobScheduler = new JobScheduler(WorkManager.getInstance(this.context));
        // The SyncJob factory receives the same config repository instance that the rest of the
        // module holds.
        jobScheduler.registerFactory("com.cyletec.jobs.ConfigWorker", new com.cyletec.common.jobs.SyncJob.SyncJobFactory(clientSession));
        jobScheduler.scheduleConfigSync();
        appState = new VibeStateTracker(eventBus, settingsStore, settings);
        keyValueStore = new DebugPreferences(this.context);
        dataSource = new JourneyStorageImpl(database.getIntentDao(), database.getRequestWrapper());
        // Both storage objects share the database's request wrapper, and syncManager comes after
        // dataSource because it takes dataSource as an argument.
        syncManager = new UserStateRepository(database.getSyncedDao2(), dataSource, database.getRequestWrapper());
        // The token interceptor that createAuthenticatedService adds reads authRepository for each
        // request, so this client can be built while that field is still null; requests through it
        // need authRepository, which is assigned just below.
        deviceConfig = new DeviceConfigRepositoryImpl(this.context,
                createAuthenticatedService(DeviceConfigApi.class, Config.DEVICE_URL), serviceFactory, clientSession, appState);
        // Account calls use the API-key client from createService, not a token client, and the
        // repository receives the deviceConfig built just above.
        authRepository = new AuthRepository(createService(AccountApi.class, Config.AUTH_URL), settings, eventBus,
                clientSession, deviceConfig, settingsStore);
        auth = new AuthImpl(authRepository);
        pushNotification = new PushNotificationHandler(deviceConfig, eventBus);
        // Published last, after every final field is assigned; a later construction replaces the
        // instance that getInstance returns.
        instance = this;
    }

    /**
     * The running SDK's module (the one VibeSdkCore built); throws before that.
     */
    public static CommonModule getInstance() {
        // Reads the volatile field once into a local, so the null check and the return see the
        // same value.
        CommonModule module = instance;
        if (module == null) {
            throw new IllegalStateException("call VibeSdk.init first");
        }
        return module;
    }

    private ConfigApi createConfigApi() {
        String configUrl = null;
        // A NameNotFoundException is swallowed, leaving configUrl null, which ends in the same
        // IllegalStateException as an absent key.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Bundle.getString returns null when the key is missing or is mapped to a value that
            // is not a string.
            configUrl = metaData == null ? null : metaData.getString(CONFIG_URL_KEY);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (configUrl == null) {
            throw new IllegalStateException("Missing meta-data " + CONFIG_URL_KEY + " in the manifest");
        }
        // Retrofit rejects a base url whose path does not end in a slash, so one is appended; a
        // value ending in "cfg" becomes one ending in "cfg/". This client has only the event
        // listener, with no API key and no base-url rewrite.
        return retrofit(configUrl.endsWith("/") ? configUrl : configUrl + "/",
                new OkHttpClient.Builder().eventListener(networkListener).build()).create(ConfigApi.class);
    }

    /**
     * Every Retrofit instance here uses Gson for bodies and the RxJava 2 call adapter, so service
     * methods can return Single, Completable and similar types.
     */
    private static Retrofit retrofit(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * A builder that already sends the client headers and moves requests onto the configured base
     * urls, without app or user credentials.
     */
    public OkHttpClient.Builder createClientBuilder() {
        // Returns a fresh builder on each call, so callers can add their own interceptors; OkHttp
        // runs application interceptors in the order they are added, so those run after the
        // base-url interceptor.
        return new OkHttpClient.Builder()
                .eventListener(networkListener)
                .addInterceptor(new BaseUrlInterceptor(clientSession, connectivityMonitor));
    }

    /**
     * Calls signed with the app's id and API key.
     */
    public synchronized OkHttpClient providePlainOkHttpClient() {
        // The API key interceptor is added before the base-url interceptor, so it runs first and
        // sees the request before its url is rewritten.
        if (plainClient == null) {
            plainClient = new OkHttpClient.Builder()
                    .eventListener(networkListener)
                    .addInterceptor(new ApiKeyInterceptor(settingsStore, connectivityMonitor, clientSession))
                    .addInterceptor(new BaseUrlInterceptor(clientSession, connectivityMonitor))
                    .build();
        }
        return plainClient;
    }

    /**
     * Calls signed with the registered user's access token.
     */
    public synchronized OkHttpClient provideAuthenticatedOkHttpClient() {
        // Same lazy pattern, but unlike createAuthenticatedService this builds the AuthInterceptor
        // directly from the authRepository value at first call.
        if (authenticatedClient == null) {
            authenticatedClient = new OkHttpClient.Builder()
                    .eventListener(networkListener)
                    .addInterceptor(new AuthInterceptor(authRepository))
                    .addInterceptor(new BaseUrlInterceptor(clientSession, connectivityMonitor))
                    .build();
        }
        return authenticatedClient;
    }

    /**
     * The auth repository is made after the device config client that it uses, so the token is
     * looked up when a call runs.
     */
    public <T> T createAuthenticatedService(Class<T> service, String url) {
        // Each call builds a new OkHttpClient instead of reusing authenticatedClient, and the
        // lambda builds a new AuthInterceptor for each request.
        return retrofit(url, new OkHttpClient.Builder()
                .eventListener(networkListener)
                .addInterceptor(chain -> new AuthInterceptor(authRepository).intercept(chain))
                .addInterceptor(new BaseUrlInterceptor(clientSession, connectivityMonitor))
                .build()).create(service);
    }

    public <T> T createService(Class<T> service, String url) {
        // Shares the single plain client, so every service made here sends the API key.
        return retrofit(url, providePlainOkHttpClient()).create(service);
    }

    public AnalyticsTracker createMetricsReporter() {
        // Each call builds a new tracker with its own syncer, both over the same journey DAO, plus
        // a metrics service on a fresh token client.
        return new AnalyticsTracker(database.getJourneyDao2(),
                new DataSyncer(createAuthenticatedService(MetricsApi.class, Config.METRICS_URL), database.getJourneyDao2(),
                        database.getRequestWrapper()),
                lifecycleNotifier);
    }

    public RepoDatabase getDatabase() {
        return database;
    }

    public SdkEventDispatcher getEventBus() {
        return eventBus;
    }

    /**
     * Exposes the UserStateRepository through its TimelineStateManager type.
     */
    public TimelineStateManager getSyncManager() {
        return syncManager;
    }

    public AppLifecycleNotifier getLifecycleNotifier() {
        return lifecycleNotifier;
    }

    public JobScheduler getJobScheduler() {
        return jobScheduler;
    }

    public TimerFactory getSyncState() {
        return syncState;
    }

    public LocalBroadcastManager getBroadcastManager() {
        return broadcastManager;
    }

    public VibeStateTracker getAppState() {
        return appState;
    }

    public JourneyStorage getDataSource() {
        return dataSource;
    }

    public Auth getAuth() {
        return auth;
    }

    /**
     * Exposes the auth repository only through its UserSessionService type.
     */
    public UserSessionService getAuthRepository() {
        return authRepository;
    }

    public PushNotification getPushNotification() {
        return pushNotification;
    }

    public IntentLauncher getAppInfo() {
        return appInfo;
    }

    public AuthCredentialsStore getSettings() {
        return settings;
    }

    public CallEventBroadcaster getNetworkListener() {
        return networkListener;
    }

    /**
     * Delegates to the Room database, so observers registered here are told when the tables they
     * watch change.
     */
    public InvalidationTracker getInvalidationTracker() {
        return database.getInvalidationTracker();
    }

    /**
     * Built on the first call under the instance lock and reused after that, using the config
     * repository and device config made in the constructor.
     */
    public synchronized TermsRepository getTracker() {
        if (tracker == null) {
            tracker = new TermsRepositoryImpl(context, clientSession, deviceConfig);
        }
        return tracker;
    }

    public ClientSession getClientSession() {
        return clientSession;
    }

    public DeviceConfigRepositoryImpl getDeviceConfig() {
        return deviceConfig;
    }

    public SessionPreferences getKeyValueStore() {
        return keyValueStore;
    }
}
