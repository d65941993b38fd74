package com.cyletec.model.api.data;

/**
 * SDK monitoring strategies.
 *
 */
public enum MonitoringStrategy {

    /**
     * Monitor continuously.
     */
    CONTINUOUS,

    /**
     * Monitor at check-ins.
     */
    CHECK_IN;
}
