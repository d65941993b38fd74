/*
 * Callback contract for a failed action with a message, or its cancellation.
 */
package ch.sbb.auth;

public interface ActionCallback {

	void onFailure(String message);
	void onCancel();
}
