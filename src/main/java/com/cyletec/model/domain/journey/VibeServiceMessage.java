/*
 * Holds one service message that Gson fills from the JSON keys named in the @SerializedName
 * annotations, with the url converted by UriJsonAdapter, and lets it be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep one field order:
 * id, category ordinal, header, text, url, attribute count and pairs, the two stop indexes,
 * timestamp, timezone. Equality and hashing cover all ten fields.
 */
package com.cyletec.model.domain.journey;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyletec.UriJsonAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A service message.
 */
public class VibeServiceMessage implements Parcelable {

    /**
     * Android calls createFromParcel to rebuild a message from the layout written by
     * writeToParcel; newArray only allocates an array of null slots.
     */
    public static final Creator<VibeServiceMessage> CREATOR = new Creator<VibeServiceMessage>() {
        @Override
        public VibeServiceMessage createFromParcel(final Parcel source) {
            return new VibeServiceMessage(source);
        }

        @Override
        public VibeServiceMessage[] newArray(final int size) {
            return new VibeServiceMessage[size];
        }
    };
    @SerializedName("extId")
    private final String extId;
    @SerializedName("category")
    private final VibeServiceMessageCategory category;
    @SerializedName("header")
    private final String header;
    @SerializedName("text")
    private final String text;
    @SerializedName("url")
    @JsonAdapter(UriJsonAdapter.class)
    private final Uri url;
    /**
     * The map is created here and the constructors only add to it, so it is never null.
     * getAttributes hands out this same map, so a caller's edits change equals, hashCode and what
     * gets parceled.
     */
    @SerializedName("attributes")
    private final Map<String, String> attributes = new HashMap<>();
    /**
     * Boxed types let a missing JSON value stay null, and writeValue/readValue carry that null
     * through a parcel.
     */
    @SerializedName("stopIndexFrom")
    private final Integer stopIndexFrom;
    @SerializedName("stopIndexTo")
    private final Integer stopIndexTo;
    @SerializedName("lastUpdatedTimestamp")
    private final Long lastUpdatedTimestamp;
    @SerializedName("lastUpdatedTimezone")
    private final String lastUpdatedTimezone;

    /**
     * Gson can call this private constructor and then set the fields found in the JSON, so a
     * message missing extId, category, header or text keeps "unknown", PLANNED_WORK or an empty
     * string.
     */
    private VibeServiceMessage() {
        this("unknown", VibeServiceMessageCategory.PLANNED_WORK, "", "", null, null, null, null, null, null);
    }

    protected VibeServiceMessage(final Parcel parcel) {
        extId = parcel.readString();
        final int categoryOrdinal = parcel.readInt();
        // Reverses the write side: -1 becomes null, and any other number indexes values(), so
        // ordinal 2 gives the third constant; both sides need the same enum order.
        category = categoryOrdinal < 0 ? null : VibeServiceMessageCategory.values()[categoryOrdinal];
        header = parcel.readString();
        text = parcel.readString();
        // Uri's class loader lets the parcel rebuild the Uri that writeParcelable stored.
        url = parcel.readParcelable(Uri.class.getClassLoader());

        // The count written first says how many key/value pairs follow; a count of 0 reads none
        // and leaves the map empty.
        final int size = parcel.readInt();
        for (int i = 0; i < size; i++) {
            final String attributeKey = parcel.readString();
            final String attributeValue = parcel.readString();
            attributes.put(attributeKey, attributeValue);
        }

        stopIndexFrom = (Integer) parcel.readValue(Integer.class.getClassLoader());
        stopIndexTo = (Integer) parcel.readValue(Integer.class.getClassLoader());
        lastUpdatedTimestamp = (Long) parcel.readValue(Long.class.getClassLoader());
        lastUpdatedTimezone = parcel.readString();
    }

    public VibeServiceMessage(final String extId, final VibeServiceMessageCategory category,
        final String header, final String text, final Uri url,
        final Map<String, String> attributes, final Integer stopIndexFrom, final Integer stopIndexTo,
        final Long lastUpdatedTimestamp, final String lastUpdatedTimezone) {
        this.extId = extId;
        this.category = category;
        this.header = header;
        this.text = text;
        this.url = url;
        // A null map leaves attributes empty; otherwise the entries are copied, so later changes
        // to the caller's map do not reach this message.
        if (attributes != null) {
            this.attributes.putAll(attributes);
        }
        this.stopIndexFrom = stopIndexFrom;
        this.stopIndexTo = stopIndexTo;
        this.lastUpdatedTimestamp = lastUpdatedTimestamp;
        this.lastUpdatedTimezone = lastUpdatedTimezone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        } else if (object instanceof VibeServiceMessage) {
            final VibeServiceMessage that = (VibeServiceMessage) object;
            return Objects.equals(extId, that.extId)
                && Objects.equals(category, that.category)
                && Objects.equals(header, that.header)
                && Objects.equals(text, that.text)
                && Objects.equals(url, that.url)
                && Objects.equals(attributes, that.attributes)
                && Objects.equals(stopIndexFrom, that.stopIndexFrom)
                && Objects.equals(stopIndexTo, that.stopIndexTo)
                && Objects.equals(lastUpdatedTimestamp, that.lastUpdatedTimestamp)
                && Objects.equals(lastUpdatedTimezone, that.lastUpdatedTimezone);
        } else {
            return false;
        }
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public VibeServiceMessageCategory getCategory() {
        return category;
    }

    public String getExtId() {
        return extId;
    }

    public String getHeader() {
        return header;
    }

    public Long getLastUpdatedTimestamp() {
        return lastUpdatedTimestamp;
    }

    public String getLastUpdatedTimezone() {
        return lastUpdatedTimezone;
    }

    public Integer getStopIndexFrom() {
        return stopIndexFrom;
    }

    public Integer getStopIndexTo() {
        return stopIndexTo;
    }

    public String getText() {
        return text;
    }

    public Uri getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal messages hash alike.
        return Objects.hash(extId, category, header, text, url, attributes, stopIndexFrom, stopIndexTo,
            lastUpdatedTimestamp, lastUpdatedTimezone);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(extId);
        // A null category is written as -1 and read back as null.
        dest.writeInt(category == null ? -1 : category.ordinal());
        dest.writeString(header);
        dest.writeString(text);
        dest.writeParcelable(url, flags);

        // The size goes first so the reader knows when the pairs end; HashMap iteration order does
        // not matter because the reader puts each pair back into a map.
        dest.writeInt(attributes.size());
        for (final Map.Entry<String, String> entry : attributes.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        // writeValue stores a type tag before each value, so a null stop index or timestamp reads
        // back as null instead of a number.
        dest.writeValue(stopIndexFrom);
        dest.writeValue(stopIndexTo);
        dest.writeValue(lastUpdatedTimestamp);
        dest.writeString(lastUpdatedTimezone);
    }
}
