/*
 * Ordered list of entries, each an int id, a text and a byte array, that can cross a Parcel or
 * Java serialization. The list is parcelled with writeList, which writes each entry through its
 * own writeToParcel. The reading constructor rebuilds the entries with DataEntry's class loader so
 * that their CREATOR can be found.
 */
package com.elravex.PXLBeamOnBoard;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class DataBlockList implements Parcelable, Serializable {

    static class DataEntry implements Parcelable, Serializable {

        int id;
        String text;
        byte[] data;

        DataEntry(int id, String text, byte[] data) {
            this.id = id;
            this.text = text;
            this.data = data;
        }

        protected DataEntry(Parcel in) {
            id = in.readInt();
            text = in.readString();
            // The length written before the bytes sizes this array, because readByteArray throws
            // unless the array has exactly the stored length.
            int len = in.readInt();
            data = new byte[len];
            in.readByteArray(data);
        }

        public static final Creator<DataEntry> CREATOR = new Creator<DataEntry>() {
            @Override
            public DataEntry createFromParcel(Parcel in) {
                return new DataEntry(in);
            }

            @Override
            public DataEntry[] newArray(int size) {
                return new DataEntry[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(text);
            // data must be non-null here, or data.length throws NullPointerException.
            dest.writeInt(data.length);
            dest.writeByteArray(data);
        }
    }

    private ArrayList<DataEntry> entries;

    public DataBlockList() {
        entries = new ArrayList<>();
    }

    protected DataBlockList(Parcel in) {
        // Entries come back in the order writeToParcel wrote them.
        entries = in.readArrayList(DataEntry.class.getClassLoader());
    }

    public static final Creator<DataBlockList> CREATOR = new Creator<DataBlockList>() {
        @Override
        public DataBlockList createFromParcel(Parcel in) {
            return new DataBlockList(in);
        }

        @Override
        public DataBlockList[] newArray(int size) {
            return new DataBlockList[size];
        }
    };

    public int size() {
        return entries.size();
    }

    public void add(int id, String text, byte[] data) {
        entries.add(new DataEntry(id, text, data));
    }

    /**
     * An index outside 0 to size()-1 throws IndexOutOfBoundsException, and getText behaves the
     * same way.
     */
    public byte[] getData(int index) {
        return entries.get(index).data;
    }

    public String getText(int index) {
        return entries.get(index).text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(entries);
    }
}
