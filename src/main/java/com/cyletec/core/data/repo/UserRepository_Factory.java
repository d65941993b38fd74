/*
 * Dagger factory for UserRepository built from eight providers. On each get() the context,
 * preferences repository and image repository are resolved at once. Profile, auth, SDK instance,
 * push notifications and route client are wrapped in DoubleCheck.lazy instead, so each is resolved
 * only when the new repository first uses it and is then cached for that repository.
 */
package com.cyletec.core.data.repo;

import android.content.Context;

import com.cyletec.core.vibeclient.route.RouteClient;
import com.cyletec.vibe.Auth;
import com.cyletec.vibe.Profile;
import com.cyletec.vibe.PushNotification;
import com.cyletec.vibe.VibeSdk;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepository_Factory implements Factory<UserRepository> {
    private final Provider<Auth> authProvider;
    private final Provider<Context> contextProvider;
    private final Provider<ImageRepository> imageRepositoryProvider;
    private final Provider<PreferencesRepository> prefRepoProvider;
    private final Provider<Profile> profileProvider;
    private final Provider<PushNotification> pushNotificationProvider;
    private final Provider<RouteClient> routeClientProvider;
    private final Provider<VibeSdk.Instance> vibeSdkProvider;

    @Override
    public UserRepository get() {
        // The argument order must match UserRepository's constructor: context, prefs, images,
        // profile, auth, SDK, push, route. The fields are declared alphabetically, so this order
        // differs from the field layout.
        return newInstance(contextProvider.get(), prefRepoProvider.get(), imageRepositoryProvider.get(), DoubleCheck.lazy(profileProvider), DoubleCheck.lazy(authProvider), DoubleCheck.lazy(vibeSdkProvider), DoubleCheck.lazy(pushNotificationProvider), DoubleCheck.lazy(routeClientProvider));
    }

    /**
     * Providers are stored unchanged, and nothing is resolved until get().
     */
    public UserRepository_Factory(Provider<Context> contextProvider2, Provider<PreferencesRepository> prefRepoProvider2, Provider<ImageRepository> imageRepositoryProvider2, Provider<Profile> profileProvider2, Provider<Auth> authProvider2, Provider<VibeSdk.Instance> vibeSdkProvider2, Provider<PushNotification> pushNotificationProvider2, Provider<RouteClient> routeClientProvider2) {
        contextProvider = contextProvider2;
        prefRepoProvider = prefRepoProvider2;
        imageRepositoryProvider = imageRepositoryProvider2;
        profileProvider = profileProvider2;
        authProvider = authProvider2;
        vibeSdkProvider = vibeSdkProvider2;
        pushNotificationProvider = pushNotificationProvider2;
        routeClientProvider = routeClientProvider2;
    }

    /**
     * Returns a new factory on every call, each holding the given providers.
     */
    public static UserRepository_Factory create(Provider<Context> contextProvider2, Provider<PreferencesRepository> prefRepoProvider2, Provider<ImageRepository> imageRepositoryProvider2, Provider<Profile> profileProvider2, Provider<Auth> authProvider2, Provider<VibeSdk.Instance> vibeSdkProvider2, Provider<PushNotification> pushNotificationProvider2, Provider<RouteClient> routeClientProvider2) {
        UserRepository_Factory userRepository_Factory = new UserRepository_Factory(contextProvider2, prefRepoProvider2, imageRepositoryProvider2, profileProvider2, authProvider2, vibeSdkProvider2, pushNotificationProvider2, routeClientProvider2);
        return userRepository_Factory;
    }

    /**
     * A direct construction path that skips providers. The caller supplies ready instances and
     * Lazy wrappers, and those wrappers decide when the lazy dependencies are resolved.
     */
    public static UserRepository newInstance(Context context, PreferencesRepository prefRepo, ImageRepository imageRepository, Lazy<Profile> profile, Lazy<Auth> auth, Lazy<VibeSdk.Instance> vibeSdk, Lazy<PushNotification> pushNotification, Lazy<RouteClient> routeClient) {
        UserRepository userRepository = new UserRepository(context, prefRepo, imageRepository, profile, auth, vibeSdk, pushNotification, routeClient);
        return userRepository;
    }
}
