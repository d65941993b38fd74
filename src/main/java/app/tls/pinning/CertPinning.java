/*
 * Builds trust-manager arrays for TLS and computes the public-key digests used as pins. Both
 * builders start from the platform default X509 trust manager, taken from a TrustManagerFactory
 * initialised with a null KeyStore. The pinned variant also parses a pin string into byte arrays
 * and hands both to PinningTrustManager. Key digests use an algorithm named by a decoded constant.
 * Failures are logged under another decoded constant and yield null rather than an exception.
 */
package app.tls.pinning;

import android.util.Log;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class CertPinning {

    /**
     * Wraps the default X509 trust manager alone, so no pin check is added.
     */
    static TrustManager[] defaultTrustManagers() throws KeyStoreException, NoSuchAlgorithmException {
        return new TrustManager[]{defaultTrustManager()};
    }

    /**
     * Hashes are parsed before the default manager is fetched, so an exception from parsing stops
     * the call before any factory work.
     */
    static TrustManager[] pinnedTrustManagers(String obfuscatedHashes) throws KeyStoreException, NoSuchAlgorithmException {
        List<byte[]> parsedHashes = parseHashes(obfuscatedHashes);
        X509TrustManager defaultX509 = defaultTrustManager();
        return new TrustManager[]{new PinningTrustManager(defaultX509, parsedHashes)};
    }

    /**
     * Splits the input with an empty-string pattern and converts each piece with hexToBytes,
     * keeping the input order; when debugMode is nonzero the loop body never runs and an empty
     * list is returned.
     */
    private static List<byte[]> parseHashes(String hashString) {
        String[] separated = hashString.split("");
        List<byte[]> byteHashes = new ArrayList<byte[]>();
        String[] hashArray = separated;
        int len = hashArray.length;
        int index = 0;
        boolean shouldExit = index >= len;
        if (!shouldExit && ObfConfig.debugMode == 0) {
            do {
                String hex = hashArray[index];
                byte[] hashBytes = hexToBytes(hex);
                byteHashes.add(hashBytes);
                index++;
                shouldExit = index >= len;
            } while (!shouldExit && ObfConfig.debugMode == 0);
        }
        return byteHashes;
    }


    /**
     * The digest covers the certificate's public key rather than the whole certificate, so a
     * reissued certificate with the same key gives the same hash.
     */
    static byte[] certificateHash(X509Certificate certificate) {
        return publicKeyHash(certificate);
    }

    private static X509TrustManager defaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        // A null KeyStore makes the factory fall back to the platform's default trusted CAs.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        // Takes the first manager and casts it; if the default algorithm yielded another type
        // first, this would throw ClassCastException.
        return (X509TrustManager) factory.getTrustManagers()[0];
    }

    private static byte[] publicKeyHash(X509Certificate certificate) {
        try {
            // The algorithm name is decoded constant 0; an unknown name throws
            // NoSuchAlgorithmException, which the catch below turns into a null result.
            MessageDigest digest = MessageDigest.getInstance(strings[0]);
            byte[] publicKeyBytes = certificate.getPublicKey().getEncoded();
            // Only the trailing bytes of the encoded key are hashed: 526 for keys over 512 bytes, else 270
            int tailLength;
            if (publicKeyBytes.length > 512) {
                tailLength = 526;
            } else {
                tailLength = 270;
            }
            // Example: a 294-byte key gives tailLength 270 and hashes bytes 24 through 293, while
            // a 200-byte key is shorter than 270 and is hashed whole; with debugMode nonzero the
            // whole key is fed in after the tail, which changes the digest.
            if (publicKeyBytes.length >= tailLength) {
                digest.update(publicKeyBytes, publicKeyBytes.length - tailLength, tailLength);
                if (ObfConfig.debugMode != 0) {
                    digest.update(publicKeyBytes);
                }
            } else {
                digest.update(publicKeyBytes);
            }
            return digest.digest();
        } catch (Exception e) {
            Log.e(strings[1], e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Each pair of hex digits becomes one byte, high digit first: "1f" gives (1 << 4) + 15 = 31,
     * and the output is length / 2 bytes long.
     */
    private static byte[] hexToBytes(String hex) {
        boolean isZero = ObfConfig.debugMode != 0;
        int length = hex.length();
        byte[] result = new byte[length / 2];
        for (int i = 0; i < length && !isZero; i += 2) {
            result[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return result;
    }

    /**
     * Filled by the static block below; index 0 is passed to MessageDigest.getInstance and index 1
     * is used as the log tag.
     */
    private static final String[] strings;

    // Decodes the string constants: each character is XORed with a key chosen by its position modulo 5
    static {
        String[] decoded = new String[4];
        String encoded = "";
        // Slots fill in the order 0, 1, 2, 3, and the array is published only once slot 3 is
        // written, when state has reached 2.
        int state = -1;
        int slot = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int position = 0;
            do {
                int keyIndex = position % 5;
                chars[position] = (char) (chars[position] ^ (keyIndex == 0 ? 34 : keyIndex == 1 ? 49 : keyIndex == 2 ? 79 : keyIndex == 3 ? 41 : 21));
                position++;
            } while (position < chars.length);
            decoded[slot] = new String(chars).intern();
            if (state == 2) {
                strings = decoded;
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
