package com.cyletec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Map settings built with a width and a height hand each back under its own name. */
public class MapDisplayConfigTest {

    @Test
    public void widthAndHeightAreReturnedAsGiven() {
        MapDisplayConfig config = new MapDisplayConfig(300d, 500d, null, 20f);

        assertEquals(300d, config.getWidth(), 0d);
        assertEquals(500d, config.getHeight(), 0d);
    }
}
