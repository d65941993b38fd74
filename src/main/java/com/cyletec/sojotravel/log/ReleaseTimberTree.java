/*
 * Timber tree that drops INFO, DEBUG and VERBOSE, passing WARN, ERROR, ASSERT and any non-standard
 * priority.
 */
package com.cyletec.sojotravel.log;

import android.util.Log;

import timber.log.Timber;

public final class ReleaseTimberTree extends Timber.DebugTree {
    @Override
    protected boolean isLoggable(String tag, int priority) {
        return priority != Log.INFO && priority != Log.DEBUG && priority != Log.VERBOSE;
    }
}
