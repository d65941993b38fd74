/*
 * Inflates the empty-state layout into itself as a child of this LinearLayout and takes no data;
 * ServiceChangeScrollAdapter uses it for any item that is neither a header nor a service message.
 * The shorter constructors fill in defaults through the mask constructor, which forwards to the
 * three-argument one.
 */
package com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cyletec.sojotravel.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PlannedServiceMessageEmptyView
        extends LinearLayout {

    public PlannedServiceMessageEmptyView(Context context) {
        // Mask 6 sets bits 2 and 4, so the attribute set becomes null and the style 0.
        this(context, null, 0, 6, null);
    }

    public PlannedServiceMessageEmptyView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public PlannedServiceMessageEmptyView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
        LayoutInflater.from(context).inflate(R.layout.item_plan_service_change_empty, this, true);
    }

    // Bits of the mask select the defaults: 2 for a null attribute set, 4 for a zero style.
    public PlannedServiceMessageEmptyView(Context context, AttributeSet attributeSet, int defStyle, int mask,
            DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }
}
