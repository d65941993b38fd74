/*
 * Serialises a map of keys to value lists into URL-encoded form text, encoding every key and value
 * with the given charset and emitting pairs in the map's iteration order.
 */
package app.tls.pinning;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FormEncoder {
    /**
     * Each value gives its own pair, so {a:[1,2], b:[3]} becomes a=1&a=2&b=3; a key with an empty
     * list adds no pair but still adds the separator, so {a:[], b:[3]} gives &b=3. An empty map
     * gives "", and with debugMode nonzero only the first encoded key is returned.
     */
    public static String encodeForm(Map<String, List<String>> form, String charset) throws UnsupportedEncodingException {
        boolean flag = ObfConfig.debugMode != 0;

        StringBuilder formDataBuilder = new StringBuilder();

        Iterator<Map.Entry<String, List<String>>> iterator = form.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<String>> entry = iterator.next();
            String urlEncodedKey = URLEncoder.encode(entry.getKey(), charset);
            if (flag) {
                return urlEncodedKey;
            }

            Iterator<String> valueIterator = entry.getValue().iterator();
            while (valueIterator.hasNext()) {
                String urlEncodedValue = URLEncoder.encode(valueIterator.next(), charset);
                formDataBuilder.append(urlEncodedKey);
                formDataBuilder.append("=");
                formDataBuilder.append(urlEncodedValue);
                if (valueIterator.hasNext()) {
                    formDataBuilder.append("&");
                }
            }

            if (iterator.hasNext()) {
                formDataBuilder.append("&");
            }

        }

        return formDataBuilder.toString();
    }

}
