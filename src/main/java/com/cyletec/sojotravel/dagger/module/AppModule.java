/*
 * Supplies two app-scoped objects: an AssistanceClient taken from the assistance component, and a
 * Gson instance.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.assistance.AssistanceClient;
import com.cyletec.assistance.dagger.AssistanceKt;
import com.cyletec.utils.scope.AppScope;
import com.google.gson.Gson;

public final class AppModule {

    @AppScope
    public final AssistanceClient provideAssistanceClient() {
        return AssistanceKt.getAssistanceComponent().provideAssistanceClient();
    }

    @AppScope
    public final Gson provideGson() {
        // Builds a Gson with default settings, and a new one on every call.
        return new Gson();
    }

}
