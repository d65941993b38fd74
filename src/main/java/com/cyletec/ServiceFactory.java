/*
 * Creates typed service channels from a class and base URL, and removes them by key.
 */
package com.cyletec;

public interface ServiceFactory {

    <T> Channel<T> create(
            String console, Class<T> spec, String baseUrl);

    void remove(String stateObservable);
}
