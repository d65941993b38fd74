/*
 * Declares the object graph the core library exposes, with one accessor for each shared service,
 * repository, client, live data source and factory. CoreInjector builds it through the
 * DaggerCoreComponent builder, passing the four values that the Builder interface takes, and then
 * reads provideCore from the built component. An application object hands the component out
 * through CoreComponentProvider, and CoreComponentProviderHelper reads it back from a Context.
 * Callers take their dependencies from these accessors, so an accessor added here has to be backed
 * by a binding the graph can satisfy. How many instances a call returns depends on how each
 * binding is scoped, which this interface does not show.
 */
package com.cyletec.core.dagger;

import android.content.Context;

import com.cyletec.core.AppDelegate;
import com.cyletec.core.Core;
import com.cyletec.core.FlavorComponent;
import com.cyletec.core.achitecture.resource.ResourceProvider;
import com.cyletec.core.common.SDKConfig;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.data.config.DropPinConfig;
import com.cyletec.core.data.livedata.CompassLiveData;
import com.cyletec.core.data.livedata.NetworkStateLiveData;
import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.core.data.repo.CorePreferencesRepository;
import com.cyletec.core.data.repo.FirebaseRepository;
import com.cyletec.core.data.repo.JourneyBookmarkRepository;
import com.cyletec.core.data.repo.LoggingRepository;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.repo.RoutingRepository;
import com.cyletec.core.data.repo.TermRepository;
import com.cyletec.core.data.repo.UserRepository;
import com.cyletec.core.data.usecase.AuthenticationUseCase;
import com.cyletec.core.data.usecase.IncognitoSwitchUseCase;
import com.cyletec.core.vibeclient.agent.AgentClient;
import com.cyletec.core.vibeclient.profile.ProfileClient;
import com.cyletec.core.vibeclient.route.RouteClient;
import com.cyletec.core.vibeclient.sensing.SensingClient;
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient;
import com.cyletec.core.vibeclient.stop.StopClient;
import com.cyletec.core.vibeclient.transit.TransitClient;
import com.cyletec.googledirection.GoogleClient;
import com.cyletec.vibe.Auth;
import com.cyletec.vibe.Bookmarks;
import com.cyletec.vibe.Disruptions;
import com.cyletec.vibe.Feed;
import com.cyletec.vibe.Profile;
import com.cyletec.vibe.PushNotification;
import com.cyletec.vibe.Routing;
import com.cyletec.vibe.Sidekick;
import com.cyletec.vibe.VibeSdk;

/**
 * Extends FlavorComponent, so any accessors declared there are reachable through this same
 * component.
 */
public interface CoreComponent extends FlavorComponent {
    /**
     * CoreInjector.initDaggerComponent calls this straight after build and keeps the result as the
     * static core that getCore later returns.
     */
    Core provideCore();

    Context provideApplicationContext();

    VibeSdk.Instance provideVibeSdk();

    FirebaseRepository provideFirebaseRepository();

    UserRepository provideUserRepository();

    TermRepository provideTermRepository();

    PreferencesRepository providePreferencesRepository();

    CorePreferencesRepository provideCorePreferencesRepository();

    JourneyBookmarkRepository provideJourneyBookmarkRepository();

    DropPinConfig provideDropPinConfig();

    RoutingRepository provideRoutingRepository();

    LocationLiveData provideLocationLiveData();

    NetworkStateLiveData provideNetworkStateLiveData();

    /**
     * The name says provider but the return type is CoreViewModelFactory, the factory built from
     * the three ViewModel provider maps.
     */
    CoreViewModelFactory provideCoreViewModelProvider();

    GoogleClient provideGoogleClient();

    AuthenticationUseCase provideAuthenticationUseCase();

    UseCaseFactory provideBaseUseCaseFactory();

    PushNotification providePushNotification();

    Auth provideAuth();

    Disruptions provideDisruptions();

    Feed provideFeed();

    Routing provideRouting();

    Profile provideProfile();

    /**
     * Written fully qualified because the imported android.content.Context already owns the simple
     * name Context in this file.
     */
    com.cyletec.vibe.Context provideVibeContext();

    Bookmarks provideBookmarks();

    Sidekick provideSidekick();

    CompassLiveData provideCompassLiveData();

    ResourceProvider provideResourceProvider();

    ProfileClient provideProfileClient();

    SensingClient provideSensingClient();

    StopClient provideStopClient();

    TransitClient provideTransitClient();

    RouteClient provideRouteClient();

    AgentClient provideAgentClient();

    SojoRoutingClient provideSojoRoutingClient();

    LoggingRepository provideLoggingRepository();

    IncognitoSwitchUseCase provideIncognitoSwitchUseCase();

    /**
     * Each setter returns the builder so calls chain, and the values set here are what the graph
     * can inject. CoreInjector sets all four before calling build.
     */
    interface Builder {
        Builder appDelegate(AppDelegate appDelegate);

        Builder application(Context app);

        Builder sdkConfig(SDKConfig sdkConfig);

        Builder preferenceName(String preferenceName);

        /**
         * Returns the finished component once application, sdkConfig, preferenceName and
         * appDelegate have been set on the builder.
         */
        CoreComponent build();
    }
}
