package com.cyletec.sensing.persistence.room;

import com.cyletec.UserActivityEntity;

import java.util.Collection;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface UserActivityDao {

    Single<List<UserActivityEntity>> getUnuploaded();

    /**
     * A conflicting row is kept and the new activity is dropped without error.
     */
    Completable insert(UserActivityEntity detectedActivity);

    /**
     * Rows are matched by the timestamp and activityType pair of each activity.
     */
    Completable deleteAll(Collection<UserActivityEntity> detectedActivities);

    // Flags at most maxUploadLimit rows with a timestamp at or before lastUploadTimestamp for upload.
    Single<Integer> markUploaded(int maxUploadLimit, long lastUploadTimestamp);

}
