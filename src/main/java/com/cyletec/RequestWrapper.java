package com.cyletec;

/**
 * Decorates a request before it runs. PlaceRepository passes its delete-and-insert sequence
 * through it.
 */
public interface RequestWrapper {
    g.a.c_2 wrapRequest(g.a.c_2 request);
}
