/*
 * Pairs an id with a VibeJourney, which Gson reads and writes under the key "intent". Equality and
 * hash code use only the id. Two bookmarks with the same id but different journeys are therefore
 * equal and collapse to one entry in a hash-based set.
 */
package com.cyletec.model.domain.bookmark;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.model.domain.journey.VibeJourney;
import com.google.gson.annotations.SerializedName;

public class VibeJourneyBookmark {

    @SerializedName( "id" )
    private final String id;

    @SerializedName( "intent" )
    private final VibeJourney journey;

    public VibeJourneyBookmark(
            @NonNull String id,
            @NonNull VibeJourney journey ) {
        this.id = id;
        this.journey = journey;
    }

    @SuppressWarnings( "EqualsWhichDoesntCheckParameterClass" )
    @Override
    public boolean equals( @Nullable Object obj ) {
        if( this == obj ) return true;
        // Requires the exact class, so an instance of a subclass never equals a
        // VibeJourneyBookmark.
        if( obj == null || VibeJourneyBookmark.class != obj.getClass() ) return false;
        // noinspection CastToConcreteClass
        final VibeJourneyBookmark that = (VibeJourneyBookmark) obj;
        return id.equals( that.id );
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public VibeJourney getJourney() {
        return journey;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
