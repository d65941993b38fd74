/*
 * Variant of ServiceMessageView for planned messages. It lets the base onBind fill in the text,
 * body and style, then overwrites part of that styling. The title becomes black, the icon is
 * removed from the layout, and the container gets a white background, no padding and fresh layout
 * params. The base bind must run first, because the later calls replace what it set.
 */
package com.cyletec.jp.views.message;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyletec.jp.R;
import com.cyletec.model.domain.journey.VibeServiceMessage;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PlannedServiceMessageView extends ServiceMessageView {
    public PlannedServiceMessageView(Context context) {
        // Mask 6 sets bits 2 and 4, so the five-argument constructor replaces both arguments with
        // their defaults, a null attribute set and style 0.
        this(context, null, 0, 6, null);
    }

    public PlannedServiceMessageView(Context context, AttributeSet attributeSet) {
        // Mask 4 sets only bit 4, so the attribute set is kept and only defStyleAttr is defaulted
        // to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public PlannedServiceMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Fills in defaults for the parameters whose bits are set in defaultsMask.
    public PlannedServiceMessageView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public void onBind(final VibeServiceMessage message, boolean hasExtraMargin) {
        Intrinsics.checkNotNullParameter(message, "message");
        // Runs first so that the colour, icon, background and top margin it applies can be
        // overridden by the lines below. Calling it afterwards would restore the base styling.
        super.onBind(message, hasExtraMargin);
        ((TextView) findViewById(R.id.tv_service_message_title)).setTextColor(Color.BLACK);
        // Hides the icon, so the icon resource set by the base style is never seen.
        ImageView imageView = findViewById(R.id.iv_service_message_icon);
        Intrinsics.checkNotNullExpressionValue(imageView, "iv_service_message_icon");
        // Gone, so the icon takes no space in the layout.
        imageView.setVisibility(View.GONE);
        ((ConstraintLayout) findViewById(R.id.layout_service_message)).setBackgroundColor(Color.WHITE);
        ((ConstraintLayout) findViewById(R.id.layout_service_message)).setPadding(0, 0, 0, 0);
        ConstraintLayout constraintLayout = findViewById(R.id.layout_service_message);
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "layout_service_message");
        // These fresh params have zero margins, so they drop the top margin that super.onBind set.
        constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
