/*
 * Gives the Vibe SDK its configuration. It reads the SjmConfig saved in the SDK's private
 * preference store and passes on the monitoring strategy derived from it. It relies on a config
 * having been stored earlier, which SjmSdkImpl's constructor does.
 */
package ch.sbb.sjm.sdk.android;

import android.content.Context;

import ch.sbb.sjm.sdk.android.storage.PreferenceStore;
import ch.sbb.sjm.sdk.android.storage.SecretStoreFactory;

import com.cyletec.model.api.VibeConfigProvider;
import com.cyletec.model.api.data.VibeSdkConfigResult;

public class SjmConfigProvider extends VibeConfigProvider {
    @Override
    protected VibeSdkConfigResult provideConfig(Context context) {
        PreferenceStore preferenceStore = new PreferenceStore(context, SecretStoreFactory.create(context, "ch.sbb.sjm.sdk.android.private.data.store"));
        SjmConfig sjmConfig = preferenceStore.getConfigStore().getConfig();
        return new VibeSdkConfigResult.Builder().
                withMonitoringStrategy(sjmConfig.getMonitoringStrategy())
                .build();
    }
}
