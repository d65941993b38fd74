/*
 * Carries the parameters of a stop query: the two required values ne and sw plus optional mots,
 * location type, result limit and current location information. Builder collects values through
 * chained setters and checks the limit in build; fields left unset stay null.
 */
package com.cyletec.core.vibeclient.stop.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StopRequest {

    private final String ne;
    private final String sw;
    private final String locationType;
    private final Integer limitNumber;
    private final String currentLocationInfo;
    private final String mots;

    /**
     * Private; reached through the public constructor taking a DefaultConstructorMarker, which
     * forwards all six values unchanged.
     */
    private StopRequest(
            String ne,
            String sw,
            String mots,
            String locationType,
            Integer limitNumber,
            String currentLocationInfo
    ) {
        this.ne = ne;
        this.sw = sw;
        this.mots = mots;
        this.locationType = locationType;
        this.limitNumber = limitNumber;
        this.currentLocationInfo = currentLocationInfo;
    }

    public StopRequest(String ne, String sw, String mots, String locationType, Integer limitNumber, String currentLocationInfo, DefaultConstructorMarker marker) {
        this(ne, sw, mots, locationType, limitNumber, currentLocationInfo);
    }

    public final String getCurrentLocationInfo() {
        return this.currentLocationInfo;
    }

    public final Integer getLimitNumber() {
        return this.limitNumber;
    }

    public final String getLocationType() {
        return this.locationType;
    }

    public final String getMots() {
        return this.mots;
    }

    public final String getNe() {
        return this.ne;
    }

    public final String getSw() {
        return this.sw;
    }

    public static final class Builder {
        private final String ne;
        private final String sw;
        private String mots;
        private String locationType;
        private Integer limitNumber;
        private String currentLocationInfo;

        /**
         * ne and sw must be non-null and cannot change after the builder is made.
         */
        public Builder(String ne, String sw) {
            Intrinsics.checkParameterIsNotNull(ne, "ne");
            Intrinsics.checkParameterIsNotNull(sw, "sw");
            this.ne = ne;
            this.sw = sw;
        }

        public final Builder setCurrentLocationInfo(String location) {
            this.currentLocationInfo = location;
            return this;
        }

        /**
         * Not checked here; build rejects zero or negative values, so setLimitResult(0) followed
         * by build() throws IllegalArgumentException.
         */
        public final Builder setLimitResult(int limit) {
            this.limitNumber = limit;
            return this;
        }

        public final Builder setLocationType(String locationType) {
            Intrinsics.checkParameterIsNotNull(locationType, "locationType");
            this.locationType = locationType;
            return this;
        }

        /**
         * A limit never set stays null and passes without a check; a set limit of zero or less
         * throws. The null marker argument only selects the forwarding constructor.
         */
        public final StopRequest build() {
            Integer limit = this.limitNumber;
            if (limit != null) {
                if (limit == null) {
                    Intrinsics.throwNpe();
                }
                if (limit <= 0) {
                    throw new IllegalArgumentException("Defined limit must be larger than zero");
                }
            }
            return new StopRequest(this.ne, this.sw, this.mots, this.locationType, this.limitNumber, this.currentLocationInfo, null);
        }

        /**
         * Like the other setters, returns this builder so calls chain; a later call replaces the
         * earlier value.
         */
        public final StopRequest.Builder ofMots(String mots) {
            Intrinsics.checkParameterIsNotNull(mots, "mots");
            this.mots = mots;
            return this;
        }
    }
}
