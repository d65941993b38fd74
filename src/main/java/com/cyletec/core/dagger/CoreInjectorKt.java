/*
 * Static shortcut to CoreInjector.Companion.getCore, with the same failure when
 * initDaggerComponent has not run.
 */
package com.cyletec.core.dagger;

import com.cyletec.core.Core;

public final class CoreInjectorKt {
    public static final Core getCore() {
        return CoreInjector.Companion.getCore();
    }
}
