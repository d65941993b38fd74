/*
 * Reconfigures the SDK from an outside provider and stores the result in SettingsStore.
 * reconfigure first asks the IntentLauncher which components handle the reconfigure action. With
 * none, an empty default config is used. With exactly one, an ordered broadcast is sent to it, and
 * ConfigResponseReceiver turns its result into the config. With more than one, the chain fails.
 * The chosen config's api key, falling back to the manifest meta-data key, and its monitoring
 * strategy are then written to settings, and the two change flags are raised when the stored
 * values differ.
 */
package com.cyletec.internal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.cyletec.IntentLauncher;
import com.cyletec.model.api.data.MonitoringStrategy;
import com.cyletec.model.api.data.VibeSdkConfigResult;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.MaybeSource;

import java.util.List;

class ConfigFetcher {

    private final SettingsStore settings;
    private final IntentLauncher providerResolver;
    /**
     * Only ever set to true in this class and never cleared, so once a reconfigure changes the
     * key, this stays true for the life of the object.
     */
    private boolean apiKeyChanged;
    private boolean strategyChanged;

    ConfigFetcher(SettingsStore settings, IntentLauncher launcher) {
        this.settings = settings;
        this.providerResolver = launcher;
    }

    /**
     * @return true if a previously stored api key was replaced by a different one
     */
    boolean isApiKeyChanged() {
        return apiKeyChanged;
    }

    boolean isStrategyChanged() {
        return strategyChanged;
    }

