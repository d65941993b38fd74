package com.cyletec;

/**
 * Receives each visit as it starts, and the end of the current visit.
 */
public interface SensingListener {
    void addWaypoint(VisitEntity visit);
    void clearWaypoints();
}
