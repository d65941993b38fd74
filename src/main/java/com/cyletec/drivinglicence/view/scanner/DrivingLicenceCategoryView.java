/*
 * Shows one licence category with its issue and expiry dates, each written into its own
 * DrivingLicenceListItemView child. Each setter keeps the raw string for its getter and renders a
 * display form. Dates are parsed as yyyy-MM-dd and reformatted with formatDateOfBirth, and text
 * that does not parse shows as no content. A missing expiry date shows a row of asterisks, while a
 * missing issue date leaves its row empty.
 */
package com.cyletec.drivinglicence.view.scanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cyletec.drivinglicence.R;
import com.cyletec.utils.DateTimeKt;

import java.util.Date;

public final class DrivingLicenceCategoryView extends LinearLayout {

    @Nullable
    private String category;

    @Nullable
    private String issueDate;

    @Nullable
    private String expiryDate;

    public DrivingLicenceCategoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated rows become children of this view and the setters'
        // findViewById calls can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_driving_licence_category, this, true);
    }

    @Nullable
    public final String getCategory() {
        return this.category;
    }

    @Nullable
    public final String getExpiryDate() {
        return this.expiryDate;
    }

    @Nullable
    public final String getIssueDate() {
        return this.issueDate;
    }

    /**
     * Returns null both for null input and for text that does not parse, so callers cannot tell
     * the two cases apart.
     */
    private final String formatDate(String value) {
        String result = null;
        if (value != null) {
            Date date;
            try {
                date = DateTimeKt.toDate(value, "yyyy-MM-dd");
            } catch (Exception unparseable) {
                // toDate throws ParseException for text that is no such date (the scanner's " ")
                date = null;
            }
            if (date != null) {
                result = com.cyletec.utils.extensions.common.DateTimeKt.formatDateOfBirth(date);
            }
        }
        return result;
    }

    public final void setCategory(@Nullable String value) {
        category = value;
        DrivingLicenceListItemView liCategory = findViewById(R.id.li_category);
        liCategory.setContent(value);
    }

    public final void setExpiryDate(@Nullable String value) {
        this.expiryDate = value;
        String expiryDateContent = "**********";
        DrivingLicenceListItemView itemView = findViewById(R.id.li_expiry_date);
        // Null and empty both get the placeholder, so an empty string never reaches formatDate
        // here.
        if (value == null || value.length() == 0) {
            itemView.setContent(expiryDateContent);
        } else {
            itemView.setContent(formatDate(value));
        }
    }

    public final void setIssueDate(@Nullable String value) {
        this.issueDate = value;
        DrivingLicenceListItemView liIssueDate = findViewById(R.id.li_issue_date);
        // With no placeholder in this setter, a null or unparseable issue date clears the row's
        // text.
        liIssueDate.setContent(formatDate(value));
    }
}
