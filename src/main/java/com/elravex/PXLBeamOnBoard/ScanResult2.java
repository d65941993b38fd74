/*
 * Scan result holding a status, a count, a region's offset and pixel size, data blocks, a
 * key/value node chain and a list of ids, and it can cross a Parcel. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them: six ints, then the block list, then
 * the chain and id list as Serializable. Changing one side without the other misreads every later
 * field.
 */
package com.elravex.PXLBeamOnBoard;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class ScanResult2 implements Parcelable, Serializable {

    protected ScanResult2(Parcel in) {
        status = in.readInt();
        count = in.readInt();
        offsetX = in.readInt();
        offsetY = in.readInt();
        widthPx = in.readInt();
        heightPx = in.readInt();
        // The DataBlockList class loader lets Parcel find that class's CREATOR from the class name
        // that writeParcelable wrote.
        dataBlocks = in.readParcelable(DataBlockList.class.getClassLoader());
        // readSerializable returns null when null was written, so nodes and ids may come back
        // null.
        nodes = (NodeChain) in.readSerializable();
        ids = (ArrayList<Integer>) in.readSerializable();
    }


    private int status;
    private int count;
    private int offsetX;
    private int offsetY;
    private int widthPx;
    private int heightPx;
    private DataBlockList dataBlocks;

    private NodeChain nodes;

    private ArrayList<Integer> ids = new ArrayList<>();

    public static final Creator<ScanResult2> CREATOR = new Creator<ScanResult2>() {
        @Override
        public ScanResult2 createFromParcel(Parcel in) {
            return new ScanResult2(in);
        }

        @Override
        public ScanResult2[] newArray(int size) {
            return new ScanResult2[size];
        }
    };

    public NodeChain getNodes() {
        return nodes;
    }

    public int getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<Integer> getIds() {
        return ids;
    }

    public DataBlockList getDataBlocks() {
        return dataBlocks;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(count);
        dest.writeInt(offsetX);
        dest.writeInt(offsetY);
        dest.writeInt(widthPx);
        dest.writeInt(heightPx);
        dest.writeParcelable(dataBlocks, 0);
        dest.writeSerializable(nodes);
        dest.writeSerializable(ids);
    }
}
