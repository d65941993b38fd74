package com.cyletec;

/**
 * Room type converter of the metric table: a metric type is stored by its constant name.
 */
public class RoomTypeConverter {

    public String fromMetricType(Metric.MetricType type) {
        return type == null ? null : type.name();
    }

    public Metric.MetricType toMetricType(String name) {
        return name == null ? null : Metric.MetricType.valueOf(name);
    }
}
