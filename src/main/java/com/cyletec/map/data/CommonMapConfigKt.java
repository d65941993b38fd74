/*
 * Shortcut to the shared CommonMapConfig, which throws if init has not run.
 */
package com.cyletec.map.data;

public final class CommonMapConfigKt {
    public static final CommonMapConfig getSojoMapConfig() {
        return CommonMapConfig.Companion.getInstance();
    }
}
