/*
 * Wraps a TransitIntent under an id that is passed to the Fact superclass. Under Gson the intent
 * is keyed "intent". The field is final and set only in the constructor.
 */
package com.cyletec.model.domain.bookmark;

import androidx.annotation.NonNull;

import com.cyletec.model.domain.Fact;
import com.cyletec.model.domain.sidekick.TransitIntent;
import com.google.gson.annotations.SerializedName;

public class TransitBookmark extends Fact {

    @SerializedName( "intent" )
    private final TransitIntent transitIntent;

    public TransitBookmark(
            @NonNull String id,
            @NonNull TransitIntent transitIntent ) {
        super( id );
        this.transitIntent = transitIntent;
    }

    @NonNull
    public TransitIntent getTransitIntent() {
        return transitIntent;
    }
}
