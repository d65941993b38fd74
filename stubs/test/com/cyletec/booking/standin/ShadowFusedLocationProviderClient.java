/*
 * Stand-in for Play services' fused location provider on the test JVM (a Robolectric shadow). Its fixes
 * are the device's: the last location is the last fix the LocationManager knows (GPS, else network;
 * a test sets it with ShadowLocationManager.simulateLocation), null before any; a location request
 * (callback or PendingIntent) gets that fix at once and every later fix of the GPS and network
 * providers, until it is removed (a new request with the same callback or PendingIntent replaces the
 * old one). Use with @Config(shadows = {ShadowFusedLocationProviderClient.class,
 * ShadowSettingsClient.class}, instrumentedPackages = "com.google.android.gms.location").
 */
package com.cyletec.booking.standin;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocationProviderClient {

    /** The extra that Play services' location results travel in (LocationResult.extractResult reads it). */
    private static final String EXTRA_LOCATION_RESULT = "com.google.android.gms.location.EXTRA_LOCATION_RESULT";
    /** The device listener of each request, by its callback or PendingIntent. */
    private static final Map<Object, LocationListener> REQUESTS = new ConcurrentHashMap<>();

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void __constructor__(Activity activity) {
    }

    @Implementation
    @SuppressWarnings("MissingPermission")
    protected Task<Location> getLastLocation() {
        return Tasks.forResult(lastFix(manager()));
    }

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        listen(callback, looper, location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location))));
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent pendingIntent) {
        Context context = RuntimeEnvironment.getApplication();
        listen(pendingIntent, Looper.getMainLooper(), location -> {
            try {
                pendingIntent.send(context, 0, new Intent().putExtra(EXTRA_LOCATION_RESULT,
                        LocationResult.create(Collections.singletonList(location))));
            } catch (PendingIntent.CanceledException ignored) {
                // a cancelled request gets no more fixes
            }
        });
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        stop(callback);
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(PendingIntent pendingIntent) {
        stop(pendingIntent);
        return Tasks.forResult(null);
    }

    @SuppressWarnings("MissingPermission")
    private static void listen(Object request, Looper looper, Consumer<Location> deliver) {
        stop(request);
        LocationManager manager = manager();
        LocationListener listener = deliver::accept;
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener, looper);
        manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, listener, looper);
        REQUESTS.put(request, listener);
        Location last = lastFix(manager);
        if (last != null) {
            new Handler(looper).post(() -> {
                if (REQUESTS.get(request) == listener) {
                    deliver.accept(last);
                }
            });
        }
    }

    private static void stop(Object request) {
        LocationListener listener = REQUESTS.remove(request);
        if (listener != null) {
            manager().removeUpdates(listener);
        }
    }

    @SuppressWarnings("MissingPermission")
    private static Location lastFix(LocationManager manager) {
        Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    private static LocationManager manager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }
}
