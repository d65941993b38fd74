/*
 * Holds the query for a coverage route lookup: the strings ne and sw, an encode flag, an optional
 * mots and an optional limit. Builder takes ne, sw and encode up front. limit() and ofMots() may
 * be chained in any order before build(), which checks the limit and creates the immutable
 * request. RouteRepo.getCoverageRoutes passes each getter's value to RouteApi.getCoverageRoutes.
 */
package com.cyletec.core.vibeclient.route.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CoverageRouteRequest {
    private final boolean encode;
    /**
     * Stays null when limit() was never called; build() only accepts a non-null value above zero.
     */
    private final Integer limitNumber;
    private final String mots;
    private final String ne;
    private final String sw;

    public static final class Builder {
        private final boolean encode;
        private Integer limitNumber;
        private String mots;
        private final String ne;
        private final String sw;

        public Builder(String ne, String sw, boolean encode) {
            this.ne = ne;
            this.sw = sw;
            this.encode = encode;
        }

        /**
         * The limit is checked only when one was set: limit(0) or limit(-3) makes build() throw
         * IllegalArgumentException, while an unset limit stays null and passes.
         */
        public final CoverageRouteRequest build() {
            Integer limit = this.limitNumber;
            if (limit != null) {
                if (limit.intValue() <= 0) {
                    throw new IllegalArgumentException("Defined limit must be larger than zero");
                }
            }
            // The trailing null fills the marker parameter, which the six-argument constructor
            // ignores.
            return new CoverageRouteRequest(this.ne, this.sw, this.encode, this.mots, this.limitNumber, null);
        }

        /**
         * Boxes the value without checking it, so a bad limit fails later in build(), not here.
         */
        public final Builder limit(int limit) {
            this.limitNumber = Integer.valueOf(limit);
            return this;
        }

        /**
         * A null mots is accepted and is stored as null in the request.
         */
        public final Builder ofMots(String mots) {
            this.mots = mots;
            return this;
        }

        /* synthetic */
        // Bit 4 of the mask makes encode default to true.
        public Builder(String ne, String sw, boolean encode, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this(ne, sw, (mask & 4) != 0 ? true : encode);
        }
    }

    /**
     * Private, so outside code reaches it only through Builder.build() or the public marker
     * constructor.
     */
    private CoverageRouteRequest(String ne, String sw, boolean encode, String mots, Integer limitNumber) {
        this.ne = ne;
        this.sw = sw;
        this.encode = encode;
        this.mots = mots;
        this.limitNumber = limitNumber;
    }

    public final boolean getEncode() {
        return this.encode;
    }

    public final Integer getLimitNumber() {
        return this.limitNumber;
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

    /**
     * Forwards to the private constructor without any check; the marker argument is unused.
     */
    public /* synthetic */ CoverageRouteRequest(String ne, String sw, boolean encode, String mots, Integer limitNumber, DefaultConstructorMarker defaultConstructorMarker) {
        this(ne, sw, encode, mots, limitNumber);
    }
}
