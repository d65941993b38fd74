package com.cyletec.model.domain.journey;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.GeoUtils;
import com.cyletec.UriJsonAdapter;
import com.cyletec.model.domain.Coordinate;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Describes a point of interest.
 * Has a location and can have an address and an icon.
 *
 */
public class VibePoi implements Parcelable {
    /**
     * Limit compared against GeoUtils.haversineMeters in equals. Two POIs with the same name count
     * as equal only within this distance: at 20 apart they are equal, at 30 apart they are not.
     */
    private static final double POI_DISTANCE_THRESHOLD = 25;
    @NonNull
    public static final Parcelable.Creator<VibePoi> CREATOR = new Parcelable.Creator<VibePoi>() {
        @Override
        public VibePoi createFromParcel(@NonNull final Parcel source) {
            return new VibePoi(source);
        }

        @NonNull
        @Override
        public VibePoi[] newArray(final int size) {
            return new VibePoi[size];
        }
    };
    @Nullable
    @SerializedName("address") private final VibeAddress address;
    /**
     * Always a private map. The constructors copy entries into it, so later changes to the
     * caller's map do not reach it, and getAttributes hands out a read-only view.
     */
    @NonNull
    @SerializedName("attributes") private final Map<String, String> attributes = new HashMap<>();
    @SerializedName("lat") private final double lat;
    @SerializedName("lon") private final double lon;
    @NonNull
    @SerializedName("name") private final String name;
    @Nullable
    @SerializedName("shortName") private final String shortName;
    @Nullable
    @JsonAdapter(UriJsonAdapter.class)
    @SerializedName("icon") private final Uri icon;
    @NonNull
    @SerializedName("sourceName") private final String sourceName;
    @NonNull
    @SerializedName("sourceId") private final String sourceId;
    @Nullable
    @SerializedName("type") private final VibePoiType type;

    // Default empty constructor for JSON serialiser
    @SuppressWarnings("unused")
    private VibePoi() {
        // Gson calls this and then overwrites the fields present in the JSON. The empty strings
        // keep name, sourceName and sourceId non-null when the JSON omits them.
        this(0, 0, "", null, "", "", null, null, null, null);
    }

