package com.cyletec.sensing.source.location.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import g.a.v;
import g.a.v0.b_2;

import java.util.List;

public class LocationUpdateBroadcastReceiver extends BroadcastReceiver {
	private static final String logTag = LocationUpdateBroadcastReceiver.class.getSimpleName();
	/**
	 * Static, because Android creates a new receiver instance for each broadcast, while observers
	 * must keep the same streams.
	 */
	private static final b_2<List<Location>> locationsSubject = b_2.c();
	private static final b_2<Boolean> availabilitySubject = b_2.c();

	/**
	 * Request code 0 and FLAG_UPDATE_CURRENT give back the same PendingIntent on every call, so
	 * registering again replaces the earlier one instead of adding another.
	 */
	public static PendingIntent createPendingIntent(Context context) {
		return PendingIntent.getBroadcast(context, 0,
				new Intent(context, LocationUpdateBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static v < Boolean > observeAvailability() {
		return availabilitySubject.hide();
	}

	public static v < List < Location >> observeLocations() {
		return locationsSubject.hide();
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// A result is checked first, so an intent with both a result and availability publishes
		// only locations. An intent with neither is not published.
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
