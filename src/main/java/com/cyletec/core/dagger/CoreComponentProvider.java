package com.cyletec.core.dagger;

/**
 * This interface should be implemented by the application context
 * hosting the application instance containing access to CoreComponent
 */
public interface CoreComponentProvider {
    /**
     * Returns the instance of {@link CoreComponent}.
     */
    CoreComponent provideCoreComponent();
}
