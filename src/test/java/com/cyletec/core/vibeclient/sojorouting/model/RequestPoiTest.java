/*
 * A RequestPoi goes through Java serialization into a byte array and back, and the restored copy
 * must equal the original.
 */
package com.cyletec.core.vibeclient.sojorouting.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** A POI passed as a serializable argument, as the journey planner screens do. */
public class RequestPoiTest {

    @Test
    public void poiIsRestoredFromItsSerializedForm() throws Exception {
        RequestPoi poi = new RequestPoi("8503000", "Zürich HB", 47.3779, 8.5403, false, 0L, null, null,
                null, null, RequestPoiType.NORMAL);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream in try-with-resources flushes its buffer, so toByteArray below sees
        // the whole object.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(poi);
        }

        RequestPoi again;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            again = (RequestPoi) in.readObject();
        }
        assertEquals(poi, again);
        // A delta of zero is enough because serialization keeps a double's exact bits.
        assertEquals(47.3779, again.getLatitude(), 0);
    }
}
