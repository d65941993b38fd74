/*
 * Captures the user's current state (idle with a reason, at a POI, or on a journey leg), with a
 * confidence score, journey, leg and POI references, an expiry value, location attributes and
 * free-form string attributes. Values arrive through the public constructor, through Gson keys, or
 * through a Parcel. For Parcel transfer, writeToParcel and the Parcel constructor must keep the
 * same field order. IDLE_FALLBACK is a shared idle instance with confidence 1.0 and nothing else
 * set. atArrivalPoi and hasJourneyStarted derive their answers from the stored fields, and equals
 * and hashCode cover every field.
 */
package com.cyletec.model.domain.context;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeJourneyIntent;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * UserStateInfo stores data related to user's current State,
 * such as the current JourneyIntent, journey, leg or POI.
 */
public class UserStateInfo implements Parcelable {

    @SerializedName( "state" )
    private final UserState state;

    @SerializedName( "idleReason" )
    private final UserStateIdleType idleReason;

    @SerializedName( "confidenceScore" )
    private double confidenceScore;

    @SerializedName( "journeyId" )
    private final String journeyId;

    @SerializedName( "journeyIntent" )
    private final VibeJourneyIntent journeyIntent;

    @SerializedName( "poi" )
    private final VibePoi poi;

    @SerializedName( "legId" )
    private final String legId;

    @SerializedName( "expires" )
    private final long expires;

    /**
     * Starts empty. ConcurrentHashMap rejects null keys and values, so a null key or value in the
     * constructor's map or in a parcel throws NullPointerException.
     */
    @SerializedName( "attributes" )
    private final Map<String, String> attributes = new ConcurrentHashMap<>();

    private final LocationAttributes locationAttributes;

    protected UserStateInfo( Parcel in ) {
        // Enums travel as ordinals and are decoded by position in values(), so writer and reader
        // must share the same constant order. An index outside the array throws
        // ArrayIndexOutOfBoundsException.
        final int stateValueIndex = in.readInt();
        state = UserState.values()[stateValueIndex];
        final int idleTypeValueIndex = in.readInt();
        idleReason = UserStateIdleType.values()[idleTypeValueIndex];
        confidenceScore = in.readDouble();
        journeyId = in.readString();
        journeyIntent = in.readParcelable( VibeJourneyIntent.class.getClassLoader() );
        poi = in.readParcelable( VibePoi.class.getClassLoader() );
        legId = in.readString();
        expires = in.readLong();
        locationAttributes = in.readParcelable( LocationAttributes.class.getClassLoader() );
        // Attributes come last, as a count followed by that many key/value string pairs, mirroring
        // writeToParcel; a count of 2 consumes four strings.
        final int attributeCount = in.readInt();
        for( int i = 0; i < attributeCount; i++ )
            attributes.put( in.readString(), in.readString() );
    }

    public UserStateInfo(
            @NonNull UserState state,
            @NonNull UserStateIdleType idleReason,
            double confidenceScore,
            @Nullable String journeyId,
            @Nullable VibeJourneyIntent journeyIntent,
            @Nullable VibePoi poi,
            @Nullable String legId,
            long expires,
            @Nullable LocationAttributes locationAttributes,
            @Nullable Map<String, String> attributes ) {
        this.state = state;
        this.idleReason = idleReason;
        this.journeyId = journeyId;
        this.journeyIntent = journeyIntent;
        this.poi = poi;
        this.legId = legId;
        this.confidenceScore = confidenceScore;
        this.expires = expires;
        this.locationAttributes = locationAttributes;

        // Copies the entries rather than keeping the caller's map, so later changes to that map do
        // not reach this object; null means no attributes.
        if( attributes != null )
            this.attributes.putAll( attributes );
    }

    public static final Creator<UserStateInfo> CREATOR = new Creator<UserStateInfo>() {
        @Override
        public UserStateInfo createFromParcel( Parcel in ) {
            return new UserStateInfo( in );
        }

        @Override
        public UserStateInfo[] newArray( int size ) {
            return new UserStateInfo[size];
        }
    };

