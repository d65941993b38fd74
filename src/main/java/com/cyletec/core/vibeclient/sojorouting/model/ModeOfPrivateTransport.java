/*
 * Enumerates the private transport modes. Each constant reports its own name as its MotProperties
 * string, and the companion parser maps such strings back to constants.
 */
package com.cyletec.core.vibeclient.sojorouting.model;

import com.cyletec.model.domain.MotProperties;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Locale;

public enum ModeOfPrivateTransport implements MotProperties {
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
    TAXI {
        @Override
        public String getMotString() {
            return "TAXI";
        }
    };

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Upper-cases the input with a fixed Locale.UK so matching against the constant names does
         * not depend on the device locale; for example, "cycling" resolves to CYCLING. A string
         * with no matching constant throws IllegalArgumentException from valueOf.
         */
        public final ModeOfPrivateTransport fromString(String mot) {
            Locale locale = Locale.UK;
            String upperCase = mot.toUpperCase(locale);
            return ModeOfPrivateTransport.valueOf(upperCase);
        }
    }
}
