package com.cyletec;

/**
 * Requests a data pull. SensingManager sends a PULL_DATA event for it.
 */
public interface SensingController {
    g.a.c_2 pullData();
}
