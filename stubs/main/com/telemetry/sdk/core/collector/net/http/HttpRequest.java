// Stand-in for the telemetry collector SDK (not served): the HTTP request its config provider hands
// out, the members app.net.task.HttpPostTask calls, done with HttpURLConnection.
package com.telemetry.sdk.core.collector.net.http;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpRequest {
    private Uri url;
    private Map<String, String> headers;
    private String method;
    private byte[] responseBody = new byte[0];

    public void setUrl(Uri url) {
        this.url = url;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /** Sends the body and returns the HTTP status code; the response body is kept. */
    public int send(byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            if (method != null && !method.isEmpty()) {
                connection.setRequestMethod(method);
            }
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() != null && !header.getKey().isEmpty()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] chunk = new byte[4096];
                    for (int n; (n = stream.read(chunk)) != -1; ) {
                        buffer.write(chunk, 0, n);
                    }
                }
            }
            responseBody = buffer.toByteArray();
            return code;
        } finally {
            connection.disconnect();
        }
    }

    public byte[] getResponseBody() {
        return responseBody;
    }
}
