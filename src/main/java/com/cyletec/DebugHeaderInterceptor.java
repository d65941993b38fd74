package com.cyletec;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp interceptor that adds a debug header to the request.
 */
public class DebugHeaderInterceptor implements Interceptor {
    private final SessionPreferences preferences;

    /**
     * Instantiates a new DebugHeaderInterceptor
     *
     * @param preferences the session preferences to check if debug is enabled
     */
    public DebugHeaderInterceptor(final SessionPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // The preference is read on every request, so switching debug on or off takes effect on
        // the next call.
        if (preferences.isEnabled()) {
            Request.Builder builder = request.newBuilder();
            // addHeader appends, so an X-Debug header already on the request stays alongside this
            // one.
            builder.addHeader("X-Debug", "true");
            return chain.proceed(builder.build());
        } else {
            return chain.proceed(request);
        }
    }
}
