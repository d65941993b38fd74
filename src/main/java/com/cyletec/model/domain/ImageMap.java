package com.cyletec.model.domain;

import com.google.gson.annotations.SerializedName;

/**
 * One named image: the key it is listed under (e.g. a size or a variant) and its address.
 */
public class ImageMap {
    @SerializedName("key")
    private final String key;

    @SerializedName("url")
    private final String url;

    public ImageMap(final String key, final String url) {
        this.key = key;
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }
}
