package com.cyletec.core.vibeclient.sojorouting.model;

import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibeServiceDetails;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.Serializable;
import java.util.List;

/**
 * Equality and hashing use only the type, sourceId, placesId and, for NORMAL POIs, the name.
 * Coordinates, address, star and timestamp never count.
 */
public final class RequestPoi extends RequestPoiResult implements Serializable {

  @SerializedName("stationId")
  private final String sourceId;
  private final String name;
  private String address;
  private Double latitude;
  private Double longitude;
  /**
   * Whether or not the POI is user starred.
   */
  private boolean isStarred;
  private long timestamp;
  /**
   * The name of nearest station.
   */
  private final String stationName;
  private final String placesId;
  private final List<VibeServiceDetails> serviceMessages;
  private final List<ModeOfTransport> supportedTransitModes;
  private final RequestPoiType poiType;
  /**
   * Enabled flag; only consulted for POIs whose type is not NORMAL.
   */
  private boolean isEnable;

  /**
   * Creates a new POI.
   *
   * @param sourceId the source ID
   * @param name the name
   * @param latitude the latitude
   * @param longitude the longitude
   * @param isStarred whether the POI is user starred or not
   * @param timestamp the timestamp
   * @param nearestStationName the nearest station
   * @param placesId the Google Places ID
   * @param serviceMessages the service messages
   * @param supportedTransitModes the supported transit modes
   * @param poiType the POI type
   */
  public RequestPoi(String sourceId, String name, Double latitude,
      Double longitude, boolean isStarred, long timestamp, String nearestStationName,
      String placesId, List<? extends VibeServiceDetails> serviceMessages,
      List<? extends ModeOfTransport> supportedTransitModes, RequestPoiType poiType) {
    // The base constructor ignores this marker argument, so null carries no meaning.
    super(null);
    this.sourceId = sourceId;
    this.name = name;
    this.latitude = latitude;
    this.longitude = longitude;
    this.isStarred = isStarred;
    this.timestamp = timestamp;
    this.stationName = nearestStationName;
    this.placesId = placesId;
    this.serviceMessages = (List<VibeServiceDetails>) serviceMessages;
    this.supportedTransitModes = (List<ModeOfTransport>) supportedTransitModes;
    this.poiType = poiType;
    // New POIs start enabled. The flag only matters once a non-NORMAL POI is disabled with
    // setEnable.
    this.isEnable = true;
  }

  // Default-arguments constructor: each set bit in mask replaces that argument with its default.
  public RequestPoi(
      String sourceId,
      String name,
      Double latitude,
      Double longitude,
      boolean isStarred,
      long timestamp,
      String stationName,
      String placesId,
      List serviceMessages,
      List supportedTransitModes,
      RequestPoiType poiType,
      int mask,
      DefaultConstructorMarker defaultConstructorMarker) {
    // Bit 2 is unused because name has no default and is always passed through. Mask 12 (4 | 8)
    // sets both coordinates to null; mask 1024 alone forces the type to NORMAL.
    this(
        (mask & 1) != 0 ? null : sourceId,
        name,
        (mask & 4) != 0 ? null : latitude,
        (mask & 8) != 0 ? null : longitude,
        (mask & 16) != 0 ? false : isStarred,
        (mask & 32) != 0 ? 0L : timestamp,
        (mask & 64) != 0 ? null : stationName,
        (mask & 128) != 0 ? null : placesId,
        (mask & 256) != 0 ? null : serviceMessages,
        (mask & 512) != 0 ? null : supportedTransitModes,
        (mask & 1024) != 0 ? RequestPoiType.NORMAL : poiType);
  }

  public final long getTimestamp() {
    return timestamp;
  }

  public final void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public final String getSourceId() {
    return sourceId;
  }

  public final String getName() {
    return name;
  }

  public final Double getLatitude() {
    return latitude;
  }

  public final void setLatitude(Double latitude) {
    this.latitude = latitude;
  }

  public final Double getLongitude() {
    return longitude;
  }

  public final void setLongitude(Double longitude) {
    this.longitude = longitude;
  }

  public final String getPlacesId() {
    return placesId;
  }

  public final List<VibeServiceDetails> getServiceMessages() {
    return serviceMessages;
  }

  public final List<ModeOfTransport> getSupportedTransitModes() {
    return supportedTransitModes;
  }

