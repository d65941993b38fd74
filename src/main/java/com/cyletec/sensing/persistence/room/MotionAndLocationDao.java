/*
 * Declares reactive storage operations for visits and circular regions: reading unuploaded visits,
 * single and bulk visit inserts, a region insert, a region read that may be empty, a capped
 * upload-marking update returning a count, and a clear.
 */
package com.cyletec.sensing.persistence.room;

import com.cyletec.CircularRegion;
import com.cyletec.VisitEntity;

import java.util.Collection;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface MotionAndLocationDao {

    Single<List<VisitEntity>> getUnuploaded();

    io.reactivex.Maybe<CircularRegion> observeLocations();

    Completable insert(VisitEntity visit);

    Completable insertAll(Collection<VisitEntity> visits);

    Completable insertLocation(CircularRegion location);

    Single<Integer> markUploaded(int maxUploadLimit, long lastUploadTimestamp);

    Completable clear();

}
