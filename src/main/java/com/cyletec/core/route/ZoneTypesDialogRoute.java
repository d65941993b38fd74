/*
 * Contract for presenting a dialog on a host FragmentActivity that the caller supplies.
 */
package com.cyletec.core.route;

import androidx.fragment.app.FragmentActivity;

public interface ZoneTypesDialogRoute {
    void present(FragmentActivity host);
}
