/*
 * Maps ProfileViewModel to ViewModel under its ViewModelKey three times (unqualified, as "basic"
 * and as "authenticated") and supplies FeatureModuleViewModelFactory as the
 * ViewModelProvider.Factory.
 */
package com.cyletec.profile.dagger;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cyletec.core.dagger.ViewModelKey;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.profile.ProfileViewModel;
import com.cyletec.utils.scope.FeatureScope;

import javax.inject.Named;

public abstract class ViewModule {

    @ViewModelKey(ProfileViewModel.class)
    public abstract ViewModel bindProfileViewModel(ProfileViewModel viewModel);

    /**
     * All three methods share the ProfileViewModel class key, so only the Named qualifier tells
     * them apart.
     */
    @Named("basic")
    @ViewModelKey(ProfileViewModel.class)
    public abstract ViewModel bindProfileBasicViewModel(ProfileViewModel viewModel);

    @Named("authenticated")
    @ViewModelKey(ProfileViewModel.class)
    public abstract ViewModel bindProfileAuthenticatedViewModel(ProfileViewModel viewModel);

    /**
     * The FeatureScope annotation ties the factory binding to that scope.
     */
    @FeatureScope
    public abstract ViewModelProvider.Factory bindFactory(FeatureModuleViewModelFactory factory);
}
