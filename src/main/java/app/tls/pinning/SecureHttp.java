/*
 * Sends a byte body over HTTPS and reads responses back as text, using a socket factory built from
 * default or pinned trust managers when one has been installed. installDefaultTrust or
 * installPinnedTrust must run before postBytes for the factory to apply. The factory sits in one
 * static field shared by all callers and threads; replacing it affects only connections opened
 * afterwards. Each I/O step is preceded by a check of the thread's interrupt flag, so an
 * interrupted thread gets InterruptedIOException instead of starting further I/O.
 */
package app.tls.pinning;

import ch.datatrans.payment.PaymentMethodWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManager;

public final class SecureHttp {
    private static PinnedSocketFactory sslSocketFactory;

    private SecureHttp() {
    }

    /**
     * The request method is decoded constant 1 and hexHash goes into a header named by decoded
     * constant 0; both timeouts are 30 seconds. setDoOutput(true) must come before
     * getOutputStream. The returned stream is the raw response body, which the caller reads and
     * closes, e.g. with readStream. An HTTP error status surfaces as an IOException from
     * getInputStream.
     */
    public static InputStream postBytes(URL url, String hexHash, byte[] body) throws IOException {
        boolean obfBit14 = ObfConfig.debugMode != 0;
        checkInterrupted();
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        // Without an installed factory the connection keeps its default socket factory, so no pin
        // check applies.
        if (sslSocketFactory != null) {
            connection.setSSLSocketFactory(sslSocketFactory);
        }
        checkInterrupted();
        connection.setRequestMethod(constants[1]);
        connection.setRequestProperty(constants[0], hexHash);
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setDoOutput(true);
        checkInterrupted();
        OutputStream out = connection.getOutputStream();
        try {
            checkInterrupted();
            out.write(body);
            out.flush();
            checkInterrupted();
            InputStream inputStream = connection.getInputStream();
            if (!obfBit14) {
                return inputStream;
            }
            // With debugMode nonzero, a static boolean on another class is flipped on every
            // successful call before returning.
            PaymentMethodWrapper.debugMode = !PaymentMethodWrapper.debugMode;
            return inputStream;
        } catch (IOException e2) {
            throw e2;
        }
    }

    /**
     * Uses the charset named by decoded constant 3.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        return readStreamWithCharset(inputStream, constants[3]);
    }

    /**
     * Reads up to 1024 chars at a time into a StringWriter until end of stream. A null stream
     * returns an empty string. On normal completion or on any exception the stream is closed, and
     * exceptions are rethrown unchanged; an unsupported charset fails inside the try, so the
     * stream is still closed.
     */
    public static String readStreamWithCharset(InputStream inputStream, String charset) throws IOException {
        boolean flag = ObfConfig.debugMode != 0;
        checkInterrupted();
        if (inputStream == null) {
            return "";
        }
        Writer stringWriter = new StringWriter();
        char[] charBuffer = new char[1024];
        try {
            Reader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charset));
            do {
                int n = bufferedReader.read(charBuffer);
                if (n == -1) {
                    break;
                }
                try {
                    checkInterrupted();
                    stringWriter.write(charBuffer, 0, n);
                } catch (IOException e) {
                    throw e;
                }
                if (flag) {
                    // This path returns without closing the stream
                    return stringWriter.toString();
                }
            } while (!flag);
        } catch (Throwable e) {
            inputStream.close();
            throw e;
        }
        inputStream.close();
        return stringWriter.toString();
    }

    /**
     * Resets to platform-default trust, discarding any pins installed earlier.
     */
    public static void installDefaultTrust() throws KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        setTrustManagers(CertPinning.defaultTrustManagers());
    }

    /**
     * If parsing pins or building the factory throws, the shared field is not reassigned, so the
     * previous trust setting stays in effect.
     */
    public static void installPinnedTrust(String pins) throws KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        setTrustManagers(CertPinning.pinnedTrustManagers(pins));
    }

    private static void setTrustManagers(TrustManager[] managers) throws NoSuchAlgorithmException, KeyManagementException {
        sslSocketFactory = new PinnedSocketFactory(managers);
    }

    /**
     * isInterrupted reads the flag without clearing it, so every later check on the same thread
     * also throws.
     */
    private static void checkInterrupted() throws InterruptedIOException {
        try {
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedIOException(constants[2]);
            }
        } catch (InterruptedIOException e) {
            throw e;
        }
    }

    private static final String[] constants;

    // Decodes the string constants: each character is XORed with a key chosen by its position modulo 5
    static {
        // Slots fill in the order 0, 1, 2, 3, and the array is published once slot 3 is written,
        // when state has reached 2.
        String[] decoded = new String[4];
        String encoded = "";
        int state = -1;
        int slot = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int position = 0;
            do {
                int keyIndex = position % 5;
                chars[position] = (char) (chars[position] ^ (keyIndex == 0 ? 110 : keyIndex == 1 ? 6 : keyIndex == 2 ? 99 : keyIndex == 3 ? 34 : 77));
                position++;
            } while (position < chars.length);
            decoded[slot] = new String(chars).intern();
            if (state == 2) {
                constants = decoded;
                break;
            }
            if (state == 0) {
                encoded = "";
                slot = 2;
                state = 1;
            } else if (state == 1) {
                encoded = "";
                slot = 3;
                state = 2;
            } else {
                encoded = "";
                state = 0;
                slot = 1;
            }
        }
    }
}
