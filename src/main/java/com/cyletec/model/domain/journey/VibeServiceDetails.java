package com.cyletec.model.domain.journey;

import androidx.annotation.Nullable;

import com.cyletec.ColorJsonAdapter;
import com.cyletec.model.domain.ModeOfTransport;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * Contains all details to identify a transport service what runs between a departure and arrival.
 *
 */
public class VibeServiceDetails {
    /**
     * Unlike the other journey types here, this class is not Parcelable. Every field is nullable
     * and is mapped by its SerializedName key.
     */
    @SerializedName("serviceName")
    @Nullable private final String serviceName;
    @SerializedName("serviceShortName")
    @Nullable private final String serviceShortName;
    @SerializedName("headsign")
    @Nullable private final String headsign;
    @SerializedName("transitMode")
    @Nullable private final ModeOfTransport transitMode;
    @SerializedName("serviceType")
    @Nullable private final String serviceType;
    @SerializedName("transportId")
    @Nullable private final String transportId;
    /**
     * Held as an Integer and converted by ColorJsonAdapter. Null means no color was given; the
     * same applies to textColor.
     */
    @JsonAdapter(ColorJsonAdapter.class)
    @SerializedName("color")
    @Nullable private final Integer color;
    @JsonAdapter(ColorJsonAdapter.class)
    @SerializedName("textColor")
    @Nullable private final Integer textColor;
    @SerializedName("icon")
    @Nullable private final String icon;
    @SerializedName("iconShape")
    @Nullable private final String iconShape;
    @SerializedName("operatorCode")
    @Nullable private final String operatorCode;
    @SerializedName("operatorName")
    @Nullable private final String operatorName;
    @SerializedName("serviceId")
    @Nullable private final String serviceId;
    @SerializedName("tripHeadsign")
    @Nullable private final String tripHeadsign;
    /**
     * Boxed Integers, so an absent index stays null instead of becoming 0.
     */
    @Nullable @SerializedName("stopIndexFrom") private final Integer stopIndexFrom;
    @Nullable @SerializedName("stopIndexTo") private final Integer stopIndexTo;

    // Default constructor for JSON serialisation
    @SuppressWarnings("unused")
    private VibeServiceDetails() {
        // Sixteen nulls, one per constructor parameter. Gson then overwrites whatever the JSON
        // supplies, and absent keys stay null. Adding a field means adding a parameter and a null
        // here.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }

    /**
     * Default constructor.
     *
     * @param transitMode     The {@link ModeOfTransport} of this service.
     * @param headsign        Text displayed to the head of the vehicle and indicating the destination.
     * @param tripHeadsign    Text displayed to the head of the trip vehicle and indicating the destination.
     * @param serviceName     The full name of a transit service in short form as displayed to the user; i.e. as shown in schedules and where added to icons or buttons in UI elements like service filters; e.g. "RE 2", "S 49" or "U 3"
     * @param serviceShortName The short change name of a transit service that can be used to distinguish the service from other services of the same line (e.g. between trains that stop at all stations "RE60" and trains that run without intermediate stops like "RE60E"); short change names are used add where the short name is too ambiguous like for multiple train stations of the same name in a city like "Augsburg Hbf", "Augsburg Oberhausen" and so on ...
     * @param transportId     Some unique identifier of the vehicle which runs this trip.
     * @param color           Color code of the service.
     * @param textColor       Color code of the text of the service.
     * @param icon            The URI of an icon representing the service, if there is one.
     * @param iconShape       The shape of this service's icon
     * @param operatorCode    The code of the operator of the service.
     * @param operatorName    The name of the operator of the service.
     * @param stopIndexFrom   The stop index of the service from section.
     * @param stopIndexTo     The stop index of the service to section.
     * @param serviceId       The unique identifier of this service.
     */
    public VibeServiceDetails(@Nullable final ModeOfTransport transitMode, @Nullable final String headsign, @Nullable final String tripHeadsign, @Nullable final String serviceType,
                              @Nullable final String serviceName, @Nullable final String serviceShortName, @Nullable final String transportId, @Nullable final Integer color,
                              @Nullable final Integer textColor, @Nullable final String icon, @Nullable final String iconShape, @Nullable final String operatorCode,
                              @Nullable final String operatorName, @Nullable final Integer stopIndexFrom, @Nullable final Integer stopIndexTo, @Nullable final String serviceId) {
        // The parameter order differs from the field declaration order: transitMode comes first,
        // serviceType fourth, serviceName fifth and serviceId last. Most neighbours share the
        // String type, so positional callers must follow the signature, not the field list.
        this.transitMode = transitMode;
        this.headsign = headsign;
        this.tripHeadsign = tripHeadsign;
        this.serviceType = serviceType;
        this.serviceName = serviceName;
        this.serviceShortName = serviceShortName;
        this.transportId = transportId;
        this.color = color;
        this.textColor = textColor;
        this.icon = icon;
        this.iconShape = iconShape;
        this.operatorCode = operatorCode;
        this.operatorName = operatorName;
        this.stopIndexFrom = stopIndexFrom;
        this.stopIndexTo = stopIndexTo;
        this.serviceId = serviceId;
    }

    /**
     * @return The color code of the service.
     */
    @Nullable
    public Integer getColor() {
        return color;
    }

    /**
     * @return Text displayed to the head of the vehicle and indicating the destination.
     */
    @Nullable
    public String getHeadsign() {
        return headsign;
    }

    /**
     * @return The URI of an icon representing the service, if there is one.
     */
    @Nullable
    public String getIcon() {
        return icon;
    }

    /**
     * @return The shape of this service's icon.
     */
    @Nullable
    public String getIconShape() {
        return iconShape;
    }

    /**
     * @return The code of the operator of the service.
     */
    @Nullable
    public String getOperatorCode() {
        return operatorCode;
    }

    /**
     * @return The name of the operator of the service.
     */
    @Nullable
    public String getOperatorName() {
        return operatorName;
    }

    /**
     * @return The unique identifier of this service.
     */
    @Nullable
    public String getServiceId() {
        return serviceId;
    }

    /**
     * @return The service name of the service described by this object.
     */
    @Nullable
    public String getServiceName() {
        return serviceName;
    }

    /**
     * @return The service short change name of the service described by this object.
     */
    @Nullable
    public String getServiceShortName() {
        return serviceShortName;
    }

    /**
     * @return The service type of the service described by this object.
     */
    @Nullable
    public String getServiceType() {
        return serviceType;
    }

    /**
     * @return The stop index of the service from section.
     */
    @Nullable
    public Integer getStopIndexFrom() {
        return stopIndexFrom;
    }

    /**
     * @return The stop index of the service to section.
     */
    @Nullable
    public Integer getStopIndexTo() {
        return stopIndexTo;
    }

    /**
     * @return The color code of the text of the service.
     */
    @Nullable
    public Integer getTextColor() {
        return textColor;
    }

    /**
     * @return The {@link ModeOfTransport} of this service.
     */
    @Nullable
    public ModeOfTransport getTransitMode() {
        return transitMode;
    }

    /**
     * @return Some unique identifier of the vehicle which runs this trip.
     */
    @Nullable
    public String getTransportId() {
        return transportId;
    }

    /**
     * @return Text displayed to the head of the trip vehicle and indicating the destination.
     */
    @Nullable
    public String getTripHeadsign() {
        return tripHeadsign;
    }
}
