/*
 * Parcelable text label with a title, description and subtitle plus an integer priority. It is
 * created through its Builder or rebuilt from a Parcel. Parcel writing and reading must use the
 * same order: three strings, then the int.
 */
package com.cyletec;

import android.os.Parcel;
import android.os.Parcelable;

public class Label implements Parcelable {

    private final String title;
    private final String description;
    private final String subtitle;

    /**
     * Zero means not prioritized. Any other value, negative included, makes isPrioritized true.
     */
    private int priority;

    private Label(Builder builder) {
        title = builder.title;
        description = builder.description;
        subtitle = builder.subtitle;

        priority = builder.priority;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Package-private, so only code in com.cyletec reads the raw value.
     */
    int getPriority() {
        return priority;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isPrioritized() {
        return priority != 0;
    }

    /**
     * The order here must match Label(Parcel): title, description, subtitle, then priority.
     * Changing one side without the other mixes up the fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(subtitle);

        dest.writeInt(priority);
    }

    /**
     * Android's Parcel machinery looks up CREATOR by name to rebuild Labels; newArray supplies
     * typed arrays.
     */
    public static final Creator<Label> CREATOR = new Creator<Label>() {
        @Override
        public Label createFromParcel(Parcel in) {
            return new Label(in);
        }

        @Override
        public Label[] newArray(int size) {
            return new Label[size];
        }
    };

    private Label(Parcel in) {
        title = in.readString();
        description = in.readString();
        subtitle = in.readString();

        priority = in.readInt();
    }



    @SuppressWarnings("unused")
    public static class Builder {

        private final String title;
        private final String description;
        private final String subtitle;

        /**
         * No Builder method changes it, so labels from build() have priority 0; only a Parcel can
         * carry another value.
         */
        private int priority = 0;

        public Builder(String title, String description, String subtitle) {
            this.title = title;
            this.description = description;
            this.subtitle = subtitle;
        }

        public Label build() {
            return new Label(this);
        }
    }
}
