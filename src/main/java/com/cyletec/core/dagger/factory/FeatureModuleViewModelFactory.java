/*
 * Subclass of CoreViewModelFactory with no behaviour of its own, so it resolves ViewModels exactly
 * as the parent does from the three maps given to it.
 */
package com.cyletec.core.dagger.factory;

import androidx.lifecycle.ViewModel;

import javax.inject.Provider;

import java.util.Map;

public class FeatureModuleViewModelFactory extends CoreViewModelFactory {

    public FeatureModuleViewModelFactory(
            Map<Class<? extends ViewModel>, Provider<ViewModel>> smartModeProviders,
            Map<Class<? extends ViewModel>, Provider<ViewModel>> basicModeProviders,
            Map<Class<? extends ViewModel>, Provider<ViewModel>> authenticatedModeProviders
    ) {
        // Passes the maps on unchanged and in the same smart, basic, authenticated order.
        super(smartModeProviders, basicModeProviders, authenticatedModeProviders);
    }
}
