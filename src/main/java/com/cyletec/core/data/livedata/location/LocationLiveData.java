/*
 * Publishes the device location to observers as ApiResult values, using the fused location client
 * for fixes and a LocationStore as a cache. The constructor seeds the value from the store and
 * starts an asynchronous last-location fetch that refreshes the store. Becoming active checks
 * location settings, then requests periodic updates; each fix is written to the store and posted.
 * Becoming inactive removes updates and disposes pending Rx work. A generation counter, bumped on
 * every stop, stops a settings check that finishes after a stop from still requesting updates.
 */
package com.cyletec.core.data.livedata.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.LiveData;

import com.cyletec.core.common.extensions.ContextKt;
import com.cyletec.core.data.model.LocationPermissionState;
import com.cyletec.utils.impls.ApiResult;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

@SuppressWarnings("PMD.UnusedFormalParameter")
public final class LocationLiveData extends LiveData<ApiResult<? extends Location>> {

  private static final long UPDATE_INTERVAL_IN_MILLIS = 10000L;
  /**
   * Derived from the normal interval: 10000 / 5 = 2000 ms, so fixes arrive at most every two
   * seconds.
   */
  private static final long FASTEST_UPDATE_INTERVAL_IN_MILLIS = UPDATE_INTERVAL_IN_MILLIS / 5;
  private static final float SMALLEST_DISPLACEMENT_IN_METRE = 10f;
  /**
   * Holds no members and has a private constructor, so this field is its only instance.
   */
  public static final Companion Companion = new Companion();
  @NonNull
  private final Context appContext;
  /**
   * One high-accuracy request is used both for the settings check and for the update request, so
   * the settings that are checked match the updates that are requested.
   */
  private final LocationRequest locationRequest = new LocationRequest()
    .setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLIS)
    .setInterval(UPDATE_INTERVAL_IN_MILLIS)
    .setSmallestDisplacement(SMALLEST_DISPLACEMENT_IN_METRE)
    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
  private final LocationSettingsRequest locationSettingsRequest;
  private final SettingsClient settingClient;

  private final LocationCallback locationCallback;

  @VisibleForTesting
  final FusedLocationProviderClient fusedLocationClient;

  @VisibleForTesting
  final LocationStore locationStore;

  private final CompositeDisposable disposableBag = new CompositeDisposable();

  /**
   * Only stopLocationUpdate changes this counter. startLocationUpdate captures it before the
   * asynchronous settings check and compares it afterwards.
   */
  private int locationUpdateGeneration;

  /**
   * Constructor for LocationLiveData
   *
   * @param appContext    the application context
   * @param locationStore the location store
   */
  public LocationLiveData(
    @NonNull Context appContext,
    @NonNull LocationStore locationStore
  ) {
    super();

    this.appContext = appContext;
    this.locationStore = locationStore;

    fusedLocationClient = LocationServices.getFusedLocationProviderClient(this.appContext);

    settingClient = LocationServices.getSettingsClient(appContext);
    // This settings request holds the location request above, so the settings check tests the
    // high-accuracy request.
    locationSettingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build();

    // The value is seeded only when permission is not denied and the store returns a location.
    // setValue must run on the main thread, so in that case the constructor must too.
    Location lastLocation = getLastLocationSync();
    if (lastLocation != null) {
      setValue(new ApiResult.Success<>(lastLocation));
    }

    // Sync the last location for this observable
    disposableBag.add(getLastLocationAsync()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Consumer<Location>() {
        // Emissions are ignored here, because getLastLocationAsync has already written any
        // location it finds to the store.
        @Override
        public final void accept(Location location) {
        }
      }, new Consumer<Throwable>() {
        @SuppressLint("TimberLogsArgCount")
        @Override
        public final void accept(Throwable e) {
          timber.log.Timber.e("Failed to sync last location");
        }
      }));

    locationCallback = new LocationCallback() {
      @Override
      public void onLocationResult(LocationResult locationResult) {
        // A null result or a result without a last location posts nothing, and the previous value
        // stays.
        Location location = locationResult != null ? locationResult.getLastLocation() : null;
        if (location != null) {
          LocationLiveData.this.locationStore.set(location);
          postValue(new ApiResult.Success<>(location));
        }
      }
    };
  }

  @VisibleForTesting
  boolean getHasLocationPermission() {
    // Every permission state other than DENY counts as granted.
    return ContextKt.getLocationPermissionState(appContext) != LocationPermissionState.DENY;
  }

  // On déjà vérifié que l'on les permission depuis la méthode getHasLocationPermission()
  @SuppressLint("MissingPermission")
  public Maybe<Location> getLastLocationAsync() {
    // Emits success for a non-null last location, completes empty for null, and errors on task
    // failure, missing permission, or a synchronous exception.
    return Maybe.create(new MaybeOnSubscribe<Location>() {
      @SuppressWarnings("MissingPermission")
      @Override
      public final void subscribe(MaybeEmitter<Location> emitter) {
        try {
          if (getHasLocationPermission()) {
            fusedLocationClient.getLastLocation()
              .addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public final void onSuccess(Location location) {
                  if (location != null) {
                    locationStore.set(location);
                    emitter.onSuccess(location);
                  } else {
                    // An empty completion means success consumers are never called, so no null
                    // location is posted.
                    emitter.onComplete();
                  }
                }
              })
              .addOnFailureListener(new OnFailureListener() {
                @Override
                public final void onFailure(@NonNull Exception it) {
                  emitter.onError(it);
                }
              });
          } else {
            // No permission we can't return location
            emitter.onError(new IllegalStateException("Missing permission"));
          }
        } catch (Exception exception) {
          // Catches anything the client throws while the request is being started, so the Maybe
          // fails instead of the subscriber's thread.
          emitter.onError(exception);
        }
      }
    });
  }

  public Location getLastLocationSync() {
    if (getHasLocationPermission()) {
      // Reads only the cached store, which can still be null if no location has been saved yet.
      return locationStore.get();
    } else {
      // No permission we can't return last location
      return null;
    }
  }

  /**
   * An empty Maybe posts nothing. The subscription joins disposableBag, so it is cancelled if the
   * LiveData goes inactive first.
   */
  public void notifyLastLocation() {
    disposableBag.add(getLastLocationAsync()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Consumer<Location>() {
        @Override
        public final void accept(Location location) {
          postValue(new ApiResult.Success<>(location));
        }
      }, new Consumer<Throwable>() {
        @SuppressLint("TimberLogsArgCount")
        @Override
        public final void accept(Throwable e) {
          timber.log.Timber.e("Failed to notify last location");
        }
      }));
  }

  @Override
  protected void onActive() {
    super.onActive();

    startLocationUpdate();
  }

  @Override
  protected void onInactive() {
    super.onInactive();

    stopLocationUpdate();
    // clear disposes pending fetches, including the constructor's sync, but leaves the bag usable
    // for later subscriptions.
    disposableBag.clear();
  }

  @SuppressLint("MissingPermission")
  public void startLocationUpdate() {

    // Example: start captures 0, then stop runs before the settings check returns and raises the
    // counter to 1. The check sees 0 != 1 and skips requestLocationUpdates, so no updates are left
    // running after the LiveData went inactive.
    final int generation = locationUpdateGeneration;
    settingClient.checkLocationSettings(locationSettingsRequest)
      .addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
        @SuppressWarnings("MissingPermission")
        @Override
        public final void onSuccess(@SuppressWarnings("unused") LocationSettingsResponse responseLocationSettings) {
          //noinspection ConstantConditions
          if (getHasLocationPermission() && generation == locationUpdateGeneration) {
            // Updates are delivered on the main looper, so the callback's postValue and store
            // writes happen there.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
          }
        }
      })
      .addOnFailureListener(new OnFailureListener() {
        @Override
        public final void onFailure(@NonNull Exception error) {
          // A failed settings check is posted as an Error value, and no updates are requested.
          postValue(new ApiResult.Error(error));
        }
      });
  }

  public void stopLocationUpdate() {
    locationUpdateGeneration++;
    // Removal runs even if updates were never requested, and the earlier counter increment also
    // cancels any start still in flight.
    fusedLocationClient.removeLocationUpdates(locationCallback);
  }

  public static final class Companion {
    private Companion() {
    }
  }

}
