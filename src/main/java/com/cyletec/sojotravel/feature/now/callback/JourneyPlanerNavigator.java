/*
 * Callback contract for opening the journey planner with given parameters.
 */
package com.cyletec.sojotravel.feature.now.callback;

import com.cyletec.jp.data.model.JourneyPlannerParams;

public interface JourneyPlanerNavigator {
    void navigateToJourneyPlanner(JourneyPlannerParams params);
}
