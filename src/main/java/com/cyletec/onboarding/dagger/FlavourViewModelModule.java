/*
 * Binds the onboarding view models of this flavour so each can be looked up by class. Every
 * abstract method takes a concrete view model and returns it as a plain ViewModel, keyed by that
 * same class through ViewModelKey.
 */
package com.cyletec.onboarding.dagger;

import androidx.lifecycle.ViewModel;

import com.cyletec.core.dagger.ViewModelKey;
import com.cyletec.onboarding.onboarding.login.LoginSwissPassViewModel;
import com.cyletec.onboarding.onboarding.permission.RequiredPermissionViewModel;
import com.cyletec.onboarding.onboarding.privacy.PrivacyReviewViewModel;
import com.cyletec.onboarding.progressive.privacyreview.ProgressivePrivacyReviewViewModel;
import com.cyletec.onboarding.progressive.splash.ProgressiveSplashViewModel;

/**
 * Module specific for Switzerland flavour
 */
public abstract class FlavourViewModelModule {


    /**
     * The key names the class the view model is requested under, so asking for
     * ProgressivePrivacyReviewViewModel resolves to the argument passed here.
     */
    @ViewModelKey(ProgressivePrivacyReviewViewModel.class)
    public abstract ViewModel bindProgressivePrivacyReviewVM(ProgressivePrivacyReviewViewModel
                                                                     progressivePrivacyReviewVM);


    @ViewModelKey(ProgressiveSplashViewModel.class)
    public abstract ViewModel bindProgressiveSplashVM(ProgressiveSplashViewModel progressiveSplashVM);

    @ViewModelKey(PrivacyReviewViewModel.class)
    public abstract ViewModel bindPrivacyReviewViewModel(PrivacyReviewViewModel viewModel);

    @ViewModelKey(RequiredPermissionViewModel.class)
    public abstract ViewModel bindRequiredPermissionViewModel(RequiredPermissionViewModel viewModel);

    /**
     * The login view model built by LoginSwissPassViewModel_Factory is exposed here under its own
     * class key.
     */
    @ViewModelKey(LoginSwissPassViewModel.class)
    public abstract ViewModel bindLoginSwissPassViewModel(LoginSwissPassViewModel viewModel);


}
