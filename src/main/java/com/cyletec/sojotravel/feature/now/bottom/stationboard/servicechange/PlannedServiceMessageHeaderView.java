/*
 * Shows a heading made of the plan_service_change_result_for string followed by the service's
 * icon, or by its plain name when no icon span is produced. The constructors inflate the header
 * layout into this LinearLayout, so tv_service_name exists before onBind runs.
 * ServiceChangeScrollAdapter creates this view and calls onBind once with an ItemHeader.
 */
package com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyletec.core.common.extensions.StopServiceExtKt;
import com.cyletec.core.vibeclient.stop.model.StopService;
import com.cyletec.core.widget.span.SpanOptions;
import com.cyletec.sojotravel.R;
import com.cyletec.utils.extensions.common.ResourcesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PlannedServiceMessageHeaderView
        extends LinearLayout {

    public PlannedServiceMessageHeaderView(Context context) {
        this(context, null, 0, 6, null);
    }

    public PlannedServiceMessageHeaderView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attribute set and forces the style to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public PlannedServiceMessageHeaderView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
        LayoutInflater.from(context).inflate(R.layout.item_plan_service_change_header, this, true);
    }

    // Bits of the mask select the defaults: 2 for a null attribute set, 4 for a zero style.
    public PlannedServiceMessageHeaderView(Context context, AttributeSet attributeSet, int defStyle, int mask,
            DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    public final void onBind$app_switzerlandRelease(ItemHeader header) {
        Intrinsics.checkParameterIsNotNull(header, "header");

        // Wraps only the service name in a StopService so the shared icon helper can build its
        // icon; the remaining arguments are null.
        StopService stopService = new StopService(header.getServiceName(),
                null,
                null,
                null,
                null,
                30,
                null);
        // The icon is drawn as a square 22 dp on each side, converted to pixels.
        int iconSize = (int) ResourcesKt.dpToPx(R.dimen.dp_22);
        SpanOptions spanOptions = new SpanOptions();
        spanOptions.setWidth(iconSize);
        spanOptions.setHeight(iconSize);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(ResourcesKt.getString(R.string.plan_service_change_result_for)).append(" ");
        Spannable serviceSpan = StopServiceExtKt.toServiceIconSpannable(stopService, spanOptions);
        // append returns the builder itself, so this branch depends only on whether an icon span
        // came back; without one the raw name is appended instead, giving the prefix, a space,
        // then the name.
        if (serviceSpan != null && spannableStringBuilder.append(serviceSpan) != null) {
        } else {
            spannableStringBuilder.append(header.getServiceName());
        }

        TextView textView = findViewById(R.id.tv_service_name);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_service_name");
        textView.setText(spannableStringBuilder);
    }
}
