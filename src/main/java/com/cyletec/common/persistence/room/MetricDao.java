/*
 * Metric storage whose writes return nothing, while reading every stored metric yields a Single.
 */
package com.cyletec.common.persistence.room;

import com.cyletec.TrackedEvent;

import io.reactivex.Single;

import java.util.List;

public interface MetricDao {
    Single<List<TrackedEvent>> getAllMetrics();

    void deleteMetricById(int i);

    void insertMetrics(TrackedEvent... trackedEventArr);
}
