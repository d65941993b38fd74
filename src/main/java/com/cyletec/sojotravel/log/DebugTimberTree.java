/*
 * Final Timber DebugTree subclass that adds no behaviour of its own.
 */
package com.cyletec.sojotravel.log;

import timber.log.Timber;

public final class DebugTimberTree extends Timber.DebugTree {
}
