package com.cyletec.model.api;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.model.api.data.JwtRotationResult;

/**
 * Broadcast receiver harness for app to implement in order to issue requests to obtain/renew Vibe
 * authorization token (JWT).
 * Purposed for advanced uses only.
 * <p>
 * Must be declared in the app's manifest:
 * <p>
 * &#60;receiver android:name="..." android:enabled="true" android:exported="false" &#62;
 * &#60;intent-filter&#62;
 * &#60;action android:name="com.cyletec.auth.IDENTIFIER_EXPIRED" /&#62;
 * &#60;/intent-filter&#62;
 * &#60;intent-filter&#62;
 * &#60;action android:name="com.cyletec.auth.IDENTIFIER_UPDATED" /&#62;
 * &#60;/intent-filter&#62;
 * &#60;/receiver&#62;
 * <p>
 * To use, extend it and implement {@link #provideJwt(Context)}.
 */
public abstract class VibeJwtProvider extends BroadcastReceiver {

    protected static final String TAG = VibeJwtProvider.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is treated as a null action. String.valueOf keeps the switch from throwing
        // on null.
        final String action = intent != null ? intent.getAction() : null;

        String receivedMessage = "Received action: " + action;
        switch (String.valueOf(action)) {
            case VibeAuthConstants.ACTION_IDENTIFIER_EXPIRED:
                // provideJwt runs inside onReceive, so the receiver does not complete until it
                // returns.
                JwtRotationResult result = provideJwt(context);
                // When rotation fails and returns null, no result is set at all. The sender then
                // sees whatever result code and extras it started the broadcast with.
                if (result != null) {
                    Bundle extras = new Bundle();
                    extras.putParcelable(VibeAuthConstants.EXTRA_ROTATION_RESULT, result);
                    setResult(Activity.RESULT_OK, null, extras);
                }
                break;

            case VibeAuthConstants.ACTION_IDENTIFIER_UPDATED:
                // Only a notification. Nothing is returned to the sender for this action.
                onRotationCompleted(context);
                break;

            default:
                String unhandledMessage = "Unhandled action: " + action;
                break;
        }
    }

    /**
     * This method is called to obtain new/renew token (JWT) for VibeSDK.
     * Override this method in subclass to implement rotation logic.
     *
     * @param context this is a {@link Context} for the broadcast receiver subclass to use
     * @return value transfer object containing new identifier, or null if rotation failed
     */
    @Nullable
    protected abstract JwtRotationResult provideJwt(@NonNull Context context);

    /**
     * This method is called to notify that rotation has been completed successfully.
     * Caller may override this method to implement any additional processing (optional).
     *
     * @param context this is a {@link Context} for the broadcast receiver subclass to use
     */
    protected void onRotationCompleted(@NonNull Context context) {
    }

}
