/*
 * Gives the Vibe SDK the rotated JWT kept in the private preference store. When no rotation token
 * is stored yet, it starts SjmJwtRotationService to fetch one and returns null for now. When the
 * SDK reports a rotation as completed, the stored rotation token and timestamp are cleared, so the
 * next request starts a new rotation.
 */
package ch.sbb.sjm.sdk.android;

import android.content.Context;
import android.content.Intent;

import ch.sbb.sjm.sdk.android.storage.PreferenceStore;
import ch.sbb.sjm.sdk.android.storage.SecretStoreFactory;

import com.cyletec.model.api.VibeJwtProvider;
import com.cyletec.model.api.data.JwtRotationResult;

public class SjmJwtProvider extends VibeJwtProvider {
    @Override
    protected void onRotationCompleted(Context context) {
        PreferenceStore preferenceStore = new PreferenceStore(context, SecretStoreFactory.create(context, "ch.sbb.sjm.sdk.android.private.data.store"));
        // The store is cleared before the superclass is told the rotation finished.
        preferenceStore.getJwtRotationToken().remove();
        preferenceStore.getJwtRotationTimestamp().remove();
        super.onRotationCompleted(context);
    }

    @Override
    protected JwtRotationResult provideJwt(Context context) {
        PreferenceStore preferenceStore = new PreferenceStore(context, SecretStoreFactory.create(context, "ch.sbb.sjm.sdk.android.private.data.store"));
        final String jwtRotationToken = preferenceStore.getJwtRotationToken().get("");
        final long jwtRotationTimestamp = preferenceStore.getJwtRotationTimestamp().get(0L);

        // A token counts as present only if it is non-empty and its timestamp is non-zero, which
        // are not the fallback values returned when nothing is stored.
        if (jwtRotationToken != null && !jwtRotationToken.isEmpty() && jwtRotationTimestamp != 0) {
            return new JwtRotationResult(jwtRotationToken, jwtRotationTimestamp);
        }
        Intent serviceIntent = new Intent(context , SjmJwtRotationService.class);
        context.startService(serviceIntent);
        return null;
    }
}
