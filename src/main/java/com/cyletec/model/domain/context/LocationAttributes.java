/*
 * Holds an immutable distance and a high-accuracy flag and moves them across Android Parcels.
 * writeToParcel writes the double and then a single byte, 1 for true and 0 for false. The Parcel
 * constructor reads them in that order and treats any nonzero byte as true.
 */
package com.cyletec.model.domain.context;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * LocationAttributes stores data related to user's Location.
 */
public class LocationAttributes implements Parcelable {
    private final double distance;
    private final boolean highAccuracy;

    public LocationAttributes( double distance, boolean highAccuracy ) {
        this.distance = distance;
        this.highAccuracy = highAccuracy;
    }

    protected LocationAttributes( Parcel in ) {
        distance = in.readDouble();
        highAccuracy = in.readByte() != 0;
    }

    public static final Creator<LocationAttributes> CREATOR = new Creator<LocationAttributes>() {
        @Override
        public LocationAttributes createFromParcel( Parcel in ) {
            return new LocationAttributes( in );
        }

        @Override
        public LocationAttributes[] newArray( int size ) {
            return new LocationAttributes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings( {"EqualsWhichDoesntCheckParameterClass", "RedundantIfStatement"} )
    @Override
    public boolean equals( Object obj ) {
        if( this == obj ) return true;
        // An exact class match means an instance of a subclass never equals an instance of this
        // class.
        if( obj == null || LocationAttributes.class != obj.getClass() ) return false;
        // noinspection CastToConcreteClass
        final LocationAttributes that = (LocationAttributes) obj;
        // Double.compare, unlike ==, makes NaN equal to NaN and keeps 0.0 and -0.0 distinct. This
        // matches the boxed Double hash that Objects.hash uses, so equal objects hash alike.
        if( Double.compare( that.distance, distance ) != 0 ) return false;
        return highAccuracy == that.highAccuracy;
    }

    public double getDistance() {
        return distance;
    }

    @Override
    public int hashCode() {
        return Objects.hash( distance, highAccuracy );
    }

    public boolean isHighAccuracy() {
        return highAccuracy;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeDouble( distance );
        dest.writeByte( (byte) ( highAccuracy ? 1 : 0 ) );
    }
}
