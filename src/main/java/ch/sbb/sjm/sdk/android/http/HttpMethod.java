/*
 * Lists the HTTP verbs HttpClient can send; each name is passed unchanged to setRequestMethod.
 */
package ch.sbb.sjm.sdk.android.http;

public enum HttpMethod {
    POST,
}
