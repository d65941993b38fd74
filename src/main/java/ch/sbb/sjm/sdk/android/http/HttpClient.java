/*
 * Performs one blocking HTTP exchange per execute call over HttpURLConnection. It applies the
 * method, headers and optional body from an HttpRequest, then returns the status code and, for a
 * 200 reply only, the body as text. The stream and connection are released in a finally block
 * whether the call returns or throws.
 */
package ch.sbb.sjm.sdk.android.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * A simple HTTP client on top of HttpURLConnection.
 */
public class HttpClient {

    /**
     * Despite the name, an IOException raised while closing the stream propagates out of the
     * finally block.
     */
    private void closeQuietly(InputStream inputStream, HttpURLConnection connection) throws IOException {
        if (inputStream != null) {
            inputStream.close();
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Executes given request and returns HttpResponse.
     */
    public HttpResponse execute(HttpRequest request) throws IOException {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // Both connecting and reading time out after 5 seconds, which surfaces as an
            // IOException to the caller.
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            connection.setRequestMethod(request.getMethod().name());
            connection.setDoInput(true);
            connection.setDoOutput(request.hasBody());

            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }

            // The body has to be written before getResponseCode, because that call sends the
            // request.
            if (request.hasBody()) {
                IoUtils.writeString(connection.getOutputStream(), request.getBody());
            }

            int statusCode = connection.getResponseCode();
            // Non-200 replies carry no body, so callers see a null body for every error status.
            if (statusCode != HttpURLConnection.HTTP_OK) {
                return new HttpResponse(statusCode, null);
            }

            inputStream = connection.getInputStream();
            HttpResponse response = null;
            // Bodies longer than 8000 characters are cut down to their first 8000 characters.
            if (inputStream != null) {
                String responseBody = IoUtils.readString(inputStream, 8000);
                response = new HttpResponse(statusCode, responseBody);
            }
            return response;
        } finally {
            closeQuietly(inputStream, connection);
        }
    }
}
