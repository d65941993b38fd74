package com.cyletec;

/**
 * Callbacks for the start of sensing and for each visit.
 */
public interface SensingListener {
    void onSensingStarted();
    void onVisit(Visit2 visit);
}
