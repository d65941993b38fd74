/*
 * Holds the string constant used as the app state action name.
 */
package com.cyletec.core.data.model;

public final class AppStateKt {
    public static final String APP_STATE_ACTION = "AppStateAction";
}
