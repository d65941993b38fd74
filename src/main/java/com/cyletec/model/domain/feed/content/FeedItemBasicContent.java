/*
 * Carries the plain display content of a feed item: title, subtitle and detail text, plus an image
 * given by name or by URL. Values come from JSON through Gson or from the constructor. All fields
 * are final, so they do not change afterwards. Any of them may be null, including both image
 * fields.
 */
package com.cyletec.model.domain.feed.content;

import android.net.Uri;

import com.cyletec.UriJsonAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * The basic content part of the {@link ContentTemplate}.
 */
public class FeedItemBasicContent {
    @SerializedName("titleText")
    private final String titleText;
    @SerializedName("subtitleText")
    private final String subtitleText;
    @SerializedName("detailText")
    private final String detailText;
    @SerializedName("imageName")
    private final String imageName;
    /**
     * Gson reads the image link from either imageUrl or imageURL, and writes it back as imageUrl.
     * UriJsonAdapter converts between the JSON string and the Uri.
     */
    @SerializedName(alternate = {"imageURL"}, value = "imageUrl")
    @JsonAdapter(UriJsonAdapter.class)
    private final Uri imageUri;

    public FeedItemBasicContent(final String titleText,
                                final String subtitleText,
                                final String detailText,
                                final String imageName,
                                final Uri imageUri) {
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.imageName = imageName;
        this.imageUri = imageUri;
    }

    public String getDetailText() {
        return detailText;
    }

    public String getImageName() {
        return imageName;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public String getTitleText() {
        return titleText;
    }
}
