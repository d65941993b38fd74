/*
 * Specializes the Now screen's view model for basic mode by overriding NowViewModel hooks. It
 * reports no active journey, publishes familiar stations and nudge items as empty successful
 * results, and redirects menu taps either to a login-required navigation event or to the
 * smart-mode onboarding flow. Every dependency goes straight to the superclass. The class keeps no
 * state of its own and only writes into LiveData the superclass exposes.
 */
package com.cyletec.sojotravel.feature.now;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.affiliate.data.repository.AffiliateRepository;
import com.cyletec.assistance.AssistanceClient;
import com.cyletec.core.data.livedata.AssistanceStateLiveData;
import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.core.data.repo.JourneyBookmarkRepository;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.sojotravel.data.repository.PersonalStationRepository;
import com.cyletec.sojotravel.data.usecases.accessibility.AccessibilityModeUseCase;
import com.cyletec.sojotravel.data.usecases.bookmark.BookmarkPublicTransitJourneyUseCase;
import com.cyletec.sojotravel.data.usecases.firstintentjourneypattern.FirstIntentJourneyPatternUseCase;
import com.cyletec.sojotravel.data.usecases.news.AppVersionUpdateCheckingUseCase;
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity;
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.MenuTag;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.impls.ApiResult;

import java.util.Collections;

public final class NowBasicModeViewModel extends NowViewModel {

	/**
	 * Takes the same eleven dependencies as NowViewModel, in the same order, so the superclass
	 * owns every repository, use case and LiveData. NowBasicModeViewModel_Factory passes them by
	 * position, so any reordering here must be repeated there.
	 */
	public NowBasicModeViewModel(@NonNull JourneyBookmarkRepository journeyRepository,
							     @NonNull PersonalStationRepository personalStationRepository,
							     @NonNull LocationLiveData locationLiveData,
							     @NonNull AssistanceStateLiveData assistanceLiveData,
								 @NonNull AssistanceClient assistanceClient,
							     @NonNull PreferencesRepository prefRepo,
								 @NonNull AccessibilityModeUseCase accessibilityUseCase,
							     @NonNull FirstIntentJourneyPatternUseCase firstIntentJourneyPatternUseCase,
							     @NonNull BookmarkPublicTransitJourneyUseCase bookmarkPublicTransitJourneyUseCase,
							     @NonNull AffiliateRepository affiliateRepo,
							     @NonNull AppVersionUpdateCheckingUseCase updateAppVersionCheckingUseCase) {
		super(
			journeyRepository,
			personalStationRepository,
			locationLiveData,
			assistanceLiveData,
			assistanceClient,
			prefRepo,
			accessibilityUseCase,
			firstIntentJourneyPatternUseCase,
			bookmarkPublicTransitJourneyUseCase,
			affiliateRepo,
			updateAppVersionCheckingUseCase
		);
	}

	@Nullable
	@Override
	public VibeJourney getActiveJourney() {
		// Basic mode has no journey to report, so callers of this nullable getter must handle null
		// on every call.
		return null;
	}

	@Override
	public void onAppModeChange() {
		// Reset the familiar stations to an empty list
		MutableLiveData familiarStations = LiveDataKt.asMutable(getFamiliarStations());
		// The null check covers asMutable yielding no mutable view; in that case observers keep
		// whatever list they last received.
		if (familiarStations != null) {
			// postValue may be called from any thread and delivers on the main thread later, so
			// observers see the empty Success asynchronously rather than within this call.
			familiarStations.postValue(new ApiResult.Success<>(Collections.emptyList()));
		}
	}

	/**
	 * Left empty so the familiar-stations LiveData keeps the last value posted, for example the
	 * empty Success from onAppModeChange.
	 */
	@Override
	public void fetchFamiliarStations() {
		// Familiar stations are not fetched in basic mode
	}

	@Override
	public void fetchNudgeItems() {
		// Nudge items are always an empty list in basic mode
		LiveDataKt.postValue(getNudgeItems(), new ApiResult.Success<>(Collections.emptyList()));
	}

	@Override
	public void onMenuItemClick(@NonNull MenuTag tag) {
		// MY_ACCOUNT and TICKETS_AND_TRIPS share one branch, and the tag itself is emitted so the
		// observer knows which of the two was tapped. Every other tag goes to the default branch.
		switch (tag) {
			case MY_ACCOUNT:
			case TICKETS_AND_TRIPS:
				MutableLiveData navigateToRequireLogin = LiveDataKt.asMutable(getNavigateToRequireLogin());
				if (navigateToRequireLogin != null) {
					// setValue is synchronous and must run on the main thread, which a menu click
					// callback satisfies.
					navigateToRequireLogin.setValue(tag);
				}
				break;
			default:
				// Go from basic mode to the onboarding flow
				MutableLiveData navigateToOnBoardingFlow = LiveDataKt.asMutable(getNavigateToOnBoardingFlow());
				if (navigateToOnBoardingFlow != null) {
					// ViewState.DEFAULT is sent for every non-login tag, so the onboarding
					// observer cannot tell which menu item led there.
					navigateToOnBoardingFlow.setValue(OnBoardingSmartModeActivity.ViewState.DEFAULT);
				}
		}
	}

}
