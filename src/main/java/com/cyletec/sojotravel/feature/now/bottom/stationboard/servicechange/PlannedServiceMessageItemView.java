/*
 * Renders one planned service message with its last-update line and a trailing divider. The
 * constructors inflate the item layout into this LinearLayout. onBind then hands the message to
 * the embedded PlannedServiceMessageView, fills or hides the last-update text from the message's
 * timestamp and timezone, and sets the divider from the item's flag, which can be changed after
 * the item is created through its setter.
 */
package com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyletec.jp.views.message.PlannedServiceMessageView;
import com.cyletec.model.domain.journey.VibeServiceMessage;
import com.cyletec.sojotravel.R;
import com.cyletec.utils.extensions.common.ExtensionsKt;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.cyletec.utils.utils.TimestampHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PlannedServiceMessageItemView
        extends LinearLayout {

    public PlannedServiceMessageItemView(Context context) {
        // Mask 6 makes both the attribute set and the style take their defaults.
        this(context, null, 0, 6, null);
    }

    public PlannedServiceMessageItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public PlannedServiceMessageItemView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
        LayoutInflater.from(context).inflate(R.layout.item_plan_service_change, this, true);
    }

    // Bits of the mask select the defaults: 2 for a null attribute set, 4 for a zero style.
    public PlannedServiceMessageItemView(Context context, AttributeSet attributeSet, int defStyle, int mask,
            DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    public final void onBind$app_switzerlandRelease(ItemServiceMessage data) {
        Intrinsics.checkParameterIsNotNull(data, "data");

        VibeServiceMessage serviceMessage = data.getServiceMessage();
        PlannedServiceMessageView serviceMessageView = findViewById(R.id.item_plan_service_message);
        serviceMessageView.onBind(serviceMessage, false);

        Long lastUpdatedTimestamp = serviceMessage.getLastUpdatedTimestamp();
        String lastUpdatedTimezone = serviceMessage.getLastUpdatedTimezone();
        // Formatting needs both the timestamp and its timezone, so if either is null the line is
        // hidden instead of filled.
        if (lastUpdatedTimestamp != null && lastUpdatedTimezone != null) {
            // The date uses DATE_FORMAT and the time uses the helper's own format; the two are
            // joined with one space and substituted as the single argument of the last-update
            // string resource.
            String formattedDate = TimestampHelper.INSTANCE
                    .formatDate(lastUpdatedTimestamp, lastUpdatedTimezone, ServiceChangeScrollAdapterKt.DATE_FORMAT);
            String formattedTime = TimestampHelper.INSTANCE
                    .formatTime(lastUpdatedTimestamp, lastUpdatedTimezone);
            TextView textView = findViewById(R.id.tv_last_update_time);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_last_update_time");
            textView.setText(ResourcesKt.getString(R.string.plan_service_change_last_update,
                    new Object[]{formattedDate + " " + formattedTime}));
            textView = findViewById(R.id.tv_last_update_time);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_last_update_time");
            // Visibility is set in both branches, so the result does not depend on the layout's
            // initial state.
            textView.setVisibility(View.VISIBLE);
        } else {
            TextView textView = findViewById(R.id.tv_last_update_time);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_last_update_time");
            textView.setVisibility(View.GONE);
        }

        View view = findViewById(R.id.divider_plan_service_change);
        Intrinsics.checkExpressionValueIsNotNull(view, "divider_plan_service_change");
        // The flag comes from the item, for example false for an item whose divider was switched
        // off with setShouldShowDivider.
        view.setVisibility(ExtensionsKt.toVisibility(data.getShouldShowDivider()));
    }
}
