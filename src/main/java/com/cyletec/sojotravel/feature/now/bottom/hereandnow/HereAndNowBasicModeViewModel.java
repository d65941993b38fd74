/*
 * Variant of HereAndNowViewModel that keeps the idle here-and-now layout hidden. When the
 * advertising nudge is tapped, it writes OnBoardingSmartModeActivity's DEFAULT view state into the
 * inherited navigate state. Its five constructor dependencies pass unchanged to the parent.
 */
package com.cyletec.sojotravel.feature.now.bottom.hereandnow;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.data.repo.CorePreferencesRepository;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.usecase.BannerItemUseCase;
import com.cyletec.sojotravel.data.usecases.accessibility.AccessibilityModeUseCase;
import com.cyletec.sojotravel.data.usecases.firstintentjourneypattern.FirstIntentJourneyPatternUseCase;
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity;
import com.cyletec.utils.extensions.common.LiveDataKt;

public final class HereAndNowBasicModeViewModel extends HereAndNowViewModel {

	/**
	 * Fixed at View.GONE, so the idle layout takes up no space in this mode instead of just being
	 * invisible.
	 */
	private final int layoutIdleHereNowVisibility = View.GONE;

	public HereAndNowBasicModeViewModel(AccessibilityModeUseCase accessibilityModeUseCase,
			FirstIntentJourneyPatternUseCase firstIntentJourneyPatternUseCase,
			PreferencesRepository preferencesRepository, CorePreferencesRepository corePreferencesRepository,
			BannerItemUseCase bannerItemUseCase) {

		super(accessibilityModeUseCase, firstIntentJourneyPatternUseCase, preferencesRepository,
				corePreferencesRepository, bannerItemUseCase);
	}

	@Override
	public int getLayoutIdleHereNowVisibility() {
		return layoutIdleHereNowVisibility;
	}

	@Override
	public void onAdvertisingNudgeClick() {
		MutableLiveData mutableNavigateState = LiveDataKt.asMutable(getNavigateState());
		// If asMutable returns null, the navigate state is not written and the tap has no effect.
		if (mutableNavigateState != null) {
			mutableNavigateState.setValue(OnBoardingSmartModeActivity.ViewState.DEFAULT);
		}
	}
}
