/*
 * Contract for a client session. It covers identity and login state, a reactive configuration
 * fetch, a cache reset, a per-key setting lookup that may emit nothing, and an asynchronous
 * logout.
 */
package com.cyletec;

import com.cyletec.common.api.config.data.Config;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

public interface ClientSession {

    String getClientId();

    boolean isLoggedIn();

    boolean isConfigLoaded();

    void clearCache();

    Single<Config> fetchConfig();

    Maybe<String> observeSetting(final String key);

    Completable logout();
}
