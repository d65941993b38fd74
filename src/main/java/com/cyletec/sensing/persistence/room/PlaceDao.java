/*
 * Declares reactive GeoNode queries: a stream of all rows, lookups by type, by ids, by a single id
 * that may be absent, a latitude/longitude box, and a bulk insert.
 */
package com.cyletec.sensing.persistence.room;

import com.cyletec.GeoNode;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.Collection;
import java.util.List;

public interface PlaceDao {
    Flowable<List<GeoNode>> getAll();

    Single<List<GeoNode>> getByType(String type);

    Completable insertAll(Collection<GeoNode> records);

    Single<List<GeoNode>> getByIds(Collection<String> ids);

    Maybe<GeoNode> getById(String id);

    Single<List<GeoNode>> getInBounds(double minLat, double minLon, double maxLat, double maxLon);
}
