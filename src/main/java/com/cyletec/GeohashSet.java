package com.cyletec;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * Set of geohashes that is used to define geographical area.
 * Any geohash with prefix in that set will be considered as part
 * of the geographical area.
 */
public class GeohashSet implements Parcelable {
	@SerializedName("geohashes")
	private final TreeSet<String> geohashes = new TreeSet<>();

	/* Required for deserialization */
	private GeohashSet() {}

	/**
	 * A null collection gives an empty set; duplicates collapse in the TreeSet.
	 */
	public GeohashSet(Collection<String> geohashes) {
		if (geohashes != null) {
			this.geohashes.addAll(geohashes);
		}
	}

	public Set<String> getGeohashes() {
		return Collections.unmodifiableSet(geohashes);
	}

	/**
	 * Every prefix of geohash, up to geohash itself, is looked up in the set. With {"u0", "u1"},
	 * "u0xq" has prefix "u0" in the set, so it matches. "u2" has no prefix in the set and does not
	 * match. Null or empty input never matches.
	 */
	public boolean matchesGeohash(String geohash) {
		if (geohash == null || geohash.length() == 0) {
			return false;
		}
		for (int end = 0; end <= geohash.length(); end++) {
			if (this.geohashes.contains(geohash.substring(0, end))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Written in sorted order; reading rebuilds the set through the constructor.
		ArrayList<String> geohashes = new ArrayList<>(this.geohashes);
		out.writeStringList(geohashes);
	}

	public static final Parcelable.Creator<GeohashSet> CREATOR = new Parcelable.Creator<GeohashSet>() {
		public GeohashSet createFromParcel(Parcel in) {
			ArrayList<String> geohashes = in.createStringArrayList();
			return new GeohashSet(geohashes);
		}

		public GeohashSet[] newArray(int size) {
			return new GeohashSet[size];
		}
	};
}
