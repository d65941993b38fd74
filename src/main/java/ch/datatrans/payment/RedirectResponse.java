package ch.datatrans.payment;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import app.tls.pinning.FormEncoder;

/**
 * A page of the payment server to open in the web view: its URL and the form fields posted to it.
 */
final class RedirectResponse {
    private final String url;
    private final Map<String, List<String>> params;
    private final String charset;

    RedirectResponse(String url, Map<String, List<String>> params, String charset) {
        this.url = url;
        this.params = params;
        this.charset = charset;
    }

    String getUrl() {
        return url;
    }

    Map<String, List<String>> getParams() {
        return params;
    }

    /** The form fields, form-encoded for the POST. */
    byte[] getPostData() {
        try {
            String form = FormEncoder.encodeForm(params, charset);
            return form.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new PaymentException("Unsupported charset " + charset, e);
        }
    }
}
