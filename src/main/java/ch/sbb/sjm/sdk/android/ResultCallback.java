package ch.sbb.sjm.sdk.android;

/**
 * Result callback used by the {@link SjmSdk}.
 *
 * @param <T> Type of the expected callback result depending on the actions performed by {@link
 *            SjmSdk}.
 */
public interface ResultCallback<T> {

    /**
     * Gets called on success of a {@link SjmSdk} action.
     *
     * @param result of the {@link SjmSdk} actions depending on the actions of the {@link SjmSdk}.
     */
    void onSuccess(T result);

    /**
     * Gets called on error of a {@link SjmSdk} action.
     *
     * @param error which occurred during one of the actions of the {@link SjmSdk}.
     */
    void onError(SjmError error);
}
