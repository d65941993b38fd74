/*
 * Base account view model that turns clicks into navigation values on three LiveData fields,
 * exposed to observers as read-only LiveData. onLocationDataDashboardClick sets true on the
 * dashboard stream, and onNavigateToJourneyTimelineClicked sets the given animation on the
 * timeline stream. The onboarding stream is not written here; AccountAuthenticatedViewModel sets
 * it. Both click handlers are open for subclasses to override.
 */
package com.cyletec.sojotravel.feature.account;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.achitecture.navigator.Animatoo;
import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity;
import com.cyletec.utils.extensions.common.LiveDataKt;

public class AccountViewModel extends BaseViewModel {
    private final BookingPreferenceRepository bookingRepo;
    /**
     * Declared as LiveData, but the constructor creates a MutableLiveData so the handlers can
     * write through asMutable while callers see a read-only type.
     */
    private final LiveData<Boolean> navigateToDataDashBoard;
    private final LiveData<OnBoardingSmartModeActivity.ViewState> navigateToOnboardingFlow;
    private final LiveData<Animatoo> navigateToJourneyTimeline;


    public final BookingPreferenceRepository getBookingRepo() {
        return this.bookingRepo;
    }

    public final LiveData<Boolean> getNavigateToDataDashBoard() {
        return this.navigateToDataDashBoard;
    }

    public final LiveData<Animatoo> getNavigateToJourneyTimeline() {
        return navigateToJourneyTimeline;
    }

    public final LiveData<OnBoardingSmartModeActivity.ViewState> getNavigateToOnboardingFlow() {
        return this.navigateToOnboardingFlow;
    }

    public void onLocationDataDashboardClick() {
        MutableLiveData dataDashBoard = LiveDataKt.asMutable(this.navigateToDataDashBoard);
        // LiveData.setValue must be called on the main thread. The null check skips the write if
        // asMutable yields null.
        if (dataDashBoard != null) {
            dataDashBoard.setValue(true);
        }

    }

    public void onNavigateToJourneyTimelineClicked(Animatoo animatoo) {
        MutableLiveData journeyTimeline = LiveDataKt.asMutable(this.navigateToJourneyTimeline);
        if (journeyTimeline != null) {
            // The animatoo is passed through unchanged, even if null. Setting the same value again
            // still notifies active observers.
            journeyTimeline.setValue(animatoo);
        }

    }

    public AccountViewModel(BookingPreferenceRepository bookingRepo) {
        super();
        this.bookingRepo = bookingRepo;
        this.navigateToDataDashBoard = new MutableLiveData<>();
        this.navigateToOnboardingFlow = new MutableLiveData<>();
        this.navigateToJourneyTimeline = new MutableLiveData<>();
    }
}
