package com.cyletec.common.persistence.room;

import com.cyletec.TrackedEvent;

import g.a.e0;

import java.util.List;

/**
 * deleteMetricById takes the id that getAllMetrics stores in each TrackedEvent's count.
 */
public interface MetricDao {
    e0<List<TrackedEvent>> getAllMetrics();

    void deleteMetricById(int i);

    void insertMetrics(TrackedEvent... trackedEventArr);
}
