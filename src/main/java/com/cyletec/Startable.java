package com.cyletec;

import android.content.Context;

/**
 * Start-able service.
 *
 */
public interface Startable {

    /**
     * Indicates whether the service is running.
     *
     * @return true if the service is running.
     */
    boolean isRunning();

    /**
     * Starts the service.
     *
     * @param context Context to use.
     */
    void start(final Context context);

}
