/*
 * Holds a nudge's text and its NudgeType, with optional image and detail links, detail content and
 * the id of the nudge item it came from. Every field except the originating item id is fixed at
 * construction. That id can be set later through its setter.
 */
package com.cyletec.model.domain.feed.content;

import android.net.Uri;

import com.cyletec.UriJsonAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * The nudge content part of the {@link ContentTemplate}. It holds a text to display together with
 * its {@link NudgeType}.
 */
public class FeedItemNudgeContent {
    @SerializedName("text")
    private final String text;
    @SerializedName("type")
    private final NudgeType type;
    @SerializedName("imageUrl")
    @JsonAdapter(UriJsonAdapter.class)
    private final Uri imageUri;
    @SerializedName("detailUrl")
    @JsonAdapter(UriJsonAdapter.class)
    private final Uri detailUri;
    @SerializedName("detailContent")
    private final String detailContent;
    /**
     * Left non-final so setOriginalNudgeItemId can replace it after construction.
     */
    @SerializedName("originalNudgeItemId")
    private String originalNudgeItemId;

    /**
     * Used by Gson. A missing text becomes an empty string and a missing type becomes UNKNOWN,
     * while links, detail content and the id stay null.
     */
    private FeedItemNudgeContent() {
        this("", NudgeType.UNKNOWN);
    }

    /**
     * Shortcut for text and type only; every other field is null.
     */
    public FeedItemNudgeContent(final String text, final NudgeType type) {
        this(text, type, null, null, null, null);
    }

    public FeedItemNudgeContent(final String text,
                                final NudgeType type,
                                final Uri imageUri,
                                final Uri detailUri,
                                final String detailContent,
                                final String originalNudgeItemId) {
        this.text = text;
        this.type = type;
        this.imageUri = imageUri;
        this.detailUri = detailUri;
        this.detailContent = detailContent;
        this.originalNudgeItemId = originalNudgeItemId;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public Uri getDetailUri() {
        return detailUri;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public String getOriginalNudgeItemId() {
        return originalNudgeItemId;
    }

    public String getText() {
        return text;
    }

    public NudgeType getType() {
        return type;
    }

    /**
     * Changes the instance in place, so every holder that shares this object sees the new id.
     */
    public void setOriginalNudgeItemId(String originalNudgeItemId) {
        this.originalNudgeItemId = originalNudgeItemId;
    }
}
