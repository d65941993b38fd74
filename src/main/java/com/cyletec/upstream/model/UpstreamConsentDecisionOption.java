package com.cyletec.upstream.model;

/**
 * Upstream consent decision options
 */
public enum UpstreamConsentDecisionOption {
    /**
     * Without SerializedName, Gson matches these constants by their exact names.
     */
    OPEN,
    ACCEPTED,
    REJECTED
}
