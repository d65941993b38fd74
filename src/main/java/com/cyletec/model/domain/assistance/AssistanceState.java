/*
 * Holds an immutable pair of an optional journey and an optional bookmark id, with value equality
 * over both fields. Android Parcel support lets it be passed between components. The shared
 * NO_ASSISTANCE instance has both fields null. The Parcel constructor must read fields in the
 * order writeToParcel writes them: journey first, then bookmark id.
 */
package com.cyletec.model.domain.assistance;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.cyletec.model.domain.journey.VibeJourney;

import java.util.Objects;

/**
 * Regroups information about whether Vibe Assistance is currently active or not and what
 * journey and bookmark it is active for.
 */
public class AssistanceState implements Parcelable {

    /**
     * Any other instance built with two nulls is equal to this one by equals, so comparisons need
     * not rely on identity.
     */
    public static final AssistanceState
            NO_ASSISTANCE = new AssistanceState( null, null );

    private final VibeJourney activeJourney;
    private final String activeBookmarkId;

    /**
     * Reads the same fields in the same order as writeToParcel; changing one side without the
     * other misreads the parcel.
     */
    private AssistanceState( @Nullable Parcel in ) {
        activeJourney = in.readParcelable( VibeJourney.class.getClassLoader() );
        activeBookmarkId = in.readString();
    }

    public AssistanceState( @Nullable VibeJourney activeJourney, @Nullable String activeBookmarkId ) {
        this.activeJourney = activeJourney;
        this.activeBookmarkId = activeBookmarkId;
    }

    public static final Creator<AssistanceState> CREATOR = new Creator<AssistanceState>() {
        @Override
        public AssistanceState createFromParcel( Parcel in ) {
            return new AssistanceState( in );
        }

        @Override
        public AssistanceState[] newArray( int size ) {
            return new AssistanceState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings( {"RedundantIfStatement", "SimplifiableIfStatement"} )
    @Override
    public boolean equals( Object o ) {
        if( this == o ) return true;
        if( !( o instanceof AssistanceState ) ) return false;
        final AssistanceState that = (AssistanceState) o;
        // Objects.equals treats two null journeys as equal, so two instances with the same
        // bookmark id and no journey compare equal.
        if( !Objects.equals( activeJourney, that.activeJourney ) ) return false;
        return Objects.equals( activeBookmarkId, that.activeBookmarkId );
    }

    @Nullable
    public String getActiveBookmarkId() {
        return activeBookmarkId;
    }

    @Nullable
    public VibeJourney getActiveJourney() {
        return activeJourney;
    }

    @Override
    public int hashCode() {
        return Objects.hash( activeJourney, activeBookmarkId );
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeParcelable( activeJourney, flags );
        dest.writeString( activeBookmarkId );
    }
}
