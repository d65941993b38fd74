/*
 * Persists the latest Location in a private SharedPreferences file and rebuilds it on demand.
 * set() writes the provider, coordinates, accuracy, altitude, speed, time and bearing in one
 * apply(). get() returns a new Location only when both the latitude and longitude keys exist, and
 * fills any other missing field with its zero default. Doubles are stored as their raw long bits
 * because SharedPreferences has no double type, so no precision is lost.
 */
package com.cyletec.core.data.livedata.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import androidx.annotation.NonNull;

public final class LocationStore {

  public static final String KEY_PROVIDER = "provider";
  public static final String KEY_LONGITUDE = "longitude";
  public static final String KEY_LATITUDE = "latitude";
  public static final String KEY_SPEED = "speed";
  public static final String KEY_TIME = "time";
  public static final String KEY_BEARING = "bearing";
  public static final String KEY_ALTITUDE = "altitude";
  public static final String KEY_ACCURACY = "accuracy";
  public static final String PROVIDER = "LocationStore";
  public static final String PREF_FILE = "LocationStore";
  public static final Companion Companion = new Companion();

  /**
   * Companion Object
   */
  public static final class Companion {
    private Companion() {
      // Do nothing
    }
  }

  /**
   * Get location
   *
   * @return the location if the needed information are present or null.
   */
  public final Location get() {
    Location location = null;
    if (isContainNeededValueForLocation()) {
      // Falls back to PROVIDER, the store's own name, when no provider string was saved.
      String provider = locationPref.getString(KEY_PROVIDER, PROVIDER);
      //noinspection ConstantConditions, provider is never null
      location = new Location(provider);
      // For example, a longitude of 2.35 saved through doubleToLongBits reads back as exactly
      // 2.35; the 0 default is not used here because the key's presence was already checked.
      location.setLongitude(Double.longBitsToDouble(locationPref.getLong(KEY_LONGITUDE, 0)));
      location.setLatitude(Double.longBitsToDouble(locationPref.getLong(KEY_LATITUDE, 0)));
      location.setAccuracy(locationPref.getFloat(KEY_ACCURACY, 0f));
      location.setAltitude(Double.longBitsToDouble(locationPref.getLong(KEY_ALTITUDE, 0)));
      location.setSpeed(locationPref.getFloat(KEY_SPEED, 0f));
      location.setTime(locationPref.getLong(KEY_TIME, 0));
      location.setBearing(locationPref.getFloat(KEY_BEARING, 0f));
    }
    return location;
  }

  private boolean isContainNeededValueForLocation() {
    boolean latitudeExists = locationPref.contains(KEY_LATITUDE);
    boolean longitudeExists = locationPref.contains(KEY_LONGITUDE);
    return latitudeExists && longitudeExists;
  }

  public LocationStore(@NonNull Context context) {
    locationPref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
  }

  private final SharedPreferences locationPref;

  /**
   * Clear all location value
   */
  private void clear() {
    locationPref.edit().clear().apply();
  }

  /**
   * Save location
   *
   * @param location the new location
   */
  public final void set(Location location) {
    // apply() updates the in-memory preferences at once and writes to disk in the background, so a
    // get() straight after set() sees the new values; a null location throws NullPointerException
    // before anything is written.
    SharedPreferences.Editor editor = locationPref.edit();
    editor.putString(KEY_PROVIDER, location.getProvider());
    editor.putLong(KEY_LONGITUDE, Double.doubleToLongBits(location.getLongitude()));
    editor.putLong(KEY_LATITUDE, Double.doubleToLongBits(location.getLatitude()));
    editor.putFloat(KEY_ACCURACY, location.getAccuracy());
    editor.putLong(KEY_ALTITUDE, Double.doubleToLongBits(location.getAltitude()));
    editor.putFloat(KEY_SPEED, location.getSpeed());
    editor.putLong(KEY_TIME, location.getTime());
    editor.putFloat(KEY_BEARING, location.getBearing());
    editor.apply();
  }
}
