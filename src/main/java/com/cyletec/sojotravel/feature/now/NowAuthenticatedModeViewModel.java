/*
 * Adapts the shared Now-screen view model to authenticated mode; it passes every dependency
 * unchanged to NowViewModel and overrides four hooks. Familiar stations are never fetched, and
 * when the app mode changes they are reset to an empty success result. A menu click either sends
 * the user to smart-mode onboarding or emits the tapped tag for navigation. Nudge items load
 * through the base class only after smart mode has been entered; before that they are published as
 * an empty list.
 */
package com.cyletec.sojotravel.feature.now;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.affiliate.data.repository.AffiliateRepository;
import com.cyletec.assistance.AssistanceClient;
import com.cyletec.core.data.livedata.AssistanceStateLiveData;
import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.core.data.repo.JourneyBookmarkRepository;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.sojotravel.data.repository.PersonalStationRepository;
import com.cyletec.sojotravel.data.usecases.accessibility.AccessibilityModeUseCase;
import com.cyletec.sojotravel.data.usecases.bookmark.BookmarkPublicTransitJourneyUseCase;
import com.cyletec.sojotravel.data.usecases.firstintentjourneypattern.FirstIntentJourneyPatternUseCase;
import com.cyletec.sojotravel.data.usecases.news.AppVersionUpdateCheckingUseCase;
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity;
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.MenuTag;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.impls.ApiResult;
import com.cyletec.vibe.VibeSdk;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;

/**
 * {@link NowViewModel} for the authenticated mode.
 */
public final class NowAuthenticatedModeViewModel extends NowViewModel {

    @Inject
    public NowAuthenticatedModeViewModel(@NonNull final JourneyBookmarkRepository journeyRepository,
                                         @NonNull final PersonalStationRepository personalStationRepository,
                                         @NonNull final LocationLiveData locationLiveData,
                                         @NonNull final AssistanceStateLiveData assistanceLiveData,
                                         @NonNull final AssistanceClient assistanceClient,
                                         @NonNull final PreferencesRepository prefRepo,
                                         @NonNull final AccessibilityModeUseCase accessibilityUseCase,
                                         @NonNull final FirstIntentJourneyPatternUseCase firstIntentJourneyPatternUseCase,
                                         @NonNull final BookmarkPublicTransitJourneyUseCase bookmarkPublicTransitJourneyUseCase,
                                         @NonNull final AffiliateRepository affiliateRepo,
                                         @NonNull final AppVersionUpdateCheckingUseCase updateAppVersionCheckingUseCase) {
        super(journeyRepository,
            personalStationRepository,
            locationLiveData,
            assistanceLiveData,
            assistanceClient,
            prefRepo,
            accessibilityUseCase,
            firstIntentJourneyPatternUseCase,
            bookmarkPublicTransitJourneyUseCase,
            affiliateRepo,
            updateAppVersionCheckingUseCase);
    }

    @Override
    public void fetchFamiliarStations() {
        // Familiar stations are not fetched in authenticated mode
    }

    @Override
    public void onAppModeChange() {
        // The null check covers a null result from asMutable. postValue, unlike setValue, may be
        // called from a background thread.
        MutableLiveData familiarStations = LiveDataKt.asMutable(getFamiliarStations());
        if (familiarStations != null) {
            // Replaces any earlier stations with an empty Success result rather than an error.
            familiarStations.postValue(new ApiResult.Success<>(CollectionsKt.emptyList()));
        }
    }

    @Override
    public void onMenuItemClick(@NonNull MenuTag tag) {
        // Example: tapping MY_JOURNEYS before smart mode has ever been entered emits
        // OnBoardingSmartModeActivity.ViewState.DEFAULT to the onboarding stream and nothing to
        // the screen stream. Once smart mode has been entered, the same tap falls through to the
        // next branch.
        if (tag == MenuTag.MY_JOURNEYS && !getPrefRepo().isEnteredSmartMode()) {
            MutableLiveData navigateToOnBoardingFlow = LiveDataKt.asMutable(getNavigateToOnBoardingFlow());
            if (navigateToOnBoardingFlow != null) {
                // setValue delivers the value at once and must be called on the main thread.
                navigateToOnBoardingFlow.setValue(OnBoardingSmartModeActivity.ViewState.DEFAULT);
            }
        } else if (VibeSdk.getInstance().isRegistered()) {
            MutableLiveData navigateToScreen = LiveDataKt.asMutable(getNavigateToScreen());
            if (navigateToScreen != null) {
                navigateToScreen.setValue(tag);
            }
        }
    }

    @Override
    public void fetchNudgeItems() {
        // Before smart mode is entered, observers get an empty Success list instead of the base
        // class's fetch result.
        if (getPrefRepo().isEnteredSmartMode()) {
            super.fetchNudgeItems();
        } else {
            LiveDataKt.postValue(getNudgeItems(), new ApiResult.Success<>(CollectionsKt.emptyList()));
        }
    }
}
