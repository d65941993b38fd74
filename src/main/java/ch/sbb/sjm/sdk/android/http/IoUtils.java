/*
 * Converts between streams and UTF-8 strings for HttpClient, reading a response up to a character
 * cap and writing a request body.
 */
package ch.sbb.sjm.sdk.android.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

class IoUtils {
    static String readString(InputStream inputStream, int maxLength) throws IOException {
        Reader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
        char[] buffer = new char[maxLength];
        StringBuilder resultBuilder = new StringBuilder();
        int bytesRead;
        // The cap counts characters, not bytes. With maxLength 8000 and two reads of 5000
        // characters, the second read is trimmed to 3000 and the loop stops once the remaining
        // count reaches 0.
        while ((bytesRead = inputStreamReader.read(buffer)) != -1 && maxLength > 0) {
            bytesRead = Math.min(bytesRead, maxLength);
            resultBuilder.append(buffer, 0, bytesRead);
            maxLength -= bytesRead;
        }
        return resultBuilder.toString();
    }

    static void writeString(OutputStream outputStream, String body) throws IOException {
        Writer outputStreamWriter = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
        outputStreamWriter.write(body);
        outputStreamWriter.flush();
        // Closing here ends the stream, so callers must not write to it afterwards.
        outputStreamWriter.close();
        outputStream.close();
    }
}
