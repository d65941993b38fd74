/*
 * Creates ViewModels by looking up a Provider for the requested class in one of three maps. The
 * map is picked from the shared AppModeStatus.appMode at the moment create is called. Basic and
 * authenticated modes fall back to the smart map, and a class bound in neither raises
 * IllegalArgumentException.
 */
package com.cyletec.core.dagger.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyletec.core.data.model.AppMode
import com.cyletec.core.data.model.AppModeStatus
import javax.inject.Provider

/**
 * The implementation of a ViewModel factory for a common CORE module.
 */
open class CoreViewModelFactory(
    private val smartModeProviders: Map<Class<out ViewModel>, Provider<ViewModel>>,
    private val basicModeProviders: Map<Class<out ViewModel>, Provider<ViewModel>>,
    private val authenticatedModeProviders: Map<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    private fun <T : ViewModel> getProvider(type: Class<T>): Provider<T> {
        return try {
            // Basic and authenticated modes fall back to the smart mode providers
            when (AppModeStatus.appMode) {
                // Smart mode has no fallback, so a class bound only in the basic or authenticated
                // map fails here.
                AppMode.SMART -> smartModeProviders[type]
                // For example, a class missing from the basic map but bound in the smart map gets
                // the smart provider.
                AppMode.BASIC -> basicModeProviders[type]
                    ?: smartModeProviders[type]
                AppMode.AUTHENTICATED -> authenticatedModeProviders[type]
                    ?: smartModeProviders[type]
            } as Provider<T>?
                ?: throw IllegalArgumentException("No ViewModel provider is bound for class $type")
        } catch (e: ClassCastException) {
            e.printStackTrace()
            throw IllegalStateException("Wrong provider type registered for ViewModel type $type")
        }
    }

    @SuppressWarnings
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A provider that returns null from get() is reported as IllegalArgumentException rather
        // than handed back as a null ViewModel.
        return getProvider(modelClass).get()
            ?: throw IllegalArgumentException("Provider for $modelClass returned null")
    }
}
