/*
 * Holds debugMode, a static integer that the other classes read before choosing a path; any
 * nonzero value switches them to their alternate branches, and it stays 0 until something assigns
 * it.
 */
package app.tls.pinning;

public class ObfConfig {

    public static int debugMode;

    // Decodes three string constants (XOR with a key chosen by position modulo 5); the results are not kept
    static {
        // Slots fill in the order 0, 1, 2, and the loop stops once slot 2 is written, when state
        // has reached 1.
        String[] decoded = new String[3];
        String encoded = "";
        int state = -1;
        int slot = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int position = 0;
            do {
                int keyIndex = position % 5;
                chars[position] = (char) (chars[position] ^ (keyIndex == 0 ? 7 : keyIndex == 1 ? 24 : keyIndex == 2 ? 30 : keyIndex == 3 ? 53 : 67));
                position++;
            } while (position < chars.length);
            decoded[slot] = new String(chars).intern();
            if (state == 1) {
                break;
            }
            if (state == 0) {
                encoded = "";
                slot = 2;
                state = 1;
            } else {
                encoded = "";
                state = 0;
                slot = 1;
            }
        }
    }

    /**
     * Private so that the class is used only through its static members.
     */
    private ObfConfig() {
    }

}
