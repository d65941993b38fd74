/*
 * Holds the URL, method, headers and optional body of one request. Its setters return the same
 * instance, so callers can chain them to build the request before passing it to HttpClient.
 */
package ch.sbb.sjm.sdk.android.http;

import java.util.HashMap;
import java.util.Map;

/**
 * The representation of a simple Http request for clients executing requests.
 */
public class HttpRequest {
    private final HttpMethod method;
    private final String url;
    /**
     * Headers are keyed by exact name, so setting the same key twice keeps only the last value.
     */
    private Map<String, String> headers = new HashMap<>();
    private String body;

    public HttpRequest(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }

    /**
     * For a token abc, this produces the header Authorization: Bearer abc.
     */
    public HttpRequest bearerToken(String token) {
        header("Authorization", "Bearer " + token);
        return this;
    }

    public HttpRequest header(String key, String value) {
        headers.put(key, value);
        return this;
    }

    Map<String, String> getHeaders() {
        return headers;
    }

    HttpMethod getMethod() {
        return method;
    }

    //content type of your payload e.g. "application/json"
    public HttpRequest contentType(String contentType) {
        return this.header("Content-Type", contentType);
    }

    public HttpRequest setBody(String body) {
        this.body = body;
        return this;
    }

    String getBody() {
        return body;
    }

    String getUrl() {
        return url;
    }

    /**
     * A null body means no output stream is opened; an empty string still counts as a body.
     */
    boolean hasBody() {
        return body != null;
    }
}
