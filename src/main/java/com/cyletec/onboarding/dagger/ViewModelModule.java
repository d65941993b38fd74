/*
 * Declares abstract methods that each take a concrete object and return it as a broader type,
 * pairing the feature's view model factory and view models with keys and qualifiers.
 */
package com.cyletec.onboarding.dagger;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cyletec.core.achitecture.base.BaseAuthenticatedBasicModeViewModel;
import com.cyletec.core.achitecture.base.BaseAuthenticatedViewModel;
import com.cyletec.core.dagger.ViewModelKey;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.utils.scope.FeatureScope;

import javax.inject.Named;

/**
 * ViewModelModule contains all the view models
 */
public abstract class ViewModelModule {

    /**
     * Exposes FeatureModuleViewModelFactory as the ViewModelProvider.Factory, marked with
     * FeatureScope.
     */
    @FeatureScope
    public abstract ViewModelProvider.Factory bindFactory$onboarding_switzerlandRelease(FeatureModuleViewModelFactory factory);

    /**
     * Shares its ViewModelKey with the two methods below; the "basic" qualifier keeps this
     * BaseAuthenticatedBasicModeViewModel entry apart from them.
     */
    @Named("basic")
    @ViewModelKey(BaseAuthenticatedViewModel.class)
    public abstract ViewModel bindBaseAuthenticatedBasicModeViewModel(BaseAuthenticatedBasicModeViewModel viewmodel);
    /**
     * Takes the same BaseAuthenticatedViewModel type as the next method; only the "authenticated"
     * qualifier sets the two apart.
     */
    @Named("authenticated")
    @ViewModelKey(BaseAuthenticatedViewModel.class)
    public abstract ViewModel bindBaseAuthenticatedViewModel(BaseAuthenticatedViewModel viewModel);
    /**
     * Has no qualifier, so this is the unnamed entry under the BaseAuthenticatedViewModel key.
     */
    @ViewModelKey(BaseAuthenticatedViewModel.class)
    public abstract ViewModel bindBaseAuthenticatedSmartViewModel(BaseAuthenticatedViewModel viewModel);
}
