/*
 * Chooses a banner for a screen and keeps, in CorePreferencesRepository, one set of app-mode names
 * per screen that may see banners. getBannerItem checks the current app mode against that screen's
 * set through isAppModeSupportedBanner, and onRemoveAppModeFromSupportedList shrinks the set and
 * writes it back, so a removed mode stops getting banners on that screen.
 */
package com.cyletec.core.data.usecase;

import com.cyletec.core.data.model.AppMode;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.core.data.model.BannerItem;
import com.cyletec.core.data.model.FromScreen;
import com.cyletec.core.data.model.JourneyDisruptedBanner;
import com.cyletec.core.data.model.PermissionState;
import com.cyletec.core.data.model.SmartModeNudgingBanner;
import com.cyletec.core.data.repo.CorePreferencesRepository;

import kotlin.collections.CollectionsKt;

import java.util.Set;

import kotlin.NoWhenBranchMatchedException;

public final class BannerItemUseCaseImpl implements BannerItemUseCase {
    private final CorePreferencesRepository preferencesRepository;

    public BannerItemUseCaseImpl(CorePreferencesRepository preferencesRepository) {
        this.preferencesRepository = preferencesRepository;
    }

    @Override // com.cyletec.core.data.usecase.BannerItemUseCase
    public BannerItem getBannerItem(PermissionState permissionState, boolean journeyDisrupted, String alertMessage, FromScreen fromScreen) {
        // A null permissionState returns null before the preferences are read, because the &&
        // stops before isAppModeSupportedBanner is called.
        if (permissionState != null && isAppModeSupportedBanner(fromScreen)) {
            // The journey-disrupted banner wins only when notifications are disabled and the
            // journey is disrupted; with notifications disabled and no disruption, the nudge below
            // still shows unless the user is logged in smart mode, in which case the result is
            // null.
            if (permissionState == PermissionState.NOTIFICATION_DISABLED && journeyDisrupted) {
                return new JourneyDisruptedBanner(alertMessage, fromScreen);
            }
            if (permissionState == PermissionState.MISSING_REQUIRED_PERMISSIONS || !AppModeStatus.INSTANCE.isLoggedInSmartMode()) {
                return new SmartModeNudgingBanner(alertMessage, fromScreen);
            }
        }
        return null;
    }

    private final Set<String> getSupportedList(FromScreen fromScreen) {
        // Three screens map to stored sets; any other value throws NoWhenBranchMatchedException,
        // and a null fromScreen makes the switch itself throw NullPointerException.
        switch (fromScreen) {
            case HERE_NOW_FRAGMENT:
                return getHereAndNowAppModeSupportedBanner();
            case JOURNEY_RESULT_FRAGMENT:
                return getJourneyPlanningAppModeSupportedBanner();
            case DEPARTURE_LIST_FRAGMENT:
                return getDepartureAppModeSupportedBanner();
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final Set<String> getDepartureAppModeSupportedBanner() {
        return this.preferencesRepository.getDepartureAppModeSupportedBanner();
    }

    public final Set<String> getHereAndNowAppModeSupportedBanner() {
        return this.preferencesRepository.getHereAndNowAppModeSupportedBanner();
    }

    public final Set<String> getJourneyPlanningAppModeSupportedBanner() {
        return this.preferencesRepository.getJourneyPlanningAppModeSupportedBanner();
    }

    @Override // com.cyletec.core.data.usecase.BannerItemUseCase
    public boolean isAppModeSupportedBanner(FromScreen fromScreen) {
        // Matches on the app mode's toString, so the stored sets must hold exactly those strings;
        // an empty set means no mode gets banners on that screen.
        return getSupportedList(fromScreen).contains(AppModeStatus.INSTANCE.getAppMode().toString());
    }

    @Override // com.cyletec.core.data.usecase.BannerItemUseCase
    public void onRemoveAppModeFromSupportedList(AppMode appMode, FromScreen fromScreen) {
        // Work on a mutable copy, then store it back for the screen
        Set<String> supportedList = CollectionsKt.toMutableSet(getSupportedList(fromScreen));
        // Removing a mode that is not in the set leaves the set unchanged, yet it is still written
        // back below.
        supportedList.remove(appMode.toString());
        switch (fromScreen) {
            case HERE_NOW_FRAGMENT:
                setHereAndNowAppModeSupportedBanner(supportedList);
                break;
            case JOURNEY_RESULT_FRAGMENT:
                setJourneyPlanningAppModeSupportedBanner(supportedList);
                break;
            case DEPARTURE_LIST_FRAGMENT:
                setDepartureAppModeSupportedBanner(supportedList);
                break;
            default:
                break;
        }
    }

    public final void setDepartureAppModeSupportedBanner(Set<String> set) {
        this.preferencesRepository.setDepartureAppModeSupportedBanner(set);
    }

    public final void setHereAndNowAppModeSupportedBanner(Set<String> set) {
        this.preferencesRepository.setHereAndNowAppModeSupportedBanner(set);
    }

    public final void setJourneyPlanningAppModeSupportedBanner(Set<String> set) {
        this.preferencesRepository.setJourneyPlanningAppModeSupportedBanner(set);
    }
}
