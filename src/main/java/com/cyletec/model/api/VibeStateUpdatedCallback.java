package com.cyletec.model.api;

import java.util.Set;

/**
 * Callback interface which is executed when SDK state has changed.
 * Errors prevent the SDK from running altogether while warnings mean that some functionalities of the SDK
 * may work incorrectly.
 * <p>
 * See {@link com.cyletec.model.api.LifecycleApi#isPrepared()} to get an overview of sdk state errors and warnings
 * available prior to Vibe SDK initialisation and registration.
 * See {@link com.cyletec.model.api.LifecycleApi#isInitialised()} to get an overview of fatal SDK errors only,
 * available prior to registration.
 */
public interface VibeStateUpdatedCallback {

    /**
     * Callback that will notify whenever sdk State changes.
     * Supplies an array of {@link VibeStateError} if any errors are blocking the functionality
     * of the SDK and an array of {@link VibeStateWarning} with details about any warnings that may impact the SDK.
     *
     * @param stateErrors   list of errors in SDK state if any (refer to {@link VibeStateError}
     * @param stateWarnings list of warnings in SDK state if any (refer to {@link VibeStateWarning}
     */
    void onVibeStateUpdated(Set<VibeStateError> stateErrors, Set<VibeStateWarning> stateWarnings);

}
