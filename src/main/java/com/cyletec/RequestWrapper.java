/*
 * Single hook through which PlaceRepository passes its composed database write Completable.
 */
package com.cyletec;

public interface RequestWrapper {
    io.reactivex.Completable wrapRequest(io.reactivex.Completable request);
}
