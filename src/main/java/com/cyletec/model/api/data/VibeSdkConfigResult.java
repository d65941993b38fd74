package com.cyletec.model.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mobile SDK configuration coming from the REST API.
 *
 */
public class VibeSdkConfigResult implements Parcelable {

    public static final Creator<VibeSdkConfigResult> CREATOR = new Creator<VibeSdkConfigResult>() {

        /**
         * {@inheritDoc}
         */
        @Override
        public VibeSdkConfigResult createFromParcel(final Parcel source) {
            return new VibeSdkConfigResult(source);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public VibeSdkConfigResult[] newArray(final int size) {
            return new VibeSdkConfigResult[size];
        }
    };

    private final String apiKey;

    private final MonitoringStrategy monitoringStrategy;

    /**
     * Create a model instance from a parcel.
     *
     * @param source the parcel from which the model should be read.
     */
    private VibeSdkConfigResult(final Parcel source) {
        // Reads must follow the write order in writeToParcel: the API key first, then the strategy
        // index.
        apiKey = source.readString();

        // An index of -1 encodes a null strategy, and any other value is a MonitoringStrategy
        // ordinal. An index past the last constant throws ArrayIndexOutOfBoundsException, so
        // reordering the enum changes what stored indexes mean.
        final int strategyIdx = source.readInt();
        monitoringStrategy =
                (strategyIdx < 0) ? null : MonitoringStrategy.values()[strategyIdx];
    }

    /**
     * Create a model instance from a builder.
     *
     * @param apiKey             the API key associated with the configuration.
     * @param monitoringStrategy the monitoring strategy to be configured.
     */
    private VibeSdkConfigResult(final String apiKey,
            final MonitoringStrategy monitoringStrategy) {
        this.apiKey = apiKey;
        this.monitoringStrategy = monitoringStrategy;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Retrieve the API key associated with the configuration.
     *
     * @return the API key associated with the configuration.
     */
    public String getApiKey() {
        return apiKey;
    }

    /**
     * Retrieve the monitoring strategy configuration.
     *
     * @return the monitoring strategy configuration.
     */
    public MonitoringStrategy getMonitoringStrategy() {
        return monitoringStrategy;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(apiKey);
        // The ordinal is written instead of the name. For example, CONTINUOUS writes 0, CHECK_IN
        // writes 1 and null writes -1.
        dest.writeInt((monitoringStrategy == null) ? -1 : monitoringStrategy.ordinal());
    }

    /**
     * The builder class responsible for creating {@link VibeSdkConfigResult instances}.
     */
    public static class Builder {

        private String apiKey;

        private MonitoringStrategy monitoringStrategy;

        /**
         * Build a client configuration result with the information recorded in the builder.
         *
         * @return a client configuration result with the information recorded in the builder.
         */
        public VibeSdkConfigResult build() {
            // Fields never set are passed on as null, with no validation. Each call creates a new
            // instance from the current values, so one builder can be reused.
            return new VibeSdkConfigResult(apiKey, monitoringStrategy);
        }

        /**
         * Specify the API key to be recorded in the configuration.
         *
         * @param apiKey the API key to be recorded in the configuration.
         * @return the same builder object that the method was called on.
         */
        public Builder withApiKey(final String apiKey) {
            this.apiKey = apiKey;

            return this;
        }

        /**
         * Specify the monitoring strategy to be recorded in the configuration.
         *
         * @param monitoringStrategy the monitoring strategy to be recorded in the configuration.
         * @return the same builder object that the method was called on.
         */
        public Builder withMonitoringStrategy(final MonitoringStrategy monitoringStrategy) {
            this.monitoringStrategy = monitoringStrategy;

            return this;
        }
    }
}
