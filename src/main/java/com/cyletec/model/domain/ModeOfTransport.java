/*
 * Lists the transport modes, each returning its wire string through getMotString, and maps
 * incoming strings back to constants. Gson uses ModeOfTransportAdapter for this enum. Only
 * LIGHT_RAIL and CABLE_CAR have wire strings that differ from their constant names, which is why
 * fromString checks them after valueOf fails.
 */
package com.cyletec.model.domain;

import com.cyletec.ModeOfTransportAdapter;
import com.google.gson.annotations.JsonAdapter;

import java.util.Locale;

/**
 * The kinds of transportation.
 */
@SuppressWarnings("WeakerAccess")
@JsonAdapter(ModeOfTransportAdapter.class)
public enum ModeOfTransport implements MotProperties {
    LIGHT_RAIL {
        @Override
        public String getMotString() {
            return "LIGHTRAIL";
        }
    },
    METRO {
        @Override
        public String getMotString() {
            return "METRO";
        }
    },
    TRAIN {
        @Override
        public String getMotString() {
            return "TRAIN";
        }
    },
    BUS {
        @Override
        public String getMotString() {
            return "BUS";
        }
    },
    FERRY {
        @Override
        public String getMotString() {
            return "FERRY";
        }
    },
    CABLE_CAR {
        @Override
        public String getMotString() {
            return "CABLECAR";
        }
    },
    GONDOLA {
        @Override
        public String getMotString() {
            return "GONDOLA";
        }
    },
    FUNICULAR {
        @Override
        public String getMotString() {
            return "FUNICULAR";
        }
    },
    WALKING {
        @Override
        public String getMotString() {
            return "WALKING";
        }
    },
    DRIVING {
        @Override
        public String getMotString() {
            return "DRIVING";
        }
    },
    CYCLING {
        @Override
        public String getMotString() {
            return "CYCLING";
        }
    },
    SCOOTER {
        @Override
        public String getMotString() {
            return "SCOOTER";
        }
    },
    UNKNOWN {
        @Override
        public String getMotString() {
            return "UNKNOWN";
        }
    };

    /**
     * Matching ignores case because the input is upper-cased with Locale.ROOT, which keeps the
     * result independent of the device locale. Example: "cablecar" becomes CABLECAR, valueOf
     * throws, and the fallback returns CABLE_CAR; "light_rail" becomes LIGHT_RAIL and matches
     * valueOf directly. Null and unmatched strings give null.
     */
    public static ModeOfTransport fromString(final String motBaseString) {
        if (motBaseString == null) {
            return null;
        }

        final String string = motBaseString.toUpperCase(Locale.ROOT);

        try {
            return ModeOfTransport.valueOf(string);

        } catch (final IllegalArgumentException ignored) {
            // Also accept the mot strings that differ from the constant names
            if (LIGHT_RAIL.getMotString().equals(string)) {
                return LIGHT_RAIL;
            }
            if (CABLE_CAR.getMotString().equals(string)) {
                return CABLE_CAR;
            }
        }
        return null;
    }
}
