/*
 * Basic-mode view model that forwards all seven dependencies unchanged to MainViewModel and
 * overrides two of its hooks. The assistance start-up is replaced by a log message only. A banner
 * broadcast writes the DEFAULT onboarding view state into the superclass's smart-mode onboarding
 * navigation LiveData.
 */
package com.cyletec.sojotravel.feature;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.cyletec.affiliate.data.repository.AffiliateRepository;
import com.cyletec.assistance.AssistanceClient;
import com.cyletec.core.data.migration.AppMigrationUseCase;
import com.cyletec.core.data.repo.FirebaseRepository;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.sojotravel.data.usecases.accessibility.AccessibilityModeUseCase;
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity;
import com.cyletec.utils.extensions.common.LiveDataKt;

import diagnostics.logging.Logger;

public final class MainBasicModeViewModel extends MainViewModel {
    public MainBasicModeViewModel(
            final PreferencesRepository prefRepo,
            final FirebaseRepository firebaseRepo,
            final AffiliateRepository affiliateRepo,
            final AccessibilityModeUseCase accessibilityModeUseCase,
            final AppMigrationUseCase migrationUseCase,
            final Context applicationContext,
            final AssistanceClient assistanceClient) {
        super(prefRepo, firebaseRepo, affiliateRepo, accessibilityModeUseCase, migrationUseCase, applicationContext, assistanceClient);
    }

    /**
     * Replaces the superclass behaviour with a single log call, so nothing is started here even
     * though the AssistanceClient is still handed to super.
     */
    @Override
    public void initAssistance() {
        // In Basic Mode, We should not start assistance
        Logger.log("In Basic Mode, We should not start assistance");
    }

    @Override
    public void onReceiveBannerBroadcast() {
        // The LiveData comes from the superclass getter, and asMutable is used to get a handle
        // that setValue can be called on.
        MutableLiveData navigateOnBoardingSmartMode = LiveDataKt.asMutable(getNavigateOnBoardingSmartMode());
        // When asMutable yields null, the broadcast is dropped and no state changes.
        if (navigateOnBoardingSmartMode != null) {
            // LiveData.setValue must be called on the main thread and notifies active observers
            // right away, so this method has to run there.
            navigateOnBoardingSmartMode.setValue(
                    OnBoardingSmartModeActivity.ViewState.DEFAULT
            );
        }
    }
}
