package com.cyletec.model.api;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.model.api.data.VibeSdkConfigResult;

/**
 * Broadcast receiver harness for app to implement in order to issue batch configuration requests.
 * Purposed for advanced uses only.
 *
 * Must be declared in the app's manifest:
 *
 * &#60;receiver android:name="..." android:enabled="true" android:exported="true" &#62;
 * &#60;intent-filter&#62;
 * &#60;action android:name="com.cyletec.sdk.action.RECONFIGURE" /&#62;
 * &#60;/intent-filter&#62;
 * &#60;/receiver&#62;
 *
 * To use, extend it and implement {@link #provideConfig(Context)}.
 */
public abstract class VibeConfigProvider extends BroadcastReceiver {

    protected static final String TAG = VibeConfigProvider.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is treated as a null action. String.valueOf turns null into "null" because
        // switching on a null String throws NullPointerException, so it falls through to default.
        final String action = intent != null ? intent.getAction() : null;

        String receivedMessage = "Received action: " + action;
        switch (String.valueOf(action)) {
            case SdkEventInfoConstants.ACTION_RECONFIGURE_REQUEST:
                // provideConfig runs inside onReceive, so the receiver does not complete until it
                // returns.
                VibeSdkConfigResult result = provideConfig(context);
                if (result != null) {
                    Bundle extras = new Bundle();
                    extras.putParcelable(SdkEventInfoConstants.EXTRA_RECONFIGURE_RESULT, result);
                    // RESULT_OK is set whether or not a config was produced. The sender tells the
                    // two apart by whether the EXTRA_RECONFIGURE_RESULT extra is present, not by
                    // the result code.
                    setResult(Activity.RESULT_OK, null, extras);
                } else {
                    setResult(Activity.RESULT_OK, null, null);
                }
                break;

            default:
                String unhandledMessage = "Unhandled action: " + action;
                break;
        }
    }

    /**
     * Override this method in subclass to provide the SDK configuration.
     *
     * @param context the broadcast receiver context
     * @return the collected config for new VibeSdk
     */
    @Nullable
    protected abstract VibeSdkConfigResult provideConfig(@NonNull Context context);

}
