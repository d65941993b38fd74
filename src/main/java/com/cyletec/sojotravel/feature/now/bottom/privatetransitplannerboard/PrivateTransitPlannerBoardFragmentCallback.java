/*
 * Contract for a host that is told when the user picks a recommended journey, along with the
 * mobility service point chosen for it.
 */
package com.cyletec.sojotravel.feature.now.bottom.privatetransitplannerboard;

import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney;
import com.cyletec.model.domain.journey.VibePoi;

public interface PrivateTransitPlannerBoardFragmentCallback {
  void onRecommendedMobilityServiceSelected(PrivateTransitJourney privateTransitJourney, VibePoi mobilityServicePoint);
}
