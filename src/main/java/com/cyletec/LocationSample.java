package com.cyletec;

import com.cyletec.model.domain.Coordinate;

/**
 * Immutable location reading holding a source identifier, coordinate, accuracy, provider name and
 * millisecond timestamp. It is created directly or through the nested builder. Identity rests on
 * the source identifier alone, so two readings with the same identifier but different positions
 * compare equal and hash alike.
 */
public class LocationSample {
	private final String sourceId;
	private final Coordinate coordinate;
	private final float accuracy;
	private final String provider;
	private final long timestamp;

	public LocationSample(String sourceId, Coordinate coordinate,
						  float accuracy, String provider, long timestamp) {
		this.sourceId = sourceId;
		this.coordinate = coordinate;
		this.accuracy = accuracy;
		this.provider = provider;
		this.timestamp = timestamp;
	}

	public Coordinate getCoordinate() {
		return coordinate;
	}

	public String getSourceId() {
		return sourceId;
	}

	public double getLatitude() {
		return coordinate.getLatitude();
	}

	public double getLongitude() {
		return coordinate.getLongitude();
	}

	public float getAccuracy() {
		return accuracy;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		} else if (LocationSample.class.isAssignableFrom(o.getClass())) {
			LocationSample other = (LocationSample) o;
			// Subclass instances pass the isAssignableFrom check too, and a null sourceId makes
			// this line throw NullPointerException.
			return sourceId.equals(other.sourceId);
		} else {
			return false;
		}
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getProvider() {
		return provider;
	}

	@Override
	public int hashCode() {
		return sourceId.hashCode();
	}

	/**
	 * Starts from position (0, 0), zero accuracy, provider "unknown" and a timestamp of -1, which
	 * means the time has not been set.
	 */
	public static class LocationSampleBuilder {
		private final String sourceId;
		private double latitude = 0d;
		private double longitude = 0d;
		private float accuracy = 0.0f;
		private long timestamp = -1L;
		private String provider = "unknown";

		public LocationSampleBuilder(String sourceId) {
			this.sourceId = sourceId;
		}

		public LocationSampleBuilder setPosition(double latitude, double longitude, float accuracy) {
			this.latitude = latitude;
			this.longitude = longitude;
			this.accuracy = accuracy;
			return this;
		}

		public LocationSampleBuilder setProvider(String provider) {
			this.provider = provider;
			return this;
		}

		public LocationSample build() {
			// A negative timestamp means unset, so build stamps the current wall-clock time into
			// the builder. A second build on the same builder therefore reuses the time taken at
			// the first call.
			if (this.timestamp < 0L) {
				this.timestamp = System.currentTimeMillis();
			}
			return new LocationSample(this.sourceId,
					new Coordinate(this.latitude, this.longitude),
					this.accuracy,
					this.provider,
					this.timestamp);
		}
	}
}
