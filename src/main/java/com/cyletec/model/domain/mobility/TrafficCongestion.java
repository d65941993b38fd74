/*
 * Carries one congested stretch of a route: its severity, polyline string, colour and start and
 * end points, all fixed at construction. Gson fills it from JSON, and Android Parcel transport
 * round-trips it through writeToParcel and the private Parcel constructor, which must read fields
 * in the order they are written. equals and hashCode both use all five fields.
 */
package com.cyletec.model.domain.mobility;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletec.ColorJsonAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/** Holds traffic congestion data. */
public class TrafficCongestion implements Parcelable {

    /**
     * Lets Android rebuild instances and arrays from a Parcel; Parcelable requires this public
     * static field to be named CREATOR.
     */
    public static final Parcelable.Creator<TrafficCongestion> CREATOR = new Parcelable.Creator<TrafficCongestion>() {
        @Override
        public TrafficCongestion createFromParcel(Parcel source) {
            return new TrafficCongestion(source);
        }

        @Override
        public TrafficCongestion[] newArray(int size) {
            return new TrafficCongestion[size];
        }
    };

    @SerializedName("trafficSeverity")
    private final TrafficSeverity trafficSeverity;

    @SerializedName("polyline")
    private final String polyline;

    /**
     * Colour is nullable and goes through ColorJsonAdapter instead of Gson's default number
     * mapping.
     */
    @JsonAdapter(ColorJsonAdapter.class)
    @SerializedName("color")
    private final Integer color;

    @SerializedName("startPoint")
    private final Integer startPoint;

    @SerializedName("endPoint")
    private final Integer endPoint;

    private TrafficCongestion(Parcel in) {
        // Severity travels as its constant name; a null name restores null, and any other string
        // must match a TrafficSeverity constant or valueOf throws.
        String trafficSeverityName = in.readString();
        this.trafficSeverity = trafficSeverityName != null ? TrafficSeverity.valueOf(trafficSeverityName) : null;
        this.polyline = in.readString();
        // readValue pairs with writeValue, which tags each value with its type so a null Integer
        // survives the round trip.
        this.color = (Integer) in.readValue(Integer.class.getClassLoader());
        this.startPoint = (Integer) in.readValue(Integer.class.getClassLoader());
        this.endPoint = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Constructor.
     *
     * @param trafficSeverity traffic severity
     * @param polyline traffic polyline
     * @param color traffic congestion color
     * @param startPoint traffic congestion start point
     * @param endPoint traffic congestion end point
     */
    public TrafficCongestion(TrafficSeverity trafficSeverity,
                             String polyline,
                             Integer color,
                             Integer startPoint,
                             Integer endPoint) {
        this.trafficSeverity = trafficSeverity;
        this.polyline = polyline;
        this.color = color;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrafficCongestion)) {
            return false;
        }
        TrafficCongestion that = (TrafficCongestion) obj;
        // Enum constants are singletons, so == is enough for severity; Objects.equals handles null
        // in the other fields.
        return trafficSeverity == that.trafficSeverity
                && Objects.equals(polyline, that.polyline)
                && Objects.equals(color, that.color)
                && Objects.equals(startPoint, that.startPoint)
                && Objects.equals(endPoint, that.endPoint);
    }

    public Integer getColor() {
        return color;
    }

    public Integer getEndPoint() {
        return endPoint;
    }

    public String getPolyline() {
        return polyline;
    }

    public Integer getStartPoint() {
        return startPoint;
    }

    public TrafficSeverity getTrafficSeverity() {
        return trafficSeverity;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields equals compares, keeping the two consistent.
        return Objects.hash(trafficSeverity, polyline, color, startPoint, endPoint);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor: severity name,
        // polyline, colour, start point, end point.
        dest.writeString(this.trafficSeverity != null ? this.trafficSeverity.name() : null);
        dest.writeString(this.polyline);
        dest.writeValue(this.color);
        dest.writeValue(this.startPoint);
        dest.writeValue(this.endPoint);
    }
}
