/*
 * Stand-in for Play services' geofencing service on the test JVM (a Robolectric shadow): geofences
 * that the app adds are kept by request id and removed again, and each call succeeds as the service
 * would. Transitions reach the app as the service delivers them: as a broadcast to the app's
 * PendingIntent, which a test sends. Use with @Config(instrumentedPackages = "com.google.android.gms.location").
 */
package com.cyletec.sensing.standin;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GeofencingClient.class)
public class ShadowGeofencingClient {

    /** Geofences currently registered, by request id. */
    public static final Map<String, Geofence> REGISTERED = new ConcurrentHashMap<>();

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        for (Geofence geofence : request.getGeofences()) {
            REGISTERED.put(geofence.getRequestId(), geofence);
        }
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeGeofences(PendingIntent pendingIntent) {
        REGISTERED.clear();
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeGeofences(List<String> requestIds) {
        for (String id : requestIds) {
            REGISTERED.remove(id);
        }
        return Tasks.forResult(null);
    }
}
