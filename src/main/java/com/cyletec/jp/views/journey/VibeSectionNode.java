/*
 * Immutable pairing of a journey section with the section before it, plus an optional drawable and
 * accessibility info, used for the nodes listed under an expanded JourneyLegSegment.
 */
package com.cyletec.jp.views.journey;

import android.graphics.drawable.Drawable;

import com.cyletec.model.domain.journey.VibeAccessibility;
import com.cyletec.model.domain.journey.VibeSection;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VibeSectionNode {
    private final VibeAccessibility accessibility;
    private final Drawable nodeDrawable;
    private final VibeSection previousSection;
    private final VibeSection section;

    // Fills in defaults for the parameters whose bits are set in defaultsMask.
    public VibeSectionNode(VibeSection vibeSection, VibeSection previousSection, Drawable drawable, VibeAccessibility vibeAccessibility, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 4 nulls the drawable and bit 8 the accessibility; for example mask 12 yields a node
        // holding only the two sections, which always come from the caller.
        this(vibeSection, previousSection, (defaultsMask & 4) != 0 ? null : drawable, (defaultsMask & 8) != 0 ? null : vibeAccessibility);
    }

    /**
     * Both sections must be non-null and each is checked before any field is set, so a null throws
     * and no partial node is built; drawable and accessibility may be null.
     */
    public VibeSectionNode(VibeSection section, VibeSection previousSection, Drawable drawable, VibeAccessibility vibeAccessibility) {
        Intrinsics.checkNotNullParameter(section, "section");
        Intrinsics.checkNotNullParameter(previousSection, "previousSection");
        this.section = section;
        this.previousSection = previousSection;
        this.nodeDrawable = drawable;
        this.accessibility = vibeAccessibility;
    }

    public final VibeAccessibility getAccessibility() {
        return this.accessibility;
    }

    public final Drawable getNodeDrawable() {
        return this.nodeDrawable;
    }

    public final VibeSection getPreviousSection() {
        return this.previousSection;
    }

    public final VibeSection getSection() {
        return this.section;
    }
}
