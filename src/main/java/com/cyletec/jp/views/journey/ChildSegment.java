/*
 * Holds the display data for one endpoint row of a journey leg: a timestamp, a required title, an
 * optional node drawable, optional accessibility info and a color for the time text. Every field
 * except the time text color is fixed at construction, so the time can be recolored in place
 * through setTimeTextColor while any other change needs a new instance.
 */
package com.cyletec.jp.views.journey;

import android.graphics.drawable.Drawable;

import com.cyletec.model.domain.journey.VibeAccessibility;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ChildSegment {
    private final VibeAccessibility accessibility;
    private final Drawable nodeDrawable;
    private final long time;
    private int timeTextColor;
    private final String title;

    public ChildSegment(long time, String title, Drawable drawable, VibeAccessibility vibeAccessibility, int timeTextColor) {
        // A null title is rejected by throwing before any field is assigned, while the drawable
        // and accessibility may be null.
        Intrinsics.checkNotNullParameter(title, "title");
        this.time = time;
        this.title = title;
        this.nodeDrawable = drawable;
        this.accessibility = vibeAccessibility;
        this.timeTextColor = timeTextColor;
    }

    // Fills in defaults for the parameters whose bits are set in defaultsMask (text color defaults to black).
    public ChildSegment(long time, String title, Drawable drawable, VibeAccessibility vibeAccessibility, int timeTextColor, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits 4, 8 and 16 map to drawable, accessibility and color; for example mask 24 keeps the
        // drawable but nulls accessibility and sets the color to black, and time and title always
        // come from the caller.
        this(time, title, (defaultsMask & 4) != 0 ? null : drawable, (defaultsMask & 8) != 0 ? null : vibeAccessibility, (defaultsMask & 16) != 0 ? -16777216 : timeTextColor);
    }

    public final VibeAccessibility getAccessibility() {
        return this.accessibility;
    }

    public final Drawable getNodeDrawable() {
        return this.nodeDrawable;
    }

    public final long getTime() {
        return this.time;
    }

    public final int getTimeTextColor() {
        return this.timeTextColor;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTimeTextColor(int timeTextColor) {
        this.timeTextColor = timeTextColor;
    }
}
