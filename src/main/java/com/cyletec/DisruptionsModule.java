/*
 * Builds the disruptions API service from the common module and wraps a lazily created repository,
 * reused on later calls, in a new DisruptionsImpl each time.
 */
package com.cyletec;

import com.cyletec.common.CommonModule;

public class DisruptionsModule {

    private final DisruptionsApi api;
    private DisruptionsNotificationRepository repository;

    public DisruptionsModule(CommonModule commonModule) {
        api = commonModule.createAuthenticatedService(DisruptionsApi.class, "http://profile_url_base");
    }

    public DisruptionsImpl getRepository() {
        if (repository == null) {
            repository = new DisruptionsNotificationRepositoryImpl(api);
        }
        return new DisruptionsImpl(repository);
    }
}
