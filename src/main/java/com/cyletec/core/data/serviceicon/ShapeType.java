/*
 * Defines the string identifiers of the icon shapes as public constants; Companion has no members
 * and is created only through its private constructor or the marker overload.
 */
package com.cyletec.core.data.serviceicon;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ShapeType {
    public static final Companion Companion = new Companion(null);
    public static final String BUS = "busIcon";
    public static final String CIRCLE = "circle";
    public static final String DIAMOND = "diamond";
    public static final String RECTANGLE = "rounded_rectangle";
    public static final String WHEELCHAIR = "wheelchairIcon";

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
