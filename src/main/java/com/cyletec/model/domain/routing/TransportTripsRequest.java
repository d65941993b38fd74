package com.cyletec.model.domain.routing;

/**
 * Request for a single trip. It can only be created through Builder.
 */
public class TransportTripsRequest {
    private final String tripId;
    private final String language;

    private TransportTripsRequest(String tripId, String language) {
        this.tripId = tripId;
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public String getTripId() {
        return tripId;
    }

    public static class Builder {
        private final String tripId;
        private String languageCode;

        /**
         * The trip id is not checked for null or empty here. It is passed on as given.
         */
        public Builder(String tripId) {
            this.tripId = tripId;
        }

        /**
         * Build the request object
         *
         * @return {@link TransportTripsRequest}
         */
        public TransportTripsRequest build() {
            // languageCode stays null unless language() was called, and null means no explicit
            // language.
            return new TransportTripsRequest(tripId, languageCode);
        }

        /**
         * Explicitly set the language used for providing user-facing text.
         *
         * @param languageCode languageCode to submit - e.g. "en" for english.
         * @return {@link TransportTripsRequest.Builder}
         */
        public Builder language(String languageCode) {
            this.languageCode = languageCode;
            return this;
        }
    }
}
