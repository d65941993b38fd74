/*
 * Immutable SDK configuration that Gson writes under fixed JSON names. Instances come from
 * Builder.mergeWith, which takes every value set on the builder and fills the rest from another
 * config. EMPTY can serve as that other config when there is nothing to inherit. equals and
 * hashCode cover all eight fields.
 */
package com.cyletec;

import com.cyletec.model.api.data.MonitoringStrategy;
import com.cyletec.model.domain.profile.TermsVersion;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class SdkConfig {
    /**
     * Every reference field is null and both flags are false.
     */
    public static final SdkConfig EMPTY = new SdkConfig(null, null, null, false, false, null, null, null);

    @SerializedName("platform")
    private final String platform;
    @SerializedName("pushToken")
    private final String pushToken;
    @SerializedName("clientId")
    private final String clientId;
    @SerializedName("collectLocations")
    private final boolean collectLocations;
    @SerializedName("enableContextProcessing")
    private final boolean enableContextProcessing;
    @SerializedName("termsAndConditionsVersion")
    private final TermsVersion termsVersion;
    @SerializedName("language")
    private final String language;
    @SerializedName("sdkMonitoringStrategy")
    private final MonitoringStrategy monitoringStrategy;

    /**
     * Private, so code outside the class gets instances only from EMPTY or from Builder.mergeWith.
     */
    private SdkConfig(
            final String platform,
            final String pushToken,
            final String clientId,
            final boolean collectLocations,
            final boolean enableContextProcessing,
            final TermsVersion termsVersion,
            final String language,
            final MonitoringStrategy monitoringStrategy) {
        this.platform = platform;
        this.pushToken = pushToken;
        this.clientId = clientId;
        this.collectLocations = collectLocations;
        this.enableContextProcessing = enableContextProcessing;
        this.termsVersion = termsVersion;
        this.language = language;
        this.monitoringStrategy = monitoringStrategy;
    }

    public TermsVersion getTermsVersion() {
        return this.termsVersion;
    }

    public boolean isEnableContextProcessing() {
        return enableContextProcessing;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // Comparing classes rather than using instanceof means an instance of a subclass never
        // equals an SdkConfig.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        SdkConfig sdkConfig = (SdkConfig) other;
        if (!Objects.equals(platform, sdkConfig.platform)) {
            return false;
        }
        if (!Objects.equals(pushToken, sdkConfig.pushToken)) {
            return false;
        }
        if (!Objects.equals(clientId, sdkConfig.clientId)) {
            return false;
        }
        if (collectLocations != sdkConfig.collectLocations) {
            return false;
        }
        if (enableContextProcessing != sdkConfig.enableContextProcessing) {
            return false;
        }
        if (!Objects.equals(language, sdkConfig.language)) {
            return false;
        }
        if (!Objects.equals(monitoringStrategy, sdkConfig.monitoringStrategy)) {
            return false;
        }
        return Objects.equals(termsVersion, sdkConfig.termsVersion);
    }

    @Override
    public int hashCode() {
        // Each field folds into the running result as 31 * result + fieldHash, with null as 0 and
        // a flag as 1 or 0. Example: only collectLocations true gives 0, 0, 0, then 1, 31, 961,
        // 29791 and finally 923521. Overflow wraps silently.
        int result = platform != null ? platform.hashCode() : 0;
        result = 31 * result + (pushToken != null ? pushToken.hashCode() : 0);
        result = 31 * result + (clientId != null ? clientId.hashCode() : 0);
        result = 31 * result + (collectLocations ? 1 : 0);
        result = 31 * result + (enableContextProcessing ? 1 : 0);
        result = 31 * result + (termsVersion != null ? termsVersion.hashCode() : 0);
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + (monitoringStrategy != null ? monitoringStrategy.hashCode() : 0);
        return result;
    }

    public static final class Builder {
        private String platform;
        private String pushToken;
        private String clientId;
        /**
         * The flags are boxed so that null means "not set", which lets mergeWith tell an unset
         * flag from an explicit false.
         */
        private Boolean collectLocations;
        private Boolean enableContextProcessing;
        private TermsVersion termsVersion;
        private String language;
        private MonitoringStrategy monitoringStrategy;

        public Builder setMonitoringStrategy(MonitoringStrategy monitoringStrategy) {
            this.monitoringStrategy = monitoringStrategy;
            return this;
        }

        public Builder setTermsVersion(TermsVersion termsVersion) {
            this.termsVersion = termsVersion;
            return this;
        }

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setEnableContextProcessing(boolean enableContextProcessing) {
            this.enableContextProcessing = enableContextProcessing;
            return this;
        }

        /**
         * Values set on the builder win, and each null one is copied from that. Example: a builder
         * with only language "de", merged with a config holding language "en" and clientId "x",
         * gives "de" and "x". The filled-in values are written back into this builder, so a later
         * call starts from them. that is read for every field left null, so it must be non-null
         * unless every field was set.
         */
        public SdkConfig mergeWith(SdkConfig that) {
            if (this.platform == null) {
                this.platform = that.platform;
            }

            if (this.pushToken == null) {
                this.pushToken = that.pushToken;
            }

            if (this.clientId == null) {
                this.clientId = that.clientId;
            }

            if (this.collectLocations == null) {
                this.collectLocations = that.collectLocations;
            }

            if (this.enableContextProcessing == null) {
                this.enableContextProcessing = that.enableContextProcessing;
            }

            if (this.termsVersion == null) {
                this.termsVersion = that.termsVersion;
            }

            if (this.language == null) {
                this.language = that.language;
            }

            if (this.monitoringStrategy == null) {
                this.monitoringStrategy = that.monitoringStrategy;
            }

            // Both flags are non-null by now, because any null flag took the primitive value from
            // that, so unboxing them cannot throw.
            return new SdkConfig(this.platform, this.pushToken, this.clientId, this.collectLocations, this.enableContextProcessing, this.termsVersion, this.language, this.monitoringStrategy);
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setCollectLocations(boolean collectLocations) {
            this.collectLocations = collectLocations;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setPushToken(String pushToken) {
            this.pushToken = pushToken;
            return this;
        }
    }
}
