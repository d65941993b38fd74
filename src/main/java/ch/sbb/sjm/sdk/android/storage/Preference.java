/*
 * Marker type, without members, implemented by both string preference classes.
 */
package ch.sbb.sjm.sdk.android.storage;

public interface Preference<T> {
}
