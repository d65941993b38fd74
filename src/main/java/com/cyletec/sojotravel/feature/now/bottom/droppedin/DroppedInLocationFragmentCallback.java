/*
 * Contract for the host of the dropped-in location fragment: it adds a missing-permissions notice
 * to everything inherited from JourneyPlanerNavigator.
 */
package com.cyletec.sojotravel.feature.now.bottom.droppedin;

import com.cyletec.sojotravel.feature.now.callback.JourneyPlanerNavigator;

public interface DroppedInLocationFragmentCallback extends JourneyPlanerNavigator {

    void onMissingRequiredPermissions();
}
