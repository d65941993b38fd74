/*
 * Chooses the zoom configuration for the here-now map from the map state and the current zoom. The
 * state picks one list from HereNowMapConfig, and getZoomConfig returns the first entry whose
 * window holds the zoom. One shared instance is stored through Companion.init and read with
 * getInstance.
 */
package com.cyletec.map.data;

import com.cyletec.map.data.model.HereNowMapConfig;
import com.cyletec.map.data.model.ZoomConfig;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class SojoHereNowMapConfig {

    /**
     * The value of others MOT.
     */
    private static final String OTHERS_MOT_VALUE = "others";

    public static final double TOP_STATION_RANK = 1.0;

    public static SojoHereNowMapConfig instance;
    public static final Companion Companion = new Companion();

    private final HereNowMapConfig hereNowMapConfig;

    public SojoHereNowMapConfig(HereNowMapConfig hereNowMapConfig) {
        this.hereNowMapConfig = hereNowMapConfig;
    }

    /**
     * Windows are start-inclusive and end-exclusive and are checked in list order, so the first
     * match wins when windows overlap. For example, entries 0–10 and 10–14 give the second entry
     * for zoom 10. Returns null when no window holds the zoom, and a null state throws
     * NullPointerException at the switch.
     */
    public final ZoomConfig getZoomConfig(float currentZoom, HereNowMapState state) {
        Iterable<ZoomConfig> states;
        switch (state) {
            case DEFAULT: {
                states = hereNowMapConfig
                        .getDefaultState();
                break;
            }
            case INTENT: {
                states = hereNowMapConfig
                        .getIntentState();
                break;
            }
            case FAMILIAR: {
                states = hereNowMapConfig
                        .getFamiliarState();
                break;
            }
            case ACCESSIBILITY: {
                // Falls back to the default state when no accessibility state is configured
                states = hereNowMapConfig.getAccessibilityState();
                if (states == null) {
                    states = hereNowMapConfig
                            .getDefaultState();
                }
                break;
            }
            default:
                // Unreachable for the four current constants.
                throw new NoWhenBranchMatchedException();
        }
        for (ZoomConfig config : states) {
            if (config.getFrom() <= currentZoom && currentZoom < config.getTo()) {
                return config;
            }
        }
        return null;
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Throws UninitializedPropertyAccessException when init has not run.
         */
        public final SojoHereNowMapConfig getInstance() {
            SojoHereNowMapConfig config = SojoHereNowMapConfig.instance;
            if (config == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
            }
            return config;
        }

        public final void init(SojoHereNowMapConfig sojoHereNowMapConfig) {
            setInstance(sojoHereNowMapConfig);
        }

        public final void setInstance(SojoHereNowMapConfig sojoHereNowMapConfig) {
            SojoHereNowMapConfig.instance = sojoHereNowMapConfig;
        }
    }
}
