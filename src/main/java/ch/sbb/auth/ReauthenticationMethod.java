/*
 * Reauthentication choice: the device screen lock, or fingerprint alone.
 */
package ch.sbb.auth;

public enum ReauthenticationMethod {
	DEVICE_SCREENLOCK, FINGERPRINT_ONLY
}
