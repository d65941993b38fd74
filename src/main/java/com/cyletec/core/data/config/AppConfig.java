/*
 * Loads one application configuration from a JSON file bundled in the app's assets and keeps it in
 * a static field shared by the whole process. Companion.init must be called first: it parses the
 * asset with Gson, which fills each field from the JSON key named in its SerializedName
 * annotation. Every Companion getter then reads that shared instance and throws
 * UninitializedPropertyAccessException while init has not yet stored one. Keys missing from the
 * JSON leave the matching field null.
 */
package com.cyletec.core.data.config;

import android.content.Context;

import com.cyletec.core.data.model.measurement.MeasurementSystem;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.InputStreamReader;
import java.util.List;

public final class AppConfig {

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void init(Context context) {
            try {
                Intrinsics.checkParameterIsNotNull(context, "context");
                // The asset name is relative to the assets root. Try-with-resources closes the
                // reader whether parsing succeeds or fails. An error opening the file or parsing
                // the JSON leaves config unchanged and reaches the caller through rethrow.
                try (InputStreamReader reader = new InputStreamReader(context.getResources().getAssets().open(AppConfig.APP_CONFIG_FILE_NAME))) {
                    AppConfig fromJson = new GsonBuilder().serializeNulls().create().fromJson(reader, AppConfig.class);
                    // Throws if Gson produced no object, so config is never set to null here.
                    Intrinsics.checkExpressionValueIsNotNull(fromJson, "gSon.fromJson(InputStrea…), AppConfig::class.java)");
                    // A later init call replaces the stored instance, and every getter then sees
                    // the new values.
                    AppConfig.config = fromJson;
                }
            } catch (Throwable thrown) {
                // Checked exceptions, such as the IOException from opening the asset, reach the
                // caller unwrapped and with their original type.
                throw rethrow(thrown);
            }
        }

        // Rethrows checked exceptions (such as the IOException from opening the asset) without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Each getter follows the same pattern: it reads the shared instance, returns the field as
         * stored (possibly null), or throws when init has not run.
         */
        public final String getAPP_REGION() {
            AppConfig appConfig = AppConfig.config;
            if (appConfig != null) {
                return appConfig.getRegion();
            }
            Intrinsics.throwUninitializedPropertyAccessException("config");
            // Unreachable, because the call above always throws.
            throw null;
        }

        public final NetworkConnectionAlert getNETWORK_CONNECTION_ALERT() {
            AppConfig appConfig = AppConfig.config;
            if (appConfig != null) {
                return appConfig.getNetworkConnectionAlert();
            }
            Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }

        /**
         * Returns the list object held by the config, so changes a caller makes to it are visible
         * to every later caller.
         */
        public final List<String> getLIST_PRIORITY_SORTING_LIST() {
            AppConfig appConfig = AppConfig.config;
            if (appConfig != null) {
                return appConfig.getListPrioritySortingMOT();
            }
            Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }

        /**
         * Turns the nullable Boolean into a primitive. A missing key or JSON null gives false,
         * true gives true, and false gives false.
         */
        public final boolean getIS_ACCESSIBILITY_MODE() {
            AppConfig appConfig = AppConfig.config;
            if (appConfig == null) {
                Intrinsics.throwUninitializedPropertyAccessException("config");
                throw null;
            } else if (appConfig.getAccessibilityMode() != null) {
                // Reads and checks the shared field a second time before comparing, with the same
                // uninitialized check as above.
                AppConfig appConfig2 = AppConfig.config;
                if (appConfig2 != null) {
                    return Intrinsics.areEqual(appConfig2.getAccessibilityMode(), true);
                }
                Intrinsics.throwUninitializedPropertyAccessException("config");
                throw null;
            } else {
                return false;
            }
        }

        public final MeasurementSystem getMEASUREMENT_SYSTEM() {
            AppConfig appConfig = AppConfig.config;
            if (appConfig != null) {
                return appConfig.getMeasurementSystem();
            }
            Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }

        public final String getLIVETICKER_TEST_LINK() {
            AppConfig appConfig = AppConfig.config;
            if (appConfig != null) {
                return appConfig.getLivetickerTestLink();
            }
            Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }
    }

    private static final String APP_CONFIG_FILE_NAME = "app_config.json";
    public static final Companion Companion = new Companion(null);
    /**
     * Null until Companion.init succeeds.
     */
    private static AppConfig config;
    /**
     * Stays null when the JSON has no such key, which getIS_ACCESSIBILITY_MODE treats as false.
     */
    @SerializedName("accessibility_mode")
    private final Boolean accessibilityMode;
    @SerializedName("list_priority_sorting_mot")
    private final List<String> listPrioritySortingMOT;
    @SerializedName("liveticker_test_link")
    private final String livetickerTestLink;
    @SerializedName("measurement_system")
    private final MeasurementSystem measurementSystem;
    @SerializedName("network_connection_alert")
    private final NetworkConnectionAlert networkConnectionAlert;
    @SerializedName("region")
    private final String region;

    public AppConfig(String region, List<String> listPrioritySortingMOT, String livetickerTestLink, Boolean accessibilityMode, MeasurementSystem measurementSystem, NetworkConnectionAlert networkConnectionAlert) {
        this.region = region;
        this.listPrioritySortingMOT = listPrioritySortingMOT;
        this.livetickerTestLink = livetickerTestLink;
        this.accessibilityMode = accessibilityMode;
        this.measurementSystem = measurementSystem;
        this.networkConnectionAlert = networkConnectionAlert;
    }

    public final Boolean getAccessibilityMode() {
        return this.accessibilityMode;
    }

    public final List<String> getListPrioritySortingMOT() {
        return this.listPrioritySortingMOT;
    }

    public final String getLivetickerTestLink() {
        return this.livetickerTestLink;
    }

    public final MeasurementSystem getMeasurementSystem() {
        return this.measurementSystem;
    }

    public final NetworkConnectionAlert getNetworkConnectionAlert() {
        return this.networkConnectionAlert;
    }

    public final String getRegion() {
        return this.region;
    }
}
