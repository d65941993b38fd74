package com.cyletec;

import com.cyletec.model.domain.Coordinate;
import com.cyletec.model.domain.Fact;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A recorded location fact.
 */
public class LocationFact extends Fact {
	/**
	 * The JSON keys are lat, lon and datetime_recorded, so renaming the fields leaves the
	 * serialized form unchanged.
	 */
	@SerializedName("lat")
	private final double latitude;

	@SerializedName("lon")
	private final double longitude;

	@JsonAdapter(DateTimeTypeAdapter.class)
	@SerializedName("datetime_recorded")
	private final org.joda.time.DateTime recordedAt;

	private LocationFact() {
		this(0.0d, 0.0d, org.joda.time.DateTime.now());
	}

	public LocationFact(double latitude, double longitude,
						   org.joda.time.DateTime recordedAt) {
		super("");
		this.latitude = latitude;
		this.longitude = longitude;
		this.recordedAt = recordedAt;
	}

	public Coordinate toCoordinate() {
		return new Coordinate(latitude, longitude);
	}

	public org.joda.time.DateTime getRecordedAt() {
		return recordedAt;
	}

	/**
	 * Only the exact class is equal, so a subclass never equals a LocationFact. Double.compare
	 * treats NaN as equal to NaN and 0.0 as unequal to -0.0, matching the boxed doubles hashed
	 * below. recordedAt must not be null.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || LocationFact.class != o.getClass()) {
			return false;
		}
		LocationFact that = (LocationFact) o;
		return recordedAt.equals(that.recordedAt) &&
				Double.compare(that.latitude, latitude) == 0 &&
				Double.compare(that.longitude, longitude) == 0;
	}

	@Override
	public int hashCode() {
		return Objects.hash(latitude, longitude, recordedAt);
	}
}
