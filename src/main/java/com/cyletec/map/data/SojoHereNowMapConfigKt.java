/*
 * Caches the here-now config singleton when the class loads, so init must run before this class is
 * first used.
 */
package com.cyletec.map.data;

public final class SojoHereNowMapConfigKt {
    private static final SojoHereNowMapConfig sojoHereNowMapConfig = SojoHereNowMapConfig.Companion.getInstance();

    public static final SojoHereNowMapConfig getSojoHereNowMapConfig() {
        return sojoHereNowMapConfig;
    }
}
