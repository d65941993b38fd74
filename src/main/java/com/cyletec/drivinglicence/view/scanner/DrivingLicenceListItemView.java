/*
 * Draws a labelled row made of a title, a value and an error line that can be shown or hidden. The
 * constructor reads four XML attributes and passes each through its public setter, so values from
 * a layout file and values set in code render the same way. setHasError toggles the error line and
 * colours the value red when set and black when cleared.
 */
package com.cyletec.drivinglicence.view.scanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.drivinglicence.R;
import com.cyletec.utils.extensions.common.ResourcesKt;

public final class DrivingLicenceListItemView extends LinearLayout {

    @Nullable
    private String title;

    @Nullable
    private String content;

    private boolean hasError;

    @Nullable
    private String errorContent;

    public DrivingLicenceListItemView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_driving_licence_list_item, this);
        // Both default style arguments are 0, so values come only from attributes written on the
        // element and from the theme.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.DrivingLicenceListItemView, 0, 0);
        setTitle(typedArray.getString(R.styleable.DrivingLicenceListItemView_driving_licence_title));
        setContent(
                typedArray.getString(R.styleable.DrivingLicenceListItemView_driving_licence_content));
        // Defaults to false when the attribute is absent, which hides the error line.
        setHasError(typedArray.getBoolean(
                R.styleable.DrivingLicenceListItemView_driving_licence_has_error, false));
        setErrorContent(typedArray
                .getString(R.styleable.DrivingLicenceListItemView_driving_licence_error_content));
        // Recycled only after all four reads, since a TypedArray must not be read once recycled.
        typedArray.recycle();
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    @Nullable
    public final String getContent() {
        return this.content;
    }

    public final boolean getHasError() {
        return this.hasError;
    }

    @Nullable
    public final String getErrorContent() {
        return this.errorContent;
    }

    public final void setTitle(@Nullable String value) {
        this.title = value;
        TextView tvTitle = this.findViewById(R.id.tv_title);
        tvTitle.setText(value);
    }

    public final void setContent(@Nullable String value) {
        this.content = value;
        TextView tvValue = findViewById(R.id.tv_value);
        tvValue.setText(value);
    }

    public final void setHasError(boolean value) {
        this.hasError = value;
        int colorResInt;
        if (value) {
            TextView tvError = this.findViewById(R.id.tv_error);
            tvError.setVisibility(View.VISIBLE);

            // In the layout editor preview the visibility change still applies but the colour
            // lookup is skipped, leaving the value in its default colour.
            if (this.isInEditMode()) {
                return;
            }

            TextView tvValue = this.findViewById(R.id.tv_value);
            colorResInt = ResourcesKt.getColorResource(R.color.colorRed);
            tvValue.setTextColor(colorResInt);
        } else {
            TextView tvError = this.findViewById(R.id.tv_error);
            tvError.setVisibility(View.GONE);

            if (this.isInEditMode()) {
                return;
            }

            TextView tvValue = this.findViewById(R.id.tv_value);
            colorResInt = ResourcesKt.getColorResource(R.color.colorBlack);
            tvValue.setTextColor(colorResInt);
        }
    }

    /**
     * Sets the error text independently of hasError, so text set while the error line is hidden
     * appears once setHasError(true) is called.
     */
    public final void setErrorContent(String errorContent) {
        this.errorContent = errorContent;
        TextView tvError = this.findViewById(R.id.tv_error);
        tvError.setText(errorContent);
    }
}
