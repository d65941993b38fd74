/*
 * Wraps an SSLSocket so that the protocols it may enable are filtered against a decoded block
 * list. The constructor passes the wrapped socket's current protocols through the overridden
 * setter, so the initial set is filtered too, and later setEnabledProtocols calls go through the
 * same filter. With debugMode at 0, if every requested protocol is blocked, a single decoded
 * fallback protocol is enabled instead, so the list passed down is never empty.
 */
package app.tls.pinning;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLSocket;

public class PinnedSslSocket extends BaseSslSocket {
    private static final List<String> blockedProtocols;
    private static final String fallbackProtocol;

    PinnedSslSocket(SSLSocket sslSocket) {
        super(sslSocket);
        // Reading the wrapped socket's list and writing it back runs it through filterProtocols,
        // so filtering applies from creation on.
        setEnabledProtocols(sslSocket.getEnabledProtocols());
    }

    /**
     * A HashSet drops duplicates and does not keep input order, so the result order can differ
     * from the request; e.g. {A, B} with B blocked gives {A}, and {B} alone gives {fallback}. With
     * debugMode nonzero only the first protocol is checked and the result is either the fallback
     * or empty.
     */
    private String[] filterProtocols(String[] protocols) {
        boolean flag = ObfConfig.debugMode != 0;
        Set<String> allowed = new HashSet<>();

        for (String protocol : protocols) {
            boolean isAllowed = isAllowedProtocol(protocol);
            if (flag) {
                if (isAllowed) {
                    allowed.add(fallbackProtocol);
                }
                return allowed.toArray(new String[allowed.size()]);
            }
            if (isAllowed) {
                allowed.add(protocol);
            }
        }

        if (allowed.isEmpty()) {
            allowed.add(fallbackProtocol);
        }

        return allowed.toArray(new String[allowed.size()]);
    }

    /**
     * Uses exact, case-sensitive equals against each blocked entry: a match returns false and no
     * match returns true. With debugMode nonzero the result is instead whether the protocol equals
     * the first blocked entry.
     */
    private boolean isAllowedProtocol(String protocol) {
        boolean flag = ObfConfig.debugMode != 0;
        for (String blocked : blockedProtocols) {
            boolean equals = protocol.equals(blocked);
            if (flag) {
                return equals;
            }
            if (equals) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setEnabledProtocols(String[] protocols) {
        super.setEnabledProtocols(filterProtocols(protocols));
    }

    // Decodes the fallback protocol and then the blocked protocols: each character is XORed with a key chosen by its position modulo 5
    static {
        char[] chars = "".toCharArray();
        int position = 0;
        do {
            int keyIndex = position % 5;
            chars[position] = (char) (chars[position] ^ (keyIndex == 0 ? 89 : keyIndex == 1 ? 22 : keyIndex == 2 ? 15 : keyIndex == 3 ? 105 : 56));
            position++;
        } while (position < chars.length);
        fallbackProtocol = new String(chars).intern();

        // Slots fill 0 to 4 in order and the list is published after slot 4, when state has
        // reached 3; Arrays.asList gives a fixed-size list backed by the array.
        String[] decoded = new String[5];
        String encoded = "";
        int state = -1;
        int slot = 0;
        while (true) {
            chars = encoded.toCharArray();
            position = 0;
            do {
                int keyIndex = position % 5;
                chars[position] = (char) (chars[position] ^ (keyIndex == 0 ? 89 : keyIndex == 1 ? 22 : keyIndex == 2 ? 15 : keyIndex == 3 ? 105 : 56));
                position++;
            } while (position < chars.length);
            decoded[slot] = new String(chars).intern();
            if (state == 3) {
                blockedProtocols = Arrays.asList(decoded);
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
            } else if (state == 2) {
                encoded = "";
                slot = 4;
                state = 3;
            } else {
                encoded = "";
                state = 0;
                slot = 1;
            }
        }
    }
}
