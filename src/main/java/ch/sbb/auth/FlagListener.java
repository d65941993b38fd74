package ch.sbb.auth;

/**
 * Notified with the new value whenever the enabled flag changes.
 */
public interface FlagListener {
	/**
	 * Called when the enabled state changes.
	 *
	 * @param enabled the new state
	 */
	void onEnabledChanged(boolean enabled);
}
