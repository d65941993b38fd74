/*
 * Fixed set of environments an AuthClient is created with; the enum carries no behavior.
 */
package ch.sbb.auth;

public enum Environment {
    DEVELOPMENT, INTEGRATION, PRODUCTION
}
