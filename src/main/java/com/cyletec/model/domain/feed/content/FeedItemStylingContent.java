/*
 * Carries optional styling for a feed item: text color, background image, background color and a
 * two-color vertical gradient. Colors are read from JSON by ColorDeserializer into boxed Integers,
 * so null means the color was not given. The gradient drawable is built on request from the two
 * gradient colors.
 */
package com.cyletec.model.domain.feed.content;

import android.graphics.drawable.GradientDrawable;
import android.net.Uri;

import com.cyletec.ColorDeserializer;
import com.cyletec.UriJsonAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * Contains styling attributes for content displayed for a
 * {@link com.cyletec.model.domain.feed.FeedItem}.
 */
public class FeedItemStylingContent {
    /**
     * Nullable color, so callers must check for null before unboxing it to an int.
     */
    @SerializedName("textColor")
    @JsonAdapter(ColorDeserializer.class)
    private Integer textColor;
    /**
     * Background image link, converted from the backgroundImageUrl string by UriJsonAdapter.
     */
    @SerializedName("backgroundImageUrl")
    @JsonAdapter(UriJsonAdapter.class)
    private Uri backgroundImageUri;
    @SerializedName("backgroundColor")
    @JsonAdapter(ColorDeserializer.class)
    private Integer backgroundColor;
    @SerializedName("backgroundLinearGradientStartColor")
    @JsonAdapter(ColorDeserializer.class)
    private Integer backgroundLinearGradientStartColor;
    @SerializedName("backgroundLinearGradientEndColor")
    @JsonAdapter(ColorDeserializer.class)
    private Integer backgroundLinearGradientEndColor;

    public FeedItemStylingContent(Integer textColor,
                                  Uri backgroundImageUri,
                                  Integer backgroundColor,
                                  Integer backgroundLinearGradientStartColor,
                                  Integer backgroundLinearGradientEndColor) {
        this.textColor = textColor;
        this.backgroundImageUri = backgroundImageUri;
        this.backgroundColor = backgroundColor;
        this.backgroundLinearGradientStartColor = backgroundLinearGradientStartColor;
        this.backgroundLinearGradientEndColor = backgroundLinearGradientEndColor;
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public Uri getBackgroundImageUri() {
        return backgroundImageUri;
    }

    /**
     * Builds a new GradientDrawable on each call, running top to bottom from the start color to
     * the end color. If either color is missing it returns null rather than a one-color gradient.
     */
    public GradientDrawable getBackgroundLinearGradient() {
        if (backgroundLinearGradientStartColor != null && backgroundLinearGradientEndColor != null) {
            // Unboxing both Integers into the int array relies on the null check above.
            return new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{backgroundLinearGradientStartColor, backgroundLinearGradientEndColor}
            );
        }
        return null;
    }

    public Integer getBackgroundLinearGradientEndColor() {
        return backgroundLinearGradientEndColor;
    }

    public Integer getBackgroundLinearGradientStartColor() {
        return backgroundLinearGradientStartColor;
    }

    public Integer getTextColor() {
        return textColor;
    }
}
