/*
 * Empty interface that declares no methods.
 */
package ch.sbb.auth;

public interface SwissPassListener {
}
