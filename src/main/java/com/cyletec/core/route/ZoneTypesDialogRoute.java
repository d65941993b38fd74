package com.cyletec.core.route;

import androidx.fragment.app.d_2;

/**
 * Lets callers show the zone types dialog through this route, given a host.
 */
public interface ZoneTypesDialogRoute {
    void present(d_2 host);
}
