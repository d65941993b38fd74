/*
 * Holds an id, an Origin and a VibeJourneyIntent, which Gson maps to the keys "id", "origin" and
 * "intent". Equality and hashing depend on the id alone and ignore origin and intent. A set or map
 * therefore keeps just one bookmark per id, even if its origin differs.
 */
package com.cyletec.model.domain.bookmark;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.model.domain.journey.VibeJourneyIntent;
import com.google.gson.annotations.SerializedName;

public class VibeJourneyIntentBookmark {

    @SerializedName( "id" )
    private final String id;

    @SerializedName( "origin" )
    private final Origin origin;

    @SerializedName( "intent" )
    private final VibeJourneyIntent intent;

    public VibeJourneyIntentBookmark(
            @NonNull String id,
            @NonNull Origin origin,
            @NonNull VibeJourneyIntent intent ) {
        this.id = id;
        this.origin = origin;
        this.intent = intent;
    }

    @SuppressWarnings( "EqualsWhichDoesntCheckParameterClass" )
    @Override
    public boolean equals( @Nullable Object obj ) {
        if( this == obj ) return true;
        // An exact class match is required, so subclass instances never compare equal to this
        // class.
        if( obj == null || VibeJourneyIntentBookmark.class != obj.getClass() ) return false;
        // noinspection CastToConcreteClass
        final VibeJourneyIntentBookmark that = (VibeJourneyIntentBookmark) obj;
        // A bookmark built with a null id throws NullPointerException here and in hashCode.
        return id.equals( that.id );
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public VibeJourneyIntent getIntent() {
        return intent;
    }

    @NonNull
    public Origin getOrigin() {
        return origin;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
