/*
 * Carries one geofence transition, the stored location samples it matched and the triggering
 * location, as GeofenceManager emits them.
 */
package com.cyletec.sensing.location;

import android.location.Location;

import com.cyletec.GeofenceTransition;
import com.cyletec.LocationSample;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class GeofenceResult {

  private GeofenceTransition transition;
  private Set<LocationSample> regions = new HashSet<>();
  private Location location;

  GeofenceResult(GeofenceTransition transition, Collection<LocationSample> regions,
      Location location) {
    this.transition = transition;
    // Regions are copied into a HashSet, so samples equal under LocationSample.equals collapse
    // into one; null gives an empty set.
    if (regions != null) {
      this.regions.addAll(regions);
    }
    this.location = location;
  }

  public GeofenceTransition getTransition() {
    return transition;
  }

  public Set<LocationSample> getRegions() {
    return regions;
  }

  public Location getLocation() {
    return location;
  }
}
