// Stand-in for the PXL Beam native scanner's read-out (libpxlbeam, a device part that is not shipped
// here): the ScanResult2 the native side hands to the listener after it has read a document or
// captured a face. The native side fills NodeChain's fields directly (JNI); here that is done by
// reflection. Fields go in the order given, after the chain's empty head node, as the scanner
// links them.
package com.elravex.PXLBeamOnBoard;

import android.os.Parcel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ScannedDocumentStandIn {
    private ScannedDocumentStandIn() {
    }

    /** fields: PXL field id -> text read; blocks: the captured images/video; ids: the error ids. */
    public static ScanResult2 result(int status, Map<Integer, String> fields, DataBlockList blocks, List<Integer> ids) {
        NodeChain head = new NodeChain();
        try {
            Field key = NodeChain.class.getDeclaredField("key");
            Field value = NodeChain.class.getDeclaredField("value");
            Field next = NodeChain.class.getDeclaredField("next");
            key.setAccessible(true);
            value.setAccessible(true);
            next.setAccessible(true);
            NodeChain last = head;
            for (Map.Entry<Integer, String> field : fields.entrySet()) {
                NodeChain node = new NodeChain();
                key.setInt(node, field.getKey());
                value.set(node, field.getValue());
                next.set(last, node);
                last = node;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Parcel parcel = Parcel.obtain();
        for (int v : new int[] {status, fields.size(), 0, 0, 0, 0}) {
            parcel.writeInt(v);
        }
        parcel.writeParcelable(blocks, 0);
        parcel.writeSerializable(head);
        parcel.writeSerializable(new ArrayList<>(ids));
        parcel.setDataPosition(0);
        ScanResult2 result = ScanResult2.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return result;
    }
}
