/*
 * Contract the here-and-now fragment uses to reach its host. Beyond what it inherits from
 * JourneyPlanerNavigator, it exposes the current NowState and location and map animation to that
 * location. It also gives notices for intent data arriving, being unavailable or being clicked.
 */
package com.cyletec.sojotravel.feature.now.bottom.hereandnow;

import com.cyletec.core.common.NowState;
import com.cyletec.core.data.model.IntentData;
import com.cyletec.core.data.model.IntentState;
import com.cyletec.sojotravel.feature.now.callback.JourneyPlanerNavigator;
import com.google.android.gms.maps.model.LatLng;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface HereAndNowFragmentCallback extends JourneyPlanerNavigator {

	NowState getCurrentState();

	LatLng getCurrentLocation();

	void animateToCurrentLocation();

	void onHereAndNowIntentDataAvailable(IntentData intentData, IntentState intentState,
			Function0<Unit> onEnd);

	void onHereAndNowIntentDataUnavailable(Function0<Unit> onEnd);

	void onIntentItemClicked(IntentData intentData, int intentItemIndex);

}
