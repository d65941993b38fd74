/*
 * Holds one alert as an immutable value that can be sent between Android components as a
 * Parcelable. AlertBuilder collects the values and build() copies each one into the final fields.
 * The parcel constructor reads the fields back in the same order that writeToParcel writes them.
 * Through nextAlert, an alert can carry a further alert inside its own parcel.
 */
package com.cyletec;

import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Representation of an app alert
 */
public class AppAlert implements Parcelable {

    private final int code;
    private final Label category;
    private final String title;
    private final String subtitle;
    private final String summary;
    private final String link;
    private final String resourceUrl;
    /**
     * A value of zero or below counts as "no timestamp" in hasTimestamp.
     */
    private final long timestamp;
    private final Bundle extras;
    /**
     * The alert that follows this one. It is written into this alert's parcel and read back with
     * it.
     */
    private final AppAlert nextAlert;


    /**
     * Creates new instance of alert
     * @param builder builder of the alert
     */
    private AppAlert( AlertBuilder builder ){
        this.code = builder.code;
        this.category = builder.category;
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.summary = builder.summary;
        this.link = builder.link;
        this.resourceUrl = builder.resourceUrl;
        this.timestamp = builder.timestamp;
        this.extras = builder.extras;
        this.nextAlert = builder.nextAlert;
    }

    public String getLink() {
        return link;
    }

    /**
     * The code and category are fixed when the builder is made; the other fields stay null or zero
     * until they are set. resourceUrl is a public field, so it is assigned directly instead of
     * through a setter.
     */
    public static class AlertBuilder {
        private final int code;
        private final Label category;
        private String title;
        private String subtitle;
        private String summary;
        private String link;
        public String resourceUrl;
        private long timestamp;
        private Bundle extras;
        private AppAlert nextAlert;

        public AlertBuilder( int code, Label category ){
            this.code = code;
            this.category = category;
        }

        /**
         * A non-null source supplies the title (name), subtitle (value) and summary (label). A
         * null source clears all three, so calling this again replaces any earlier source.
         */
        public AlertBuilder setSource( Endpoint source ){

            String summary = null;
            if ( source != null ){
                this.title = source.getName();
                this.subtitle = source.getValue();
                summary = source.getLabel();
            }
            else {
                this.subtitle = this.title = null;
            }

            this.summary = summary;
            return this;
        }

        public AlertBuilder setLink( String link ){
            this.link = link;
            return this;
        }

        public AppAlert build(){
            return new AppAlert( this );
        }
    }


    public Label getCategory(){
        return category;
    }

    public Bundle getExtras(){
        return extras;
    }

    public String getSubtitle(){
        return subtitle;
    }

    @Override
    public int describeContents(){
        return 0;
    }

    public String getTitle(){
        return title;
    }

    public String getResourceUrl(){
        return resourceUrl;
    }

    /**
     * Throws NullPointerException when category is null, because it calls getPriority on it.
     */
    public int getCategoryCode() {
        return category.getPriority();
    }

    /**
     * Returns a value from -2 to 2 on a priority-like scale, worked out from the SDK level and not
     * from the category.
     */
    public int getImportance(){
        Integer importance = null;

        // the category is required although the importance does not depend on it
        if ( category == null )
            throw new NullPointerException();

        // On API 24 and above, the importance is IMPORTANCE_LOW and the method returns -1. Below
        // API 24 it stays null and the next line turns it into IMPORTANCE_NONE, which returns -2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            importance = NotificationManager.IMPORTANCE_LOW;
        }
        importance = importance != null ? importance : NotificationManager.IMPORTANCE_NONE;

        // IMPORTANCE_DEFAULT, and any value without its own case, returns 0.
        switch( importance.intValue() ){
            case NotificationManager.IMPORTANCE_HIGH:
                return 1;
            case NotificationManager.IMPORTANCE_LOW:
                return -1;
            case NotificationManager.IMPORTANCE_NONE:
            case NotificationManager.IMPORTANCE_MIN:
                return -2;
            case NotificationManager.IMPORTANCE_MAX:
                return 2;
            default:
                return 0;
        }
    }

    public AppAlert getNextAlert() {
        return nextAlert;
    }

    public int getCode(){
        return code;
    }

    public String getSummary(){
        return summary;
    }

    public long getTimestamp(){
        return timestamp;
    }

    /**
     * Reports false for both zero and negative timestamps.
     */
    public boolean hasTimestamp(){ return timestamp > 0; }

    public static final Creator<AppAlert> CREATOR = new Creator<AppAlert>() {
        @Override
        public AppAlert createFromParcel( Parcel parcel ) {
            return new AppAlert( parcel );
        }

        @Override
        public AppAlert[] newArray( int size ) {
            return new AppAlert[size];
        }
    };

    /**
     * Each read must match the type and position of the matching write in writeToParcel.
     * Reordering either side without the other shifts every later field.
     */
    private AppAlert( Parcel parcel ) {
        this.code = parcel.readInt();
        this.category = parcel.readParcelable( Label.class.getClassLoader() );
        this.title = parcel.readString();
        this.subtitle = parcel.readString();
        this.summary = parcel.readString();
        this.link = parcel.readString();
        this.resourceUrl = parcel.readString();
        this.timestamp = parcel.readLong();
        this.extras = parcel.readBundle( AppAlert.class.getClassLoader() );
        this.nextAlert = parcel.readParcelable( AppAlert.class.getClassLoader() );
    }

    /**
     * category and nextAlert are written as nested parcelables, so a chain of alerts is written
     * one after another, recursively.
     */
    @Override
    public void writeToParcel( Parcel parcel, int flags ) {
        parcel.writeInt( code );
        parcel.writeParcelable( category, flags );
        parcel.writeString( title );
        parcel.writeString( subtitle );
        parcel.writeString( summary );
        parcel.writeString( link );
        parcel.writeString( resourceUrl );
        parcel.writeLong( timestamp );
        parcel.writeBundle( extras );
        parcel.writeParcelable( nextAlert, flags );
    }
}
