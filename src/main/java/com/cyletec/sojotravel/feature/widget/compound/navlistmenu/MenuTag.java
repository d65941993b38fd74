/*
 * Menu identifiers that can be put in a Parcel and in Bundles by writing each constant's name as a
 * string. Reading maps the string back through Enum.valueOf. A string that is not a constant name
 * throws. Renaming a constant therefore breaks values written by the old name.
 */
package com.cyletec.sojotravel.feature.widget.compound.navlistmenu;

import android.os.Parcel;
import android.os.Parcelable;

public enum MenuTag implements NavigationMenuTag, Parcelable {
    MY_ACCOUNT,
    MY_JOURNEYS,
    PRIVACY_AND_LEGAL,
    HELP,
    SUPPORT,
    ACCESSIBILITY,
    SETTING,
    INCOGNITO,
    MAPS,
    TICKETS_AND_TRIPS,
    PROVIDERS,
    REWARDS,
    DELIVERY_MARKET_PLACE;

    public static final class Creator implements android.os.Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            return (MenuTag) Enum.valueOf(MenuTag.class, in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new MenuTag[size];
        }
    }

    /**
     * The static CREATOR field that Android's Parcelable lookup requires.
     */
    public static final Parcelable.Creator CREATOR = new Creator();

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name());
    }
}