    /**
     * Default constructor.
     *
     * @param lat The latitude of the POI
     * @param lon The longitude of the POI
     * @param name The official short name of the POI, like defined by its person/organisation or rather colloquial
     * @param shortName The short name of the POI, like defined by its operator like a trip headsign
     * @param sourceName The name of the source of this POI
     * @param sourceId The unique identifier of this POI at the source
     * @param type The type of the POI
     * @param address The address of this POI, only if it is a {@link VibeAddress}
     * @param icon The URI of the icon describing this POI. Not all POIs features icons.
     * @param attributes Attributes describing various aspects of the POI
     */
    public VibePoi(final double lat, final double lon, @NonNull final String name, @Nullable final String shortName,
                   @NonNull final String sourceName, @NonNull final String sourceId, @Nullable final VibePoiType type,
                   @Nullable final VibeAddress address, @Nullable final Uri icon, @Nullable final Map<String, String> attributes) {
        this.lat = lat;
        this.lon = lon;
        this.name = name;
        this.shortName = shortName;
        this.sourceName = sourceName;
        this.sourceId = sourceId;
        this.type = type;
        this.address = address;
        this.icon = icon;
        // A null map leaves attributes empty, never null.
        if (attributes != null) {
            this.attributes.putAll(attributes);
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added to one must go to the same
     * position in the other.
     */
    protected VibePoi(@NonNull final Parcel in) {
        lat = in.readDouble();
        lon = in.readDouble();
        // name, sourceName and sourceId must come back non-null, otherwise unparcelling throws
        // NullPointerException.
        name = Objects.requireNonNull(in.readString());
        shortName = in.readString();
        sourceName = Objects.requireNonNull(in.readString());
        sourceId = Objects.requireNonNull(in.readString());
        final int typeIndex = in.readInt();
        // -1 stands for a null type, and any other value is an ordinal. Reordering or inserting
        // VibePoiType constants therefore changes what a parcelled index maps to. An index outside
        // the enum's range throws.
        type = typeIndex == -1 ? null : VibePoiType.values()[typeIndex];
        address = (VibeAddress) in.readParcelable(VibeAddress.class.getClassLoader());
        final String iconString = in.readString();
        // writeToParcel turns a null icon into "", so both null and an empty string read back as a
        // null icon.
        icon = iconString != null && !iconString.isEmpty() ? Uri.parse(iconString) : null;
        final int attributeCount = in.readInt();
        for (int i = 0; i < attributeCount; i++) {
            final String attributeKey = in.readString();
            final String attributeValue = in.readString();
            // HashMap accepts null keys and values, but a null key or value read here makes
            // unparcelling throw.
            attributes.put(Objects.requireNonNull(attributeKey), Objects.requireNonNull(attributeValue));
        }
    }

    /**
     * Builder class for the POI.
     */
    public static class Builder {
        private VibeAddress address;
        private Map<String, String> attributes;
        private double lat;
        private double lon;
        private String name;
        private String shortName;
        private String sourceName;
        private String sourceId;
        private VibePoiType type;

        /**
         * Default constructor.
         */
        public Builder() {
            // Empty constructor.
        }

        /**
         * Build the POI.
         *
         * @return The constructed POI
         */
        @NonNull
        public VibePoi build() {
            // The builder has no icon setter, so built POIs never carry an icon. Unset coordinates
            // stay 0, 0.
            return new VibePoi(lat, lon, name, shortName, sourceName, sourceId, type, address, null, attributes);
        }

        /**
         * Add an {@link VibeAddress}.
         *
         * @param address The address
         * @return This builder
         */
        @NonNull
        public Builder withAddress(@Nullable final VibeAddress address) {
            this.address = address;
            return this;
        }

        /**
         * Set additional attributes for the POI.
         * <p>
         * The key-value pairs are additional information about the POI.
         *
         * @param attributes The additional attributes of the POI
         * @return This builder
         */
        @NonNull
        public Builder withAttributes(@Nullable final Map<String, String> attributes) {
            this.attributes = attributes;
            return this;
        }

        /**
         * Set the coordinates.
         *
         * @param lat The latitude of this POI
         * @param lon The longitude of this POI
         * @return This builder
         */
        @NonNull
        public Builder withCoordinates(final double lat, final double lon) {
            this.lat = lat;
            this.lon = lon;
            return this;
        }

        /**
         * Set the POI name.
         *
         * @param name The name of this POI
         * @return This builder
         */
        @NonNull
        public Builder withName(@NonNull final String name) {
            this.name = name;
            return this;
        }

        /**
         * Set the POI short name.
         *
         * @param shortName The short name of the POI
         * @return This builder
         */
        @NonNull
        public Builder withShortName(@NonNull final String shortName) {
            this.shortName = shortName;
            return this;
        }

        /**
         * Set the source details.
         *
         * @param sourceName A human readable name of the source
         * @param sourceId The unique identifier of the POI at the source
         * @return This builder
         */
        @NonNull
        public Builder withSource(@NonNull final String sourceName, @NonNull final String sourceId) {
            this.sourceName = sourceName;
            this.sourceId = sourceId;
            return this;
        }

        /**
         * Set the POI type.
         *
         * @param type The type of this POI
         * @return This builder
         */
        @NonNull
        public Builder withType(@Nullable final VibePoiType type) {
            this.type = type;
            return this;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof VibePoi)) {
            return false;
        }

        // Use a location-based threshold to compare POIs.
        final VibePoi otherVibePoi = (VibePoi) other;
        // Distance is checked first; only POIs within POI_DISTANCE_THRESHOLD go on to the name
        // check.
        if (GeoUtils.haversineMeters(this.getCoordinate(), otherVibePoi.getCoordinate()) > POI_DISTANCE_THRESHOLD) {
            return false;
        }

        // The name comparison is exact and case-sensitive. shortName, source, type, address, icon
        // and attributes are ignored.
        return this.name.equals(otherVibePoi.name);
    }

    /**
     * @return The address of the POI
     */
    @Nullable
    public VibeAddress getAddress() {
        return address;
    }

    /**
     * @return Attributes of this POI
     */
    @NonNull
    public Map<String, String> getAttributes() {
        return Collections.unmodifiableMap(attributes);
    }

    /**
     * Return the latitude/longitude of the POI.
     *
     * @return The coordinates
     */
    @NonNull
    public Coordinate getCoordinate() {
        return new Coordinate(lat, lon);
    }

    /**
     * @return The URI of the POI's icon
     */
    @Nullable
    public Uri getIcon() {
        return icon;
    }

    /**
     * @return The latitude of the POI
     */
    public double getLat() {
        return lat;
    }

    /**
     * @return The longitude of the POI
     */
    public double getLon() {
        return lon;
    }

    /**
     * @return The official short name of the POI, like defined by its person/organisation or rather colloquial
     */
    @NonNull
    public String getName() {
        return name;
    }

    /**
     * @return The short name of the POI, like defined by its operator like a trip headsign
     */
    @Nullable
    public String getShortName() {
        return shortName;
    }

    /**
     * Return the identifier of the POI at the source.
     *
     * @return The identifier
     */
    @NonNull
    public String getSourceId() {
        return sourceId;
    }

    /**
     * Return the name of the source of this POI.
     *
     * @return The name of the source
     */
    @NonNull
    public String getSourceName() {
        return sourceName;
    }

    /**
     * @return The type of this POI or null
     */
    @Nullable
    public VibePoiType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Hashes only the name, which keeps it consistent with equals: equal POIs always share a
        // name, even when their coordinates differ slightly.
        return name.hashCode();
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeString(name);
        dest.writeString(shortName);
        dest.writeString(sourceName);
        dest.writeString(sourceId);
        // -1 marks a null type; the reading constructor maps it back.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeParcelable(address, flags);
        // A null icon is written as an empty string, which the reading constructor maps back to
        // null.
        dest.writeString(icon == null ? "" : icon.toString());
        dest.writeInt(attributes.size());
        for (final Map.Entry<String, String> entry : attributes.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }
}
