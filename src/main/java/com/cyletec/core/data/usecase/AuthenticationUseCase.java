/*
 * Abstract contract for account and session work: login, SMS-code login, registration, logout,
 * account deletion and data clearing return RxJava Completables that signal only completion or
 * error, while the logging-out flag and the session check are synchronous.
 */
package com.cyletec.core.data.usecase;

import com.cyletec.core.achitecture.base.BaseUseCase;

import io.reactivex.Completable;

public abstract class AuthenticationUseCase extends BaseUseCase {
    public abstract void checkSession();

    public abstract Completable clearUserData();

    public abstract Completable deleteAccount();

    public abstract boolean isLoggingOut();

    public abstract Completable logOut();

    public abstract Completable login();

    public abstract Completable loginWithSMSCode(String phoneNumber, int code);

    public abstract Completable register();

    public abstract Completable requestSMSCode(String phoneNumber);

    public abstract void setLoggingOut(boolean value);
}
