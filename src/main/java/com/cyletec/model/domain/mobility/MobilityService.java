/*
 * Describes a mobility service as an immutable value that Gson builds from JSON and that Android
 * passes between components as a Parcelable. When read from JSON, the color fields go through
 * ColorJsonAdapter and the link fields through UriJsonAdapter. The Parcel constructor and
 * writeToParcel must keep the same field order, and equals and hashCode cover the same thirteen
 * fields. A new field therefore has to be added in all four places.
 */
package com.cyletec.model.domain.mobility;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyletec.ColorJsonAdapter;
import com.cyletec.UriJsonAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A mobility service, for example car sharing, bike sharing, etc.
 */
public class MobilityService implements Parcelable {

    @SerializedName("sourceId")
    private final String sourceId;

    @SerializedName("sourceName")
    private final String sourceName;

    @SerializedName("name")
    private final String name;

    @SerializedName("description")
    private final String description;

    /**
     * Colors are boxed Integers, so an absent color can be null instead of taking an int default
     * of 0.
     */
    @JsonAdapter(ColorJsonAdapter.class)
    @SerializedName("color")
    private final Integer color;

    @JsonAdapter(ColorJsonAdapter.class)
    @SerializedName("textColor")
    private final Integer textColor;

    @JsonAdapter(UriJsonAdapter.class)
    @SerializedName("icon")
    private final Uri icon;

    /**
     * MobilityOperator is written with writeParcelable, so it must itself be Parcelable.
     */
    @SerializedName("operator")
    private final MobilityOperator operator;

    @SerializedName("phone")
    private final String phone;

    @SerializedName("email")
    private final String email;

    @JsonAdapter(UriJsonAdapter.class)
    @SerializedName("website")
    private final Uri website;

    @JsonAdapter(UriJsonAdapter.class)
    @SerializedName("termsOfService")
    private final Uri termsOfService;

    @JsonAdapter(UriJsonAdapter.class)
    @SerializedName("privacyPolicy")
    private final Uri privacyPolicy;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reading a string where a
     * value was written, or skipping a field, shifts every later field.
     */
    protected MobilityService(Parcel in) {
        sourceId = in.readString();
        sourceName = in.readString();
        name = in.readString();
        description = in.readString();
        // readValue pairs with writeValue, which stores a type tag before the value, so a null
        // color survives the round trip where readInt could not carry it.
        color = (Integer) in.readValue(Integer.class.getClassLoader());
        textColor = (Integer) in.readValue(Integer.class.getClassLoader());
        // readParcelable returns null when writeParcelable was given null, so absent links and an
        // absent operator stay null.
        icon = in.readParcelable(Uri.class.getClassLoader());
        operator = in.readParcelable(MobilityOperator.class.getClassLoader());
        phone = in.readString();
        email = in.readString();
        website = in.readParcelable(Uri.class.getClassLoader());
        termsOfService = in.readParcelable(Uri.class.getClassLoader());
        privacyPolicy = in.readParcelable(Uri.class.getClassLoader());
    }

    public MobilityService(String sourceId, String sourceName, String name, String description, Integer color,
                           Integer textColor, Uri icon, MobilityOperator operator, String phone,
                           String email, Uri website, Uri termsOfService, Uri privacyPolicy) {
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.name = name;
        this.description = description;
        this.color = color;
        this.textColor = textColor;
        this.icon = icon;
        this.operator = operator;
        this.phone = phone;
        this.email = email;
        this.website = website;
        this.termsOfService = termsOfService;
        this.privacyPolicy = privacyPolicy;
    }

    @Override
    public int describeContents() {
        // Zero means the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // This uses instanceof rather than a class check, so a subclass instance can compare equal
        // when all thirteen fields match.
        if (!(object instanceof MobilityService)) return false;
        MobilityService that = (MobilityService) object;
        // Objects.equals treats two nulls as equal and does not throw on null fields.
        return Objects.equals(sourceId, that.sourceId)
                && Objects.equals(sourceName, that.sourceName)
                && Objects.equals(name, that.name)
                && Objects.equals(description, that.description)
                && Objects.equals(color, that.color)
                && Objects.equals(textColor, that.textColor)
                && Objects.equals(icon, that.icon)
                && Objects.equals(operator, that.operator)
                && Objects.equals(phone, that.phone)
                && Objects.equals(email, that.email)
                && Objects.equals(website, that.website)
                && Objects.equals(termsOfService, that.termsOfService)
                && Objects.equals(privacyPolicy, that.privacyPolicy);
    }

    public Integer getColor() {
        return color;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public Uri getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public MobilityOperator getOperator() {
        return operator;
    }

    public String getPhone() {
        return phone;
    }

    public Uri getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public Uri getTermsOfService() {
        return termsOfService;
    }

    public Integer getTextColor() {
        return textColor;
    }

    public Uri getWebsite() {
        return website;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal services get equal hash codes.
        return Objects.hash(sourceId, sourceName, name, description, color, textColor, icon, operator, phone, email, website, termsOfService, privacyPolicy);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract that the Parcel constructor reads back.
        dest.writeString(sourceId);
        dest.writeString(sourceName);
        dest.writeString(name);
        dest.writeString(description);
        // Uses writeValue instead of writeInt so that a null Integer can be written.
        dest.writeValue(color);
        dest.writeValue(textColor);
        dest.writeParcelable(icon, flags);
        dest.writeParcelable(operator, flags);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeParcelable(website, flags);
        dest.writeParcelable(termsOfService, flags);
        dest.writeParcelable(privacyPolicy, flags);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances, and newArray
     * supplies typed arrays for parceled lists.
     */
    public static final Creator<MobilityService> CREATOR = new Creator<MobilityService>() {
        @Override
        public MobilityService createFromParcel(Parcel in) {
            return new MobilityService(in);
        }

        @Override
        public MobilityService[] newArray(int size) {
            return new MobilityService[size];
        }
    };
}
