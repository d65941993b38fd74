package com.cyletec.core.dagger.factory

import com.cyletec.core.achitecture.base.BaseUseCase
import com.cyletec.core.data.model.AppMode
import com.cyletec.core.data.model.AppModeStatus

/**
 * The implementation of a UseCase factory for a common CORE module.
 */
open class UseCaseFactory(
    private val smartUseCases: Map<Class<*>, BaseUseCase>,
    private val basicUseCases: Map<Class<*>, BaseUseCase>,
    private val authenticatedUseCases: Map<Class<*>, BaseUseCase>
) {
    /**
     * The key is an untyped Class, so T is whatever the caller asks for. The mode is read per
     * call, and basic or authenticated modes fall back to the smart map.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <T : BaseUseCase> get(clazz: Class<*>): T {
        // No binding in the consulted maps gives IllegalArgumentException; a ClassCastException
        // caught here is printed and rethrown as IllegalStateException.
        return try {
            // Basic and authenticated modes fall back to the smart mode use cases
            when (AppModeStatus.appMode) {
                AppMode.SMART -> smartUseCases[clazz]
                AppMode.BASIC -> basicUseCases[clazz] ?: smartUseCases[clazz]
                AppMode.AUTHENTICATED -> authenticatedUseCases[clazz] ?: smartUseCases[clazz]
            } as T
                ?: throw IllegalArgumentException("No use case provider is bound for class")
        } catch (e: ClassCastException) {
            e.printStackTrace()
            throw IllegalStateException("Wrong provider type registered for use case type")
        }
    }
}
