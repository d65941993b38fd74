package ch.sbb.sjm.sdk.android;

/**
 * The facade to use SJM Sdk.
 */
public interface SjmSdk {

    /**
     * Performs register with the provided parameters, and performs login after
     * successfully registering the user.
     *
     * @param userName of the newly registered user
     * @param password of the newly registered user
     * @param clientId of the newly registered user
     * @param callback user facing callback
     */
    void register(String userName, String password, String clientId, ResultCallback<Void> callback);

    /**
     * Performs logout if the user is not currently checked in.
     *
     * @param callback notified when logout is finished
     */
    void logout(ResultCallback<Void> callback);
}
