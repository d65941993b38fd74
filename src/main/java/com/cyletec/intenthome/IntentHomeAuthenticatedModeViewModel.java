/*
 * Authenticated-mode variant of IntentHomeViewModel that replaces home-intent loading with an
 * immediate error, so no home intent is fetched in this mode.
 */
package com.cyletec.intenthome;

import com.cyletec.intent.LoadPredictIntentJourneyUseCase;
import com.cyletec.intent.repository.IntentRepository;
import com.cyletec.utils.impls.ApiResult;
import com.google.android.gms.maps.model.LatLng;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class IntentHomeAuthenticatedModeViewModel extends IntentHomeViewModel {
    /**
     * Message carried by the Throwable in every error posted from getVibeJourneyHomeIntents.
     */
    public static final String HOME_INTENT_FOR_AUTHENTICATED = "Don't show home intent in authenticated mode";
    public static final Companion Companion = new Companion();

    public IntentHomeAuthenticatedModeViewModel(IntentRepository intentRepository, LoadPredictIntentJourneyUseCase loadPredictIntentJourneyUseCase) {
        super(intentRepository, loadPredictIntentJourneyUseCase);
        Intrinsics.checkParameterIsNotNull(intentRepository, "intentRepository");
        Intrinsics.checkParameterIsNotNull(loadPredictIntentJourneyUseCase, "loadPredictIntentJourneyUseCase");
    }

    @Override // com.cyletec.intenthome.IntentHomeViewModel
    public void getVibeJourneyHomeIntents(LatLng homeLocation, LatLng currentLocation, boolean flag) {
        Intrinsics.checkParameterIsNotNull(homeLocation, "homeLocation");
        Intrinsics.checkParameterIsNotNull(currentLocation, "currentLocation");
        // Both locations must be non-null or the checks above throw, yet neither they nor flag
        // affect the result. The same kind of ApiResult.Error is posted on every call, and no
        // repository or use-case call is made.
        getHomeIntentResult().postValue(new ApiResult.Error(new Throwable(HOME_INTENT_FOR_AUTHENTICATED)));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
