/*
 * Inflates a header row with a title, an optional action link and a status icon into this
 * ConstraintLayout, and fills them from XML attributes. The constructor passes the attribute
 * values through setActionText and setSuccess, so values from XML and later calls from code follow
 * the same visibility and icon rules. The fields always mirror what is on screen.
 */
package com.cyletec.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyletec.booking.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HeaderWithActionView extends ConstraintLayout {
    public HeaderWithActionView(Context context, AttributeSet attrs) {

        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        // Inflating must come first, because every findViewById here and in the setters looks up
        // children that this layout adds.
        LayoutInflater.from(context).inflate(R.layout.layout_header_item_with_action, this, true);
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HeaderWithActionView, 0, 0);
        try {
            final String title = attributes.getString(R.styleable.HeaderWithActionView_header_view_title);
            final TextView titleView = findViewById(R.id.text_title);
            Intrinsics.checkNotNullExpressionValue(titleView, "text_title");
            titleView.setText(title);
            setActionText(attributes.getString(R.styleable.HeaderWithActionView_header_view_action_text));
            setSuccess(attributes.getBoolean(R.styleable.HeaderWithActionView_header_view_success, false));
        } finally {
            // Recycling in finally returns the TypedArray even if a lookup above throws.
            attributes.recycle();
        }
    }

    private String actionText;

    private boolean success;

    public final String getActionText() {
        return actionText;
    }

    public final boolean getSuccess() {
        return success;
    }

    public final void setActionText(final String value) {

        actionText = value;
        final TextView actionView = findViewById(R.id.text_action);
        Intrinsics.checkNotNullExpressionValue(actionView, "text_action");
        actionView.setText(value);
        final TextView visibilityView = findViewById(R.id.text_action);
        Intrinsics.checkNotNullExpressionValue(visibilityView, "text_action");
        // The action is only shown when there is non-blank text for it
        boolean visible;
        // Null, empty and whitespace-only text all hide the action with GONE, so it takes no
        // layout space. For example, "  " hides it while "Edit" shows it.
        if (value != null && !StringsKt.isBlank((CharSequence)value)) {
            visible = true;
        } else {
            visible = false;
        }

        visibilityView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The listener is set on the action TextView only, so it cannot fire while that view is GONE.
     */
    public final void setOnActionClickListener(final View.OnClickListener listener) {
        ((TextView)findViewById(R.id.text_action)).setOnClickListener(listener);
    }

    public final void setSuccess(final boolean value) {
        success = value;
        // A success value clears the status image, since resource id 0 sets no drawable. A failure
        // value shows the error icon.
        int statusIcon = value ? 0 : R.drawable.icon_accountcheck_error;

        ((ImageView)findViewById(R.id.image_header_status)).setImageResource(statusIcon);
    }
}