    /**
     * The key comes from the application's manifest meta-data. A missing package entry or absent
     * meta-data leaves it null. The returned Completable is lazy, so nothing is written to
     * settings until it is subscribed.
     */
    private io.reactivex.CompletableSource readApiKeyAndFetch(Context context, VibeSdkConfigResult config) throws Exception {
        String apiKey = null;
        try {
            android.os.Bundle metaData = context
                .getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData;
            if (metaData != null) {
                apiKey = metaData.getString("com.cyletec.sdk.api_key");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return applyConfigAsync(config, apiKey);
    }

    private io.reactivex.Completable applyConfigAsync(final VibeSdkConfigResult config, String apiKey) {
        // fromAction defers applyConfig to subscription time and turns any exception it throws
        // into onError of the returned Completable.
        return io.reactivex.Completable.fromAction(() -> applyConfig(config, apiKey));
    }

    private void applyConfig(VibeSdkConfigResult config, String apiKey) throws Exception {
        // The api key from the provider result overrides the one from the manifest
        String configKey = config.getApiKey();
        if (configKey != null) {
            apiKey = configKey;
        }

        // The old key must be read before setApiKey overwrites it. For example, stored "a" and new
        // "b" raises the flag. A stored null never raises it, so a first key is not counted as a
        // change. A null apiKey is compared as is, but setApiKey then stores the default key
        // instead.
        String previousKey = settings.getApiKey();
        if ((previousKey == null || !previousKey.equals(apiKey)) && previousKey != null) {
            // Previous key was different, note that the api key has changed
            apiKeyChanged = true;
        }

        settings.setApiKey(apiKey);

        // getMonitoringStrategy falls back to the default, so previousStrategy is non-null here. A
        // null strategy from the config is stored as the default. The flag is raised only when the
        // stored name actually differs.
        MonitoringStrategy previousStrategy = settings.getMonitoringStrategy();
        settings.setMonitoringStrategy(config.getMonitoringStrategy());
        if (!previousStrategy.equals(settings.getMonitoringStrategy())) {
            strategyChanged = true;
        }
    }

    /*
     * Emits the components that handle the reconfigure action.
     */
    private void queryProviderBroadcast(SingleEmitter<List<ComponentName>> emitter) throws Exception {
        Intent intent = new Intent("com.cyletec.sdk.action.RECONFIGURE");
        emitter.onSuccess(providerResolver.queryComponents(intent));
    }

    private MaybeSource<VibeSdkConfigResult> requestFromProvider(Context ctx, List<ComponentName> cmps) throws Exception {
        // An empty Maybe is turned into a default config by reconfigure. Exactly one component
        // gets an explicit broadcast. Two or more end the chain with an error instead of picking
        // one.
        if (cmps.isEmpty()) {
            return Maybe.empty(); // Continue with empty
        } else if (cmps.size() == 1) {
            // Forward request to provider component
            Intent intent = new Intent("com.cyletec.sdk.action.RECONFIGURE");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmps.get(0));
            return createConfigRequest(ctx, intent);
        } else {
            // Multiple
            cmps.size();
            return Maybe.error(new IllegalStateException("Multiple providers, unable to choose"));
        }
    }

    io.reactivex.Completable reconfigure(Context context) {
        // The Single yields the handler list. flatMapMaybe yields a config or completes empty,
        // either with no provider or with a response that has no config extra. switchIfEmpty
        // replaces empty with a default-built config, and flatMapCompletable applies it.
        return Single.create((SingleOnSubscribe<List<ComponentName>>) emitter -> queryProviderBroadcast(emitter))
            .flatMapMaybe((List<ComponentName> providerList) -> requestFromProvider(context, providerList)) // Type VibeSdkConfigResult
            .switchIfEmpty(Single.just(new VibeSdkConfigResult.Builder().build()))
            .flatMapCompletable((VibeSdkConfigResult config) -> readApiKeyAndFetch(context, config));
    }

    private Maybe<VibeSdkConfigResult> createConfigRequest(Context context, Intent intent) {
        // The broadcast is sent inside the emitter callback, so every subscription sends a new
        // broadcast.
        return Maybe.create((MaybeOnSubscribe<VibeSdkConfigResult>) emitter -> {
            sendReconfigureBroadcast(context, intent, emitter);
        });
    }

    private void sendReconfigureBroadcast(Context ctx, Intent intent, final MaybeEmitter emitter) throws Exception {
        BroadcastReceiver receiver = new ConfigResponseReceiver(emitter) {
            // The base class handles the result
        };

        // The receiver is the ordered broadcast's final result receiver, so it runs after the
        // target component. The initial result code is 0, not RESULT_OK, so unless the provider
        // sets RESULT_OK, the receiver reports an error.
        ctx.sendOrderedBroadcast(intent, null, receiver, null, 0, null, null);
    }

    /**
     * Base class of broadcast receiver that forwards the
     * VibeSdkConfigResult of a reconfigure broadcast to an emitter.
     */
    abstract static class ConfigResponseReceiver extends BroadcastReceiver {

        /**
         * Gets exactly one terminal signal per delivered result: success with a config, completion
         * without one, or an error.
         */
        private final MaybeEmitter emitter;

        ConfigResponseReceiver(final MaybeEmitter emitter) {
            this.emitter = emitter;
        }

        /**
         * Three outcomes: a different action fails with IllegalArgumentException; RESULT_OK with a
         * config extra succeeds; RESULT_OK without one completes empty; any other result code
         * fails with IllegalStateException.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Throwable error = null;
            String receivedAction = intent.getAction();
            if (!"com.cyletec.sdk.action.RECONFIGURE".equals(receivedAction)) {
                // Unknown action,
                error = new IllegalArgumentException("Unexpected config response: " + intent.toString());
            } else {
                if (getResultCode() == Activity.RESULT_OK) {
                    // getResultExtras(true) creates an empty bundle when the provider set none, so
                    // a missing bundle gives a null config rather than an exception.
                    VibeSdkConfigResult config = getResultExtras(true).getParcelable("com.cyletec.sdk.extra.CONFIG");
                    if (config == null) {
                        emitter.onComplete();

                        return;
                    }

                    emitter.onSuccess(config);
                    return;

                } else {
                    error = new IllegalStateException("Result: Not OK");
                }
            }

            emitter.onError(error);
        }
    }
}
