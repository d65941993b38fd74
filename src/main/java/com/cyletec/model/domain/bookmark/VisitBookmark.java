/*
 * Describes a stay at a POI: source id and name, bookmark id, type, the POI, and the arrival time
 * with its time zone id, each mapped to a Gson key of the same name. The constructor is private,
 * so code creates instances through the nested Builder. build performs no checks, so any setter
 * left uncalled leaves its field null, or 0 for the timestamp, despite the @NonNull getters.
 * getArrivalTimezone falls back to the default zone when none was stored.
 */
package com.cyletec.model.domain.bookmark;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.model.domain.sidekick.Poi;
import com.google.gson.annotations.SerializedName;

import java.util.TimeZone;

public class VisitBookmark {

    @SerializedName( "sourceId" )
    private final String sourceId;

    @SerializedName( "sourceName" )
    private final String sourceName;

    @SerializedName( "id" )
    private final String id;

    @SerializedName( "type" )
    private final String type;

    @SerializedName( "poi" )
    private final Poi poi;

    @SerializedName( "arrivalTimestamp" )
    private final long arrivalTimestamp;

    @SerializedName( "arrivalTimezone" )
    private final String arrivalTimezone;

    private VisitBookmark(
            @NonNull String sourceId,
            @NonNull String sourceName,
            @NonNull String id,
            @NonNull String type,
            @NonNull Poi poi,
            long arrivalTimestamp,
            @NonNull String arrivalTimezone ) {
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.id = id;
        this.type = type;
        this.poi = poi;
        this.arrivalTimestamp = arrivalTimestamp;
        this.arrivalTimezone = arrivalTimezone;
    }

    public long getArrivalTimestamp() {
        return arrivalTimestamp;
    }

    @NonNull
    public String getArrivalTimezone() {
        // A null zone resolves to the default zone at the moment of the call. The result can
        // differ between calls if the default zone changes.
        return arrivalTimezone != null
               ? arrivalTimezone
               : TimeZone.getDefault().getID();
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public Poi getPoi() {
        return poi;
    }

    @NonNull
    public String getSourceId() {
        return sourceId;
    }

    @NonNull
    public String getSourceName() {
        return sourceName;
    }

    @NonNull
    public String getType() {
        return type;
    }

    /**
     * Mutable and reusable: each build call copies the current values into a new VisitBookmark, so
     * one builder can produce several bookmarks that share fields.
     */
    public static class Builder {

        private String sourceId;
        private String sourceName;
        private String id;
        private String type;
        private Poi poi;
        private long arrivalTimestamp;
        private String arrivalTimezone;

        @NonNull
        public VisitBookmark build() {
            return new VisitBookmark( sourceId,
                                      sourceName,
                                      id,
                                      type,
                                      poi,
                                      arrivalTimestamp,
                                      arrivalTimezone );
        }

        /**
         * Sets time and zone together, so a timestamp is never paired with a zone left from an
         * earlier call. Passing null for the zone defers to the default in getArrivalTimezone.
         */
        public Builder setArrivalTimestamp( long arrivalTimestamp,
                                            @Nullable String arrivalTimezone ) {
            this.arrivalTimestamp = arrivalTimestamp;
            this.arrivalTimezone = arrivalTimezone;
            return this;
        }

        public Builder setId( @Nullable String id ) {
            this.id = id;
            return this;
        }

        public Builder setPoi( @NonNull Poi poi ) {
            this.poi = poi;
            return this;
        }

        public Builder setSourceId( @Nullable String sourceId ) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder setSourceName( @Nullable String sourceName ) {
            this.sourceName = sourceName;
            return this;
        }

        public Builder setType( @NonNull String type ) {
            this.type = type;
            return this;
        }
    }
}
