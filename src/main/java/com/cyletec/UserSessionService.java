package com.cyletec;

import com.cyletec.model.api.data.UserCheckResult;

/**
 * A service managing the sessioned user in form of authentication, registration, logout, and recognition.
 */
public interface UserSessionService {

    /**
     * Registers a given vid as an authenticated user. If a client supports multiple user accounts
     * i.e one for some subsystem and one for other, it shall provide a vid belonging to a given
     * subsystem.
     * @param vid
     *  Known vid.
     * @return
     *  Provided vid, if given vid is ok and has been verified. Throws exception otherwise.
     */
    io.reactivex.Single<String> registerUser(String vid);

    /**
     * Registers a given vid as an authenticated user. If a client supports multiple user accounts
     * i.e one for some subsystem and one for other, it shall provide a vid belonging to a given
     * subsystem.
     * @param vid
     *  Known vid.
     * @param expirationTime
     *  Validity time when vid/uid expires
     * @return
     * Provided vid, if given vid is ok and has been verified. Throws exception otherwise.
     */
    io.reactivex.Single<String> registerUserWithTimeout(String vid, long expirationTime);

    /**
     * Registers a given vid with a given authentication code as an authenticated user.
     * If a client supports multiple user accounts i.e one for some subsystem and one for other, it
     * shall provide a vid belonging to a given subsystem.
     * @param vid
     *  Known vid.
     * @param code
     *  The authentication code to use.
     * @return
     * Provided vid, if given vid is ok and has been verified. Throws exception otherwise.
     */
    io.reactivex.Single<String> registerUserWithCode(String vid, Integer code);

    /**
     * Register with credentials.
     * @param vid
     *  Known vid.
     * @param credentials
     *  User credentials.
     * @return
     *  Provided vid, if given vid is ok and has been verified. Throws exception otherwise.
     */
    @Deprecated
    io.reactivex.Single<String> registerUserWithCredentials(String vid, String credentials);

    /**
     * Creates a new anonymous user.
     * @return A vid
     */
    io.reactivex.Single<String> createAnonymousUser();

    /**
     * Lookups if a user can be found by a given identifier.
     * @param identifier
     * An identifier
     * @param recaptcha
     * An optional recaptcha response string
     * @return a string instance
     */
    @Deprecated
    io.reactivex.Single<String> lookupUser(String identifier, String recaptcha);

    /**
     * Clears any user session.
     */
    io.reactivex.Completable clearUser();

    /**
     * Deletes a user.
     * @param vid
     * Id of a registered user.
     */
    io.reactivex.Completable deleteUser(String vid);

    /**
     * Checks, if user is allowed to be onboarded to the next step.
     * @param identifier
     *  User vid.
     * @param recaptcha
     *  Optional recaptcha result.
     * @return
     *  response with {@link UserCheckResult}
     */
    @Deprecated
    io.reactivex.Single<UserCheckResult> checkUserAccess(String identifier, String recaptcha);

    /**
     * Checks, if user is allowed to be onboarded to the next step.
     * @param identifier
     *  User vid.
     * @return
     *  response with {@link UserCheckResult}
     */
    io.reactivex.Single<UserCheckResult> checkUser(String identifier);

    /**
     * Logout the user.
     */
    io.reactivex.Completable logout();

    /**
     * Gets the vid of the user.
     * @return
     * vid of the user.
     */
    String getVid();

    /**
     * Gets currently valid access token which can be use as authenticated user.
     * @return
     * an access_token. Token might not be valid any longer.
     */
    io.reactivex.Single<String> getAccessToken();

    /**
     * Tells whether the user is considered as registered.
     * @return
     * true, if user is considered as registered.
     */
    boolean isRegistered();

    /**
     * Refreshes the session used for the next api calls.
     */
    io.reactivex.Completable refreshSession();

    /**
     * Resets the temporary session. This call does not force a new session id to be retrieved
     * (as opposed to {@link #refreshSession()}).
     */
    void resetSession();

}
