package com.cyletec;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

/**
 * Contracts for starting activities that could handle an intent
 */
public interface IntentLauncher {

    /**
     * Querying the application components that can handle this intent
     *
     * @param intent The intent to be queried
     * @return the list of component names
     */
    List<ComponentName> queryComponents(Intent intent);

    /**
     * Starts an activity that is configured to handle the specified intent.
     *
     * @param context the context
     * @param intent the intent to be handled
     * @return true if a {@link android.app.Activity} was started
     */
    boolean startIntent(Context context, Intent intent);

    /**
     * Starts an activity that has the specified action associated with it.
     *
     * @param context the context
     * @param action the action to be performed
     * @param actionExtras extra arguments to pass to the started activity
     * @return true if a {@link android.app.Activity} was started
     */
    boolean startAction(Context context, String action, Bundle actionExtras);
}
