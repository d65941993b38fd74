package com.cyletec;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.cyletec.model.domain.Coordinate;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GeoUtils {
  /**
   * Mean Earth radius, shared by every distance and offset calculation in this class.
   */
  private static final double EARTH_RADIUS_IN_METERS = 6371009.0;

  /**
   * @return The distance from loc1 to loc2 in meters.
   */
  public static double distanceMeters(final Location loc1, final Location loc2) {
    return haversineMeters(GeoUtils.toCoordinate(loc1), GeoUtils.toCoordinate(loc2));
  }

  /**
   * @return The distance to loc2 from loc1 in meters.
   */
  public static double distanceTo(final Location loc1, final Coordinate loc2) {
    return haversineMeters(GeoUtils.toCoordinate(loc1), loc2);
  }

  /**
   * Calculate the initial bearing between two positions. Assumes points on an ideal sphere.
   *
   * @param myLocation       the position to start from
   * @param destinationPlace the destination
   * @return The initial bearing in degrees
   */
  public static float initialBearing(final Coordinate myLocation, final Coordinate destinationPlace) {
    final double lat1 = Math.toRadians(myLocation.getLatitude());
    final double lat2 = Math.toRadians(destinationPlace.getLatitude());
    final double deltaLng = Math.toRadians(destinationPlace.getLongitude()) - Math.toRadians(myLocation.getLongitude());
    final double y = Math.sin(deltaLng) * Math.cos(lat2);
    final double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(deltaLng);
    final double bearing = Math.toDegrees(Math.atan2(y, x));

    // atan2 returns values in -180..180 degrees. Adding 360 to negative values maps them into [0,
    // 360), e.g. -90 becomes 270.
    return bearing >= 0 ? (float) bearing : (float) (bearing + 360);
  }

  /**
   * @return Duration in milliseconds since this location was bestowed upon
   * the world, or -1 if this location is null.
   */
  public static long locationAgeMillis(final Location location) {
    if (location == null) {
      return -1;
    }
    // Both readings come from the elapsed-realtime clock, so wall-clock changes do not affect the
    // age. For example, 2,500,000,000 ns becomes 2500 ms.
    final long locationTimeNs = location.getElapsedRealtimeNanos();
    final long nowNs = SystemClock.elapsedRealtimeNanos();
    return (nowNs - locationTimeNs) / 1_000_000;
  }

  public static CoverageArea boundingBoxAround(final double latitude, final double longitude, final double radius) {
    return boundingBoxOf(Collections.singleton(new Coordinate(latitude, longitude)), radius);
  }

  public static CoverageArea boundingBoxOf(final Collection<Coordinate> locations, final double radius) {
    // An empty collection cannot form a box and is rejected.
    if (locations.isEmpty()) {
      throw new IllegalArgumentException("Must have at least one location point");
    }
    // Each bound starts at the opposite extreme, so the first point sets all four bounds.
    double westLng = 180;
    double eastLng = -180;
    double southLat = 90;
    double northLat = -90;
    for (final Coordinate location : locations) {
      final double currentRadiusLat = location.getLatitude();
      final double currentRadiusLng = location.getLongitude();

      if (currentRadiusLat < southLat) {
        southLat = currentRadiusLat;
      }

      if (currentRadiusLat > northLat) {
        northLat = currentRadiusLat;
      }

      if (currentRadiusLng < westLng) {
        westLng = currentRadiusLng;
      }

      if (currentRadiusLng > eastLng) {
        eastLng = currentRadiusLng;
      }
    }
    // the degree offsets for the radius are computed at the southernmost latitude
    final Coordinate offset = offsetCoordinate(southLat, radius);

    final double localLat = northLat + offset.getLatitude();
    // Expanded bounds are clamped to the valid ranges of ±90 latitude and ±180 longitude.
    northLat = Math.min(90, localLat);

    final double localLat1 = southLat - offset.getLatitude();
    southLat = Math.max(-90, localLat1);

    final double localLng = eastLng + offset.getLongitude();
    eastLng = Math.min(180, localLng);

    final double localLng1 = westLng - offset.getLongitude();
    westLng = Math.max(-180, localLng1);
    return new CoverageArea(northLat, southLat, eastLng, westLng);
  }

  public static Coordinate offsetCoordinate(final double latitude, final double radius) {
    // Converts a distance in meters into latitude and longitude degrees at the given latitude.
    final double latOffset = ((radius / (EARTH_RADIUS_IN_METERS * Math.cos(Math.PI * latitude / 180))) * 180 / Math.PI);
    final double lngOffset = ((radius / EARTH_RADIUS_IN_METERS) * 180 / Math.PI);

    return new Coordinate(lngOffset, latOffset);
  }

  /**
   * @return A set of geohashes with the given precision covering the coordinates.
   */
  public static Set<String> geohashesOf(final int precision, final Coordinate... locations) {
    final HashSet<String> geohashes = new HashSet<String>();
    for (final Coordinate location : locations) {
      // Results go into a set, so duplicate values collapse into one entry.
      geohashes.add(ch.hsr.geohash.GeoHash.geoHashStringWithCharacterPrecision(location.getLatitude(), location.getLongitude(), precision));
    }
    return geohashes;
  }

  /**
   * @return The geohashes with the given precision of the four corners of the box. It covers the
   * box while the box is smaller than one geohash cell of that precision.
   */
  public static Set<String> geohashesOf(final int precision, final double minLatitude, final double minLongitude,
                                        final double maxLatitude, final double maxLongitude) {
    return geohashesOf(precision, new Coordinate(minLatitude, minLongitude), new Coordinate(minLatitude, maxLongitude),
        new Coordinate(maxLatitude, minLongitude), new Coordinate(maxLatitude, maxLongitude));
  }

  // Return whether we're able to currently track locations reliably (GPS or Network enabled).
  public static boolean isLocationEnabled(final Context context) {
    final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    // A missing LocationManager is treated as location being disabled.
    if (locationManager != null) {
      final boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
      final boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
      return isGpsEnabled || isNetworkEnabled;
    }
    return false;
  }

  // Returns whether the given location provider is enabled.
  public static boolean isProviderEnabled(final Context context, final String locationProvider) {
    final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    if (locationManager != null) {
      return locationManager.isProviderEnabled(locationProvider);
    }
    return false;
  }

  public static boolean isValidGeohash(final String geohash) {
    // A valid geohash has 1 to 12 characters from the geohash base32 alphabet, which leaves out a,
    // i, l and o.
    if ((geohash == null) || geohash.length() == 0 || geohash.length() > 12) {
      return false;
    }
    return geohash.matches("^[0-9b-hjkmnp-z]+$");
  }

  public static boolean isCoveredBy(final String geohash, final Collection<String> covering) {
    if (!isValidGeohash(geohash)) {
      return false;
    }
    // Every prefix of geohash is looked up. For example, covering {"u0","u1"} matches "u1xy"
    // through "u1".
    for (int end = 1; end <= geohash.length(); end++) {
      if (covering.contains(geohash.substring(0, end))) {
        return true;
      }
    }
    return false;
  }

  public static double haversineMeters(final Coordinate loc1, final Coordinate loc2) {
    final double dLat = Math.toRadians(loc2.getLatitude() - loc1.getLatitude());
    final double dLon = Math.toRadians(loc2.getLongitude() - loc1.getLongitude());
    // a is the haversine of the central angle and lies in [0, 1]. c is the angle in radians, and
    // multiplying it by the radius gives meters.
    final double a = Math.pow(Math.sin(dLat / 2), 2) + Math.pow(Math.sin(dLon / 2), 2)
        * Math.cos(Math.toRadians(loc1.getLatitude())) * Math.cos(Math.toRadians(loc2.getLatitude()));
    final double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    return (EARTH_RADIUS_IN_METERS) * c;
  }

  /**
   * Convert a {@link Location} to a {@link Coordinate}
   */
  public static Coordinate toCoordinate(final Location loc) {
    return new Coordinate(loc.getLatitude(), loc.getLongitude());
  }

}
