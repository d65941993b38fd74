/*
 * Declares abstract methods that take concrete implementations and return them as the general
 * ViewModelProvider.Factory or ViewModel type, with each view model tagged by a ViewModelKey
 * class.
 */
package com.cyletec.core.dagger.module;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cyletec.core.achitecture.base.BaseAuthenticatedBasicModeViewModel;
import com.cyletec.core.achitecture.base.BaseAuthenticatedViewModel;
import com.cyletec.core.achitecture.permission.requirement.RequirementListViewModel;
import com.cyletec.core.dagger.ViewModelKey;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.data.viewmodel.IncognitoViewModel;

import javax.inject.Named;

public abstract class ViewModelModule {
    /**
     * Exposes CoreViewModelFactory as the general ViewModelProvider.Factory type.
     */
    public abstract ViewModelProvider.Factory bindFactory(CoreViewModelFactory viewModelFactory);

    /**
     * This and the next two methods all use the BaseAuthenticatedViewModel key, so only the Named
     * value ("authenticated", none, "basic") tells them apart.
     */
    @Named("authenticated")
    @ViewModelKey(BaseAuthenticatedViewModel.class)
    public abstract ViewModel bindBaseAuthenticatedViewModel(BaseAuthenticatedViewModel baseAuthenticatedViewModel);

    @ViewModelKey(BaseAuthenticatedViewModel.class)
    public abstract ViewModel bindBaseAuthenticatedSmartViewModel(BaseAuthenticatedViewModel baseAuthenticatedViewModel);

    /**
     * The basic-mode implementation is returned under the BaseAuthenticatedViewModel key rather
     * than its own class.
     */
    @Named("basic")
    @ViewModelKey(BaseAuthenticatedViewModel.class)
    public abstract ViewModel bindBaseAuthenticatedBasicModeViewModel(BaseAuthenticatedBasicModeViewModel baseAuthenticatedBasicModeViewModel);

    /**
     * Unlike the authenticated entries, this and the next method are keyed by their own class,
     * with no qualifier.
     */
    @ViewModelKey(IncognitoViewModel.class)
    public abstract ViewModel bindIncognitoViewModel(IncognitoViewModel incognitoViewModel);

    @ViewModelKey(RequirementListViewModel.class)
    public abstract ViewModel bindRequirementListViewModel(RequirementListViewModel requirementListViewModel);
}
