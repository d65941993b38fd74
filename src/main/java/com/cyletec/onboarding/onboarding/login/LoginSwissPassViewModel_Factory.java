/*
 * Builds LoginSwissPassViewModel from a provider of AuthenticationUseCase, either through get() or
 * directly through newInstance with a ready use case.
 */
package com.cyletec.onboarding.onboarding.login;

import com.cyletec.core.data.usecase.AuthenticationUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginSwissPassViewModel_Factory implements Factory<LoginSwissPassViewModel> {
    private final Provider<AuthenticationUseCase> authUserCaseProvider;

    public LoginSwissPassViewModel_Factory(Provider<AuthenticationUseCase> authUserCaseProvider) {
        this.authUserCaseProvider = authUserCaseProvider;
    }

    /**
     * Pulls a use case from the provider on every call and returns a fresh view model each time.
     */
    @Override
    public LoginSwissPassViewModel get() {
        return newInstance(authUserCaseProvider.get());
    }

    public static LoginSwissPassViewModel_Factory create(
            Provider<AuthenticationUseCase> authUserCaseProvider) {
        return new LoginSwissPassViewModel_Factory(authUserCaseProvider);
    }

    /**
     * Skips the provider, so the caller must supply the use case itself.
     */
    public static LoginSwissPassViewModel newInstance(AuthenticationUseCase authUserCase) {
        return new LoginSwissPassViewModel(authUserCase);
    }
}
