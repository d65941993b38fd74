package com.elravex.PXLBeamOnBoard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A scan result (with its data blocks, nodes and ids) travels from the scanner to the screen in a
 * Parcel and arrives whole.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanResultParcelTest {

    @Test
    public void scanResultArrivesWholeThroughAParcel() {
        DataBlockList blocks = new DataBlockList();
        blocks.add(1, "surname", new byte[] {1, 2, 3});
        blocks.add(2, "portrait", new byte[] {9});
        ArrayList<Integer> ids = new ArrayList<>(Arrays.asList(4, 7));

        Parcel written = Parcel.obtain();
        for (int value : new int[] {1, 2, 10, 20, 640, 480}) {
            written.writeInt(value);
        }
        written.writeParcelable(blocks, 0);
        written.writeSerializable(new NodeChain());
        written.writeSerializable(ids);
        written.setDataPosition(0);
        ScanResult2 sent = ScanResult2.CREATOR.createFromParcel(written);
        written.recycle();

        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ScanResult2 received = ScanResult2.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(2, received.getCount());
        assertEquals(ids, received.getIds());
        DataBlockList data = received.getDataBlocks();
        assertEquals(2, data.size());
        assertEquals("portrait", data.getText(1));
        assertArrayEquals(new byte[] {1, 2, 3}, data.getData(0));
        assertEquals(1, received.getNodes().size());
    }
}
