/*
 * Carries transit details: headsigns, service and operator names, planned and actual platforms,
 * route sections, display colors and icon, frequency, occupancy for two classes, service messages,
 * and warning and cancellation flags. Gson fills it from JSON and Android passes it through a
 * Parcel; the parcel constructor reads the twenty-three fields in exactly the order writeToParcel
 * writes them, so a field added to one must be added to the other at the same position. Callers
 * get the lists only as read-only views, and the platform getters prefer the actual platform over
 * the planned one.
 */
package com.cyletec.model.domain.journey;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class VibeTransitDetails implements Parcelable {

    /**
     * Creates instances from a parcel through the private parcel constructor.
     */
    public static final Creator<VibeTransitDetails> CREATOR = new Creator<VibeTransitDetails>() {
        @Override
        public VibeTransitDetails createFromParcel(final Parcel source) {
            return new VibeTransitDetails(source);
        }

        @Override
        public VibeTransitDetails[] newArray(final int size) {
            return new VibeTransitDetails[size];
        }
    };

    @SerializedName("headsign")
    private final String headsign;

    @SerializedName("tripHeadsign")
    private final String tripHeadsign;

    @SerializedName("serviceType")
    private final String serviceType;

    @SerializedName("serviceName")
    private final String serviceName;

    @SerializedName("serviceShortName")
    private final String serviceShortName;

    /**
     * Gson accepts either key, transportId or transportID, for this field.
     */
    @SerializedName(value = "transportId", alternate = "transportID")
    private final String transportId;

    @SerializedName("operatorCode")
    private final String operatorCode;

    @SerializedName("operatorName")
    private final String operatorName;

    @SerializedName("departurePlatformPlanned")
    private final String departurePlatformPlanned;

    @SerializedName("departurePlatformActual")
    private final String departurePlatformActual;

    @SerializedName("arrivalPlatformPlanned")
    private final String arrivalPlatformPlanned;

    @SerializedName("arrivalPlatformActual")
    private final String arrivalPlatformActual;

    /**
     * Starts empty; the public constructor and readList in the parcel constructor append to it
     * rather than replacing it.
     */
    @SerializedName("sections")
    private final List<VibeSection> sections = new ArrayList<>();

    @SerializedName("color")
    private final String color;

    @SerializedName("textColor")
    private final String textColor;

    @SerializedName("icon")
    private final String icon;

    @SerializedName("iconShape")
    private final String iconShape;

    @SerializedName("frequency")
    private final Integer frequency;

    /**
     * Null means no occupancy was given; the parcel encodes that as -1 instead of an ordinal.
     */
    @SerializedName("firstClassOccupancy")
    private final VibeTransitOccupancy firstClassOccupancy;

    @SerializedName("secondClassOccupancy")
    private final VibeTransitOccupancy secondClassOccupancy;

    @SerializedName("serviceMessages")
    private final List<VibeServiceMessage> serviceMessages = new ArrayList<>();

    @SerializedName("connectionWarning")
    private final boolean connectionWarning;

    @SerializedName("cancelled")
    private final boolean cancelled;

    /**
     * This constructor will only be used by the GSON parser.
     */
    private VibeTransitDetails() {
        // Absent JSON keys keep these defaults: null strings, numbers and occupancies, empty
        // lists, and false for both flags.
        this(null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null, false, false);
    }

    private VibeTransitDetails(final Parcel parcel) {
        headsign = parcel.readString();
        tripHeadsign = parcel.readString();
        serviceType = parcel.readString();
        serviceName = parcel.readString();
        serviceShortName = parcel.readString();
        transportId = parcel.readString();
        operatorCode = parcel.readString();
        operatorName = parcel.readString();
        departurePlatformPlanned = parcel.readString();
        departurePlatformActual = parcel.readString();
        arrivalPlatformPlanned = parcel.readString();
        arrivalPlatformActual = parcel.readString();
        // readList appends the written elements to the still empty list, using VibeSection's class
        // loader to recreate them.
        parcel.readList(sections, VibeSection.class.getClassLoader());
        color = parcel.readString();
        textColor = parcel.readString();
        icon = parcel.readString();
        iconShape = parcel.readString();
        frequency = (Integer) parcel.readValue(Integer.class.getClassLoader());
        // -1 marks null as written by writeToParcel; any other value is an ordinal, for example 5
        // gives values()[5], which is HIGH.
        final int firstClassOccupancyIndex = parcel.readInt();
        firstClassOccupancy = firstClassOccupancyIndex == -1
            ? null
            : VibeTransitOccupancy.values()[firstClassOccupancyIndex];
        final int secondClassOccupancyIndex = parcel.readInt();
        secondClassOccupancy = secondClassOccupancyIndex == -1
            ? null
            : VibeTransitOccupancy.values()[secondClassOccupancyIndex];
        // Service messages come back through VibeServiceMessage's CREATOR, found via its class
        // loader.
        parcel.readList(serviceMessages, VibeServiceMessage.class.getClassLoader());
        // Booleans travel as one byte each, 1 for true and 0 for false; any non-zero byte reads as
        // true.
        connectionWarning = parcel.readByte() != 0;
        cancelled = parcel.readByte() != 0;
    }

    public VibeTransitDetails(final String headsign, final String tripHeadsign, final String serviceType,
        final String serviceName, final String serviceShortName, final String transportId, final String operatorCode,
        final String operatorName, final String departurePlatformPlanned, final String departurePlatformActual,
        final String arrivalPlatformPlanned, final String arrivalPlatformActual, final List<VibeSection> sections,
        final String color, final String textColor, final String icon, final String iconShape,
        final Integer frequency, final VibeTransitOccupancy firstClassOccupancy,
        final VibeTransitOccupancy secondClassOccupancy, final List<VibeServiceMessage> serviceMessages,
        final boolean connectionWarning, final boolean cancelled) {
        this.headsign = headsign;
        this.tripHeadsign = tripHeadsign;
        this.serviceType = serviceType;
        this.serviceName = serviceName;
        this.serviceShortName = serviceShortName;
        this.transportId = transportId;
        this.operatorCode = operatorCode;
        this.operatorName = operatorName;
        this.departurePlatformPlanned = departurePlatformPlanned;
        this.departurePlatformActual = departurePlatformActual;
        this.arrivalPlatformPlanned = arrivalPlatformPlanned;
        this.arrivalPlatformActual = arrivalPlatformActual;
        // Null lists leave the fields empty; non-null lists are copied, so later changes to the
        // caller's list do not reach this object.
        if (sections != null) {
            this.sections.addAll(sections);
        }
        this.color = color;
        this.textColor = textColor;
        this.icon = icon;
        this.iconShape = iconShape;
        this.frequency = frequency;
        this.firstClassOccupancy = firstClassOccupancy;
        this.secondClassOccupancy = secondClassOccupancy;
        if (serviceMessages != null) {
            this.serviceMessages.addAll(serviceMessages);
        }
        this.connectionWarning = connectionWarning;
        this.cancelled = cancelled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof VibeTransitDetails) {
            final VibeTransitDetails that = (VibeTransitDetails) other;

            // Compares all twenty-three fields; the two lists compare element by element in order,
            // using each element's equals.
            return Objects.equals(headsign, that.headsign)
                && Objects.equals(tripHeadsign, that.tripHeadsign)
                && Objects.equals(serviceType, that.serviceType)
                && Objects.equals(serviceName, that.serviceName)
                && Objects.equals(serviceShortName, that.serviceShortName)
                && Objects.equals(transportId, that.transportId)
                && Objects.equals(operatorCode, that.operatorCode)
                && Objects.equals(operatorName, that.operatorName)
                && Objects.equals(departurePlatformPlanned, that.departurePlatformPlanned)
                && Objects.equals(departurePlatformActual, that.departurePlatformActual)
                && Objects.equals(arrivalPlatformPlanned, that.arrivalPlatformPlanned)
                && Objects.equals(arrivalPlatformActual, that.arrivalPlatformActual)
                && sections.equals(that.sections)
                && Objects.equals(color, that.color)
                && Objects.equals(textColor, that.textColor)
                && Objects.equals(icon, that.icon)
                && Objects.equals(iconShape, that.iconShape)
                && Objects.equals(frequency, that.frequency)
                && Objects.equals(firstClassOccupancy, that.firstClassOccupancy)
                && Objects.equals(secondClassOccupancy, that.secondClassOccupancy)
                && serviceMessages.equals(that.serviceMessages)
                && connectionWarning == that.connectionWarning
                && cancelled == that.cancelled;
        } else {
            return false;
        }
    }

    public String getArrivalPlatform() {
        // Prefers the actual platform and falls back to the planned one only when actual is null:
        // actual "5" with planned "4" gives "5", actual null gives "4", and an empty actual string
        // is returned as it is.
        return arrivalPlatformActual != null ? arrivalPlatformActual : arrivalPlatformPlanned;
    }

    public String getArrivalPlatformActual() {
        return arrivalPlatformActual;
    }

    public String getArrivalPlatformPlanned() {
        return arrivalPlatformPlanned;
    }

    public String getColor() {
        return color;
    }

    public String getDeparturePlatform() {
        // Same rule as getArrivalPlatform, applied to the departure platforms.
        return departurePlatformActual != null ? departurePlatformActual : departurePlatformPlanned;
    }

    public String getDeparturePlatformActual() {
        return departurePlatformActual;
    }

    public String getDeparturePlatformPlanned() {
        return departurePlatformPlanned;
    }

    public VibeTransitOccupancy getFirstClassOccupancy() {
        return firstClassOccupancy;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public String getHeadsign() {
        return headsign;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconShape() {
        return iconShape;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public VibeTransitOccupancy getSecondClassOccupancy() {
        return secondClassOccupancy;
    }

    public List<VibeSection> getSections() {
        // Returns a read-only view of the internal list; it shows the list's current contents but
        // throws UnsupportedOperationException on any modification.
        return Collections.unmodifiableList(sections);
    }

    public List<VibeServiceMessage> getServiceMessages() {
        return Collections.unmodifiableList(serviceMessages);
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceShortName() {
        return serviceShortName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTransportId() {
        return transportId;
    }

    public String getTripHeadsign() {
        return tripHeadsign;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal objects share a hash code.
        return Objects.hash(headsign, tripHeadsign, serviceType, serviceName, serviceShortName, transportId,
            operatorCode, operatorName, departurePlatformPlanned, departurePlatformActual, arrivalPlatformPlanned,
            arrivalPlatformActual, sections, color, textColor, icon, iconShape, frequency, firstClassOccupancy,
            secondClassOccupancy, serviceMessages, connectionWarning, cancelled);
    }

    public boolean hasConnectionWarning() {
        return connectionWarning;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order of these writes is the parcel format; the parcel constructor reads in the same
        // order.
        dest.writeString(headsign);
        dest.writeString(tripHeadsign);
        dest.writeString(serviceType);
        dest.writeString(serviceName);
        dest.writeString(serviceShortName);
        dest.writeString(transportId);
        dest.writeString(operatorCode);
        dest.writeString(operatorName);
        dest.writeString(departurePlatformPlanned);
        dest.writeString(departurePlatformActual);
        dest.writeString(arrivalPlatformPlanned);
        dest.writeString(arrivalPlatformActual);
        // writeList writes each element with writeValue, so the elements must be of a type Parcel
        // can write.
        dest.writeList(sections);
        dest.writeString(color);
        dest.writeString(textColor);
        dest.writeString(icon);
        dest.writeString(iconShape);
        dest.writeValue(frequency);
        // Null occupancy is written as -1, which no ordinal can be, so the reader can tell the two
        // cases apart.
        dest.writeInt(firstClassOccupancy == null ? -1 : firstClassOccupancy.ordinal());
        dest.writeInt(secondClassOccupancy == null ? -1 : secondClassOccupancy.ordinal());
        dest.writeList(serviceMessages);
        dest.writeByte(connectionWarning ? (byte) 1 : (byte) 0);
        dest.writeByte(cancelled ? (byte) 1 : (byte) 0);
    }
}