    /**
     * getAttributes returns this shared instance's live map, so any entry added there is seen by
     * every user of IDLE_FALLBACK.
     */
    @SuppressWarnings( "DuplicatedCode" )
    public static final UserStateInfo IDLE_FALLBACK = new UserStateInfo( UserState.IDLE,
                                                                         UserStateIdleType.USER_IDLE,
                                                                         1.0,
                                                                         null,
                                                                         null,
                                                                         null,
                                                                         null,
                                                                         0,
                                                                         null,
                                                                         null );

    /**
     * True only when the state is AT_POI and the stored journey id, leg id and POI match the
     * journey's id, its last leg's id and that leg's arrival POI. A null stored reference gives
     * false before the journey is touched.
     */
    public boolean atArrivalPoi( VibeJourney journey ) {
        if( journeyId == null || legId == null || poi == null ) { return false; }

        // A list iterator placed at size and stepped back once yields the last leg. An empty leg
        // list throws NoSuchElementException, and a null journey throws NullPointerException.
        final VibeLeg lastLeg = journey.getLegs().listIterator( journey.getLegs().size() ).previous();

        return state == UserState.AT_POI && journey.getId().equals( journeyId ) &&
               lastLeg.getId().equals( legId ) &&
               lastLeg.getArrivalPoi().equals( poi );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings( {"EqualsWhichDoesntCheckParameterClass", "RedundantIfStatement", "SimplifiableIfStatement"} )
    @Override
    public boolean equals( Object obj ) {
        if( this == obj ) return true;
        if( obj == null || UserStateInfo.class != obj.getClass() ) return false;
        // noinspection CastToConcreteClass
        final UserStateInfo that = (UserStateInfo) obj;
        // Double.compare makes NaN scores match each other, consistent with the boxed value that
        // Objects.hash uses.
        if( Double.compare( that.confidenceScore, confidenceScore ) != 0 ) return false;
        if( expires != that.expires ||
            state != that.state ||
            idleReason != that.idleReason )
            return false;
        if( !Objects.equals( journeyId, that.journeyId ) )
            return false;
        if( !Objects.equals( journeyIntent, that.journeyIntent ) )
            return false;
        if( !Objects.equals( poi, that.poi ) )
            return false;
        if( !Objects.equals( legId, that.legId ) )
            return false;
        if( !Objects.equals( locationAttributes, that.locationAttributes ) )
            return false;
        return attributes.equals( that.attributes );
    }

    @NonNull
    public Map<String, String> getAttributes() {
        return attributes;
    }

    public double getConfidenceScore() {
        return confidenceScore;
    }

    public long getExpires() {
        return expires;
    }

    @NonNull
    public UserStateIdleType getIdleReason() {
        return idleReason;
    }

    @Nullable
    public String getJourneyId() {
        return journeyId;
    }

    @Nullable
    public VibeJourneyIntent getJourneyIntent() {
        return journeyIntent;
    }

    @Nullable
    public String getLegId() {
        return legId;
    }

    /**
     * May be null; it is set only from the constructor argument or the parcel.
     */
    public LocationAttributes getLocationAttributes() {
        return locationAttributes;
    }

    @Nullable
    public VibePoi getPoi() {
        return poi;
    }

    @NonNull
    public UserState getState() {
        return state;
    }

    /**
     * True for AT_POI and ON_JOURNEY_LEG; IDLE counts as not started, whatever its idleReason.
     */
    public boolean hasJourneyStarted() {
        switch( state ) {
            case AT_POI:
            case ON_JOURNEY_LEG:
                return true;

            default:
                return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash( state, idleReason, confidenceScore, journeyId, journeyIntent, poi, legId, expires,
                             locationAttributes, attributes );
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // Field order here must match the Parcel constructor exactly; both enums are written as
        // ordinals.
        dest.writeInt( state.ordinal() );
        dest.writeInt( idleReason.ordinal() );
        dest.writeDouble( confidenceScore );
        dest.writeString( journeyId );
        dest.writeParcelable( journeyIntent, flags );
        dest.writeParcelable( poi, flags );
        dest.writeString( legId );
        dest.writeLong( expires );
        dest.writeParcelable( locationAttributes, flags );
        // The size goes first so the reader knows how many key/value pairs follow.
        dest.writeInt( attributes.size() );
        for( Map.Entry<String, String> attribute : attributes.entrySet() ) {
            dest.writeString( attribute.getKey() );
            dest.writeString( attribute.getValue() );
        }
    }
}
