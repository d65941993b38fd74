/*
 * Receives fused location broadcasts sent through a PendingIntent and republishes them as RxJava
 * streams. createPendingIntent builds the intent aimed at this receiver, and onReceive pushes
 * location batches or availability flags into static subjects. Subscribers read them through the
 * observe methods, and only get items emitted after they subscribe.
 */
package com.cyletec.sensing.source.location.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class LocationUpdateBroadcastReceiver extends BroadcastReceiver {
	private static final String logTag = LocationUpdateBroadcastReceiver.class.getSimpleName();
	/**
	 * Static, so every receiver instance feeds the same streams that subscribers hold.
	 */
	private static final io.reactivex.subjects.PublishSubject<List<Location>> locationsSubject = io.reactivex.subjects.PublishSubject.create();
	private static final io.reactivex.subjects.PublishSubject<Boolean> availabilitySubject = io.reactivex.subjects.PublishSubject.create();

	public static PendingIntent createPendingIntent(Context context) {
		// Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls match the same
		// PendingIntent. FLAG_MUTABLE on Android 12 and later lets the location service add result
		// extras.
		return PendingIntent.getBroadcast(context, 0,
				new Intent(context, LocationUpdateBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT
						| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
	}

	public static io.reactivex.Observable<Boolean > observeAvailability() {
		// hide() returns a plain Observable, so callers cannot push items into the subject.
		return availabilitySubject.hide();
	}

	public static io.reactivex.Observable<List < Location >> observeLocations() {
		return locationsSubject.hide();
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// A result is checked first, so an intent carrying both a result and availability emits
		// only locations.
		if (LocationResult.hasResult(intent)) {
			List < Location > locations = LocationResult.extractResult(intent)
					.getLocations();
			locations.size();
			locationsSubject.onNext(locations);
		} else if (LocationAvailability.hasLocationAvailability(intent)) {
			LocationAvailability availability = LocationAvailability.extractLocationAvailability(intent);
			availability.isLocationAvailable();
			availabilitySubject.onNext(availability.isLocationAvailable());
		} else {
			intent.toUri(Intent.URI_INTENT_SCHEME);
		}
	}
}
