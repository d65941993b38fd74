/*
 * Immutable pairing of a geocoding response with a string tag, both fixed at construction and
 * exposed only through getters.
 */
package com.cyletec.jp.data.model;

import com.cyletec.googledirection.api.data.GeoCodingResponse;

import kotlin.jvm.internal.Intrinsics;

public final class TagableGeoCodingResponse {
    private final GeoCodingResponse geoCodingResponse;
    private final String tag;

    public TagableGeoCodingResponse(String tag, GeoCodingResponse geoCodingResponse) {
        // Only the tag is checked for null; the response may be null and is stored as given.
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        this.tag = tag;
        this.geoCodingResponse = geoCodingResponse;
    }

    public final GeoCodingResponse getGeoCodingResponse() {
        return this.geoCodingResponse;
    }

    public final String getTag() {
        return this.tag;
    }
}
