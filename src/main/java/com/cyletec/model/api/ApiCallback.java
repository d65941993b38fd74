package com.cyletec.model.api;

/**
 * Callback used to provide the results of asynchronous API requests.
 *
 * @param <T> the type of result value
 */
public interface ApiCallback<T> {

    /**
     * This method is called while the API execution is completed successfully.
     *
     * @param result the API execution result
     */
    void success(T result);

    /**
     * This method is called while the API execution is failed. the provided {@link AxonError} object determines
     * the error details, if needed.
     *
     * @param error the API execution failure error details
     */
    void error(AxonError error);

}
