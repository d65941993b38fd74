/*
 * Holds a title text and a value text for transit guidance, read from the JSON keys titleText and
 * valueText. Both are set only by the constructor and may be null.
 */
package com.cyletec.model.domain.feed.content;

import com.google.gson.annotations.SerializedName;

public class CoreNavigationTransitGuidanceContent {
    @SerializedName("titleText")
    private String titleText;
    @SerializedName("valueText")
    private String valueText;

    public CoreNavigationTransitGuidanceContent(String titleText, String valueText) {
        this.titleText = titleText;
        this.valueText = valueText;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getValueText() {
        return valueText;
    }
}
