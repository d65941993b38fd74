/*
 * A version of MainViewModel for authenticated mode that passes all seven dependencies to the base
 * class unchanged and overrides two hooks. initAssistance only writes a debug log line instead of
 * starting assistance. A banner broadcast sends the smart mode onboarding screen its default view
 * state.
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

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public final class MainAuthenticatedModeViewModel extends MainViewModel {

    public MainAuthenticatedModeViewModel(PreferencesRepository preferencesRepository, FirebaseRepository firebaseRepository, AffiliateRepository affiliateRepository, AccessibilityModeUseCase accessibilityModeUseCase, AppMigrationUseCase appMigrationUseCase, Context context, AssistanceClient assistanceClient) {
        super(preferencesRepository, firebaseRepository, affiliateRepository, accessibilityModeUseCase, appMigrationUseCase, context, assistanceClient);
        // These checks run after the super call because Java requires super to come first. The
        // base constructor has therefore already received the arguments before any null is
        // rejected here.
        Intrinsics.checkParameterIsNotNull(preferencesRepository, "prefRepo");
        Intrinsics.checkParameterIsNotNull(firebaseRepository, "firebaseRepo");
        Intrinsics.checkParameterIsNotNull(affiliateRepository, "affiliateRepo");
        Intrinsics.checkParameterIsNotNull(accessibilityModeUseCase, "accessibilityModeUseCase");
        Intrinsics.checkParameterIsNotNull(appMigrationUseCase, "migrationUseCase");
        Intrinsics.checkParameterIsNotNull(context, "applicationContext");
        Intrinsics.checkParameterIsNotNull(assistanceClient, "assistanceClient");
    }

    @Override
    public void initAssistance() {
        // Replaces the base behavior with a log line only; nothing in this class starts
        // assistance.
        Timber.d("In Authenticated Mode, We should not start assistance");
    }

    @Override
    public void onReceiveBannerBroadcast() {
        MutableLiveData asMutable = LiveDataKt.asMutable(getNavigateOnBoardingSmartMode());
        // If asMutable returns null, the broadcast is silently ignored.
        if (asMutable != null) {
            // LiveData requires setValue to be called on the main thread. Every banner broadcast
            // sends DEFAULT, so repeated broadcasts emit the same value to observers again.
            asMutable.setValue(OnBoardingSmartModeActivity.ViewState.DEFAULT);
        }
    }
}