  public final boolean isUserLocation() {
    RequestPoiType poiType = this.poiType;
    return poiType == RequestPoiType.MY_LOCATION;
  }

  public final boolean isHomeWorkOrCurrentLocation() {
    RequestPoiType poiType = this.poiType;
    return poiType == RequestPoiType.HOME || poiType == RequestPoiType.WORK || poiType == RequestPoiType.MY_LOCATION;
  }

  public final RequestPoiType getPoiType() {
    return poiType;
  }

  /**
   * A null or NORMAL type reports enabled whatever the stored flag holds. setEnable only changes
   * the result for other types.
   */
  public final boolean isEnable() {
    // If it's null it's automatically viewed as enabled.
    return poiType == null || poiType == RequestPoiType.NORMAL || isEnable;
  }

  public final void setEnable(boolean isEnable) {
    this.isEnable = isEnable;
  }

  /**
   * Only HOME and WORK POIs whose address differs from the name get the joined form. Name "Home"
   * with address "X" gives "Home, X"; every other POI returns the bare name.
   */
  public final String getFullNameString() {
    return this.poiType != RequestPoiType.HOME && this.poiType != RequestPoiType.WORK
        || !this.getHasAddress() ? this.getName() : this.getName() + ", " + this.getAddress();
  }

  /**
   * Returns the name when no address is stored, which is why getHasAddress then reports false.
   */
  public final String getAddress() {
    return this.address != null && !StringsKt.isBlank(this.address) ? this.address
        : this.name;
  }

  public final void setAddress(String address) {
    this.address = address;
  }

  /**
   * Returns whether the POI has an address that differs from its name.
   *
   * @return true if the Poi has an address else false.
   */
  public final boolean getHasAddress() {
    return !StringsKt.equals(this.getAddress(), this.getName(), false);
  }

  /**
   * Whether the POI is user starred or not.
   *
   * @return true if the POI is starred else false
   */
  public final boolean isStarred() {
    return this.isStarred;
  }

  public final void setStarred(boolean isStarred) {
    this.isStarred = isStarred;
  }

  public final String getStationName() {
    return this.stationName;
  }



  /**
   * A POI is valid when both coordinates are set. With either coordinate missing, it is still
   * valid if sourceId or placesId is non-null and passes the string check.
   */
  public final boolean isValidPoi() {
    if(this.latitude == null || this.longitude == null) {
      if (this.sourceId == null || StringsKt.isBlank(this.sourceId)) {
        if (this.placesId == null || StringsKt.isBlank(this.placesId)) {
          return false;
        }
      }
    }

    return true;
  }

  public final void updateLocation(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  /**
   * Copies both coordinates as they are, so null values on the given POI clear this one's
   * location.
   */
  public final void updateLocation(RequestPoi requestPoi) {
    Intrinsics.checkParameterIsNotNull(requestPoi, "requestPoi");
    this.latitude = requestPoi.latitude;
    this.longitude = requestPoi.longitude;
  }

  @Override
  public boolean isGooglePlacePoi() {
    // Only NORMAL POIs count as Google Places results. HOME, WORK and the other types return false
    // even with a placesId.
    return this.poiType == RequestPoiType.NORMAL && this.placesId != null && this.placesId.length() != 0;
  }

  @Override
  public boolean equals(Object other) {
    RequestPoi otherPoi = other instanceof RequestPoi ? (RequestPoi) other : null;
    if (otherPoi != null) {
      RequestPoiType type = otherPoi.poiType;
      RequestPoiType requestPoiType = this.poiType;
      // The name only takes part for NORMAL POIs, so two HOME entries with different names are
      // equal when their IDs match.
      return type == requestPoiType
          && (requestPoiType != RequestPoiType.NORMAL || Intrinsics.areEqual(otherPoi.name, this.name))
          && Intrinsics.areEqual(otherPoi.sourceId, this.sourceId)
          && Intrinsics.areEqual(otherPoi.placesId, this.placesId);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Must stay in step with equals: the name is added only for NORMAL POIs, matching where equals
    // compares it.
    int hash = (this.poiType != null) ? this.poiType.hashCode() : 0;
    hash += (this.sourceId != null) ? this.sourceId.hashCode() : 0;
    hash += (this.placesId != null) ? this.placesId.hashCode() : 0;
    if (this.poiType == RequestPoiType.NORMAL) {
      hash += this.name.hashCode();
    }

    return hash;
  }

}
