/*
 * Three app modes whose toString gives a lowercased name, plus string constants holding lowercase
 * plain names; the Companion holds no members.
 */
package com.cyletec.core.data.model;

import com.cyletec.utils.extensions.common.StringKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum AppMode {
    BASIC,
    SMART,
    AUTHENTICATED;

    public static final AppMode.Companion Companion = new AppMode.Companion((DefaultConstructorMarker) null);
    public static final String BASIC_MODE_PLAIN_NAME = "basic";
    public static final String SMART_MODE_PLAIN_NAME = "smart";
    public static final String AUTHENTICATED_MODE_PLAIN_NAME = "authenticated";

    /**
     * Lowercases through StringKt.toDefLowercase, so string concatenation and logging show the
     * converted form; name() still gives the exact constant name, such as SMART.
     */
    public String toString() {
        return StringKt.toDefLowercase(super.toString());
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
