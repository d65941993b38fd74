/*
 * Map display modes that select which zoom-config list getZoomConfig searches.
 */
package com.cyletec.map.data;

public enum HereNowMapState {
    DEFAULT,
    INTENT,
    FAMILIAR,
    ACCESSIBILITY
}
