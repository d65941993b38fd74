/*
 * Holds the dependency component shared across the module in one static field; setJPComponent
 * stores it, and getJPComponent throws an uninitialized-property exception until it has been set.
 */
package com.cyletec.jp;

import android.annotation.SuppressLint;

import com.cyletec.jp.dagger.JPComponent;

import kotlin.jvm.internal.Intrinsics;

public final class JourneyPlannerKt {

    @SuppressLint("StaticFieldLeak")
    public static JPComponent jPComponent;

    public static final JPComponent getJPComponent() {
        JPComponent component = jPComponent;
        if (component != null) {
            return component;
        }
        Intrinsics.throwUninitializedPropertyAccessException("jPComponent");
        throw null;
    }

    public static final void setJPComponent(JPComponent component) {
        // Rejects null, so once set the field never returns to null.
        Intrinsics.checkParameterIsNotNull(component, "<set-?>");
        jPComponent = component;
    }
}
