/*
 * Variant of AuthenticationUseCaseImpl that keeps every inherited operation except the session
 * check, which it reduces to a debug log line.
 */
package com.cyletec.core.data.usecase;

import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.core.data.repo.CorePreferencesRepository;
import com.cyletec.core.data.repo.FirebaseRepository;
import com.cyletec.core.data.repo.LoggingRepository;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.repo.SjmRepository;
import com.cyletec.core.data.repo.SmoochRepository;
import com.cyletec.core.data.repo.SwissPassRepository;
import com.cyletec.core.data.repo.UserRepository;
import com.cyletec.upstream.UpstreamClient;
import com.cyletec.upstream.repo.UpstreamPersistenceStore;

import timber.log.Timber;

public final class AuthenticationBasicUseCaseImpl extends AuthenticationUseCaseImpl {
    /**
     * Parameters arrive with firebaseRepo before loggingRepository, but super receives
     * loggingRepository first, matching the parent constructor as
     * AuthenticationUseCaseImpl_Factory.newInstance calls it; because the two are distinct types,
     * a wrong order fails to compile rather than mixing them up.
     */
    public AuthenticationBasicUseCaseImpl(SwissPassRepository swissPassRepo, UserRepository userRepo, SmoochRepository smoochRepo, PreferencesRepository prefRepo, SjmRepository sjmRepo, BookingPreferenceRepository bookingRepo, UpstreamClient upstreamClient, CorePreferencesRepository corePreferencesRepo, FirebaseRepository firebaseRepo, LoggingRepository loggingRepository, UpstreamPersistenceStore upstreamPersistenceStore) {
        super(swissPassRepo, userRepo, smoochRepo, prefRepo, sjmRepo, bookingRepo, upstreamClient, corePreferencesRepo, loggingRepository, firebaseRepo, upstreamPersistenceStore);
    }

    @Override // com.cyletec.core.data.usecase.AuthenticationUseCaseImpl, com.cyletec.core.data.usecase.AuthenticationUseCase
    public void checkSession() {
        Timber.d("Checking session on basic mode");
    }
}
