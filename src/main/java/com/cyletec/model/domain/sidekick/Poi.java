/*
 * Describes a point of interest as a Fact with a source id and source name, a type string, a
 * display name and a coordinate. Objects come either from Gson through the serialized names or
 * from the public constructor, which the nested Builder calls once its setters have run.
 */
package com.cyletec.model.domain.sidekick;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.model.domain.Coordinate;
import com.cyletec.model.domain.Fact;
import com.google.gson.annotations.SerializedName;

public class Poi extends Fact {
    /**
     * Predefined values for the type string; the constructor accepts any other string as well.
     */
    public static final String TYPE_BUS = "bus";
    public static final String TYPE_TRAIN = "train";
    @NonNull
    @SerializedName("sourceId")
    private final String sourceId;
    @NonNull
    @SerializedName("sourceName")
    private final String sourceName;
    @NonNull
    @SerializedName("poiType")
    private final String type;
    @NonNull
    @SerializedName("name")
    private final String name;
    @NonNull
    @SerializedName("coordinate")
    private final Coordinate coordinate;

    public Poi(@NonNull final String id, @Nullable final String sourceId, @Nullable final String sourceName, @NonNull final String type, @NonNull final String name, @NonNull final Coordinate poiCoordinate) {
        super(id);
        // A null in either source field throws IllegalArgumentException before any field is set,
        // so each constructed Poi holds both.
        if (sourceName == null || sourceId == null) {
            throw new IllegalArgumentException("sourceName or sourceId are required");
        }

        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.type = type;
        this.name = name;
        this.coordinate = poiCoordinate;
    }

    @NonNull
    public Coordinate getCoordinate() {
        return coordinate;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @Nullable
    public String getSourceId() {
        return sourceId;
    }

    @Nullable
    public String getSourceName() {
        return sourceName;
    }

    @NonNull
    public String getType() {
        return type;
    }

    /**
     * Setters can run in any order and the public constructor is called only in build, so the
     * source-field checks apply at that point, not in the setters.
     */
    public static final class Builder {
        /**
         * Holds the source id, not the Fact id; build passes it as the constructor's sourceId
         * argument.
         */
        private String id;
        private String poiType;
        private String poiName;
        private Coordinate poiCoordinate;
        private String source;

        /**
         * Creates {@link Poi} object
         *
         * @return {@link Poi}
         */
        public Poi build() {
            // Passes a fixed empty string as the Fact id, so every Builder-made Poi has the same
            // Fact id; build throws IllegalArgumentException if sourceId or sourceName was never
            // set, while other unset fields reach the object as null.
            return new Poi("", id, source, poiType, poiName, poiCoordinate);
        }

        /**
         * Set POI {@link Coordinate}
         *
         * @param coordinate {@link Coordinate}
         * @return {@link Builder}
         */
        public Builder coordinate(@NonNull Coordinate coordinate) {
            this.poiCoordinate = coordinate;
            return this;
        }

        /**
         * Set POI name
         *
         * @param name name
         * @return {@link Builder}
         */
        public Builder name(@NonNull String name) {
            this.poiName = name;
            return this;
        }

        /**
         * Set POI source id
         *
         * @param id source id
         * @return {@link Builder}
         */
        public Builder sourceId(@Nullable String id) {
            this.id = id;
            return this;
        }

        /**
         * Set POI source name
         *
         * @param sourceName source name
         * @return {@link Builder}
         */
        public Builder sourceName(@Nullable String sourceName) {
            this.source = sourceName;
            return this;
        }

        /**
         * Set POI type
         *
         * @param type type
         * @return {@link Builder}
         */
        public Builder type(@NonNull String type) {
            this.poiType = type;
            return this;
        }
    }

}
