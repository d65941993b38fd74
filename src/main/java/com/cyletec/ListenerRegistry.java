package com.cyletec;

/**
 * Interface to register {@link ListenerRegistry.Listener} callbacks.
 */
public interface ListenerRegistry {

  /**
   * Register new listener.
   *
   * @param listener listener to register
   */
  void register(Listener listener);

  /**
   * Generic listener to {@link #register(Listener) register} to provide success,
   * failure or cancel callbacks.
   */
  interface Listener {

    /**
     * Invoked on successful execution.
     */
    void onSuccess();

    /**
     * Invoked on failed execution.
     * The provided exception may provide further failure details.
     *
     * @param cause failure cause
     */
    void onFailure(Exception cause);

    /**
     * Notifies about cancelled execution.
     */
    void onCancel();
  }
}
