package ch.sbb.sjm.sdk.android.http;

/**
 * The representation of a simple Http response providing raw data from server without any parsing
 */
public class HttpResponse {
    private final int statusCode;
    private final String body;

    /**
     * As built by HttpClient, the body is null for every status other than 200.
     */
    public HttpResponse(int statusCode, String responseString) {
        this.statusCode = statusCode;
        this.body = responseString;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
