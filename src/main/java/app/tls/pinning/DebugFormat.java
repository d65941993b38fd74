/*
 * Formats a diagnostic line from two floats and an optional suffix, placing the built text into a
 * decoded format pattern. The static initialiser decodes the pattern first and then five labels,
 * all of which must be ready before formatRatio runs.
 */
package app.tls.pinning;

public final class DebugFormat {
    private DebugFormat() {
    }

    /**
     * For adjustedFloat > 0 the ratio is baseFloat / adjustedFloat, shown next to clamped values:
     * maxVal is at least 1.5 and minVal at most 0.5; e.g. 3 and 1.2 give ratio 0.4, maxVal 1.5,
     * minVal 0.4. A zero or negative adjustedFloat skips the division and uses str alone.
     */
    public static String formatRatio(float adjustedFloat, float baseFloat, String str) {
        String controlString;
        if (adjustedFloat > 0) {
            float ratio = baseFloat / adjustedFloat;
            float maxVal = Math.max(ratio, 1.5F);
            float minVal = Math.min(ratio, 0.5F);
            // Labels appear in index order 4, 1, 0, 3, and label 2 introduces str only when str is
            // non-null.
            controlString = debugLabels[4] + adjustedFloat + debugLabels[1] + minVal + debugLabels[0]
                    + ratio + debugLabels[3] + maxVal;
            if (str != null) {
                controlString = controlString + debugLabels[2] + str;
            }
            if (ObfConfig.debugMode != 0) {
                controlString = str;
            }
        } else {
            controlString = str;
        }
        // The same string fills both format arguments; how many the pattern consumes depends on
        // the decoded pattern.
        return String.format(formatPattern, controlString, controlString);
    }

    private static final String formatPattern;
    private static final String[] debugLabels;

    // Decodes the format pattern and then the labels: each character is XORed with a key chosen by its position modulo 5
    static {
        String[] decoded = new String[5];
        String pattern = null;
        String encoded = "";
        // State 4 runs first, storing its value as the pattern and restarting at state -1 without
        // writing a slot; slots 0 to 4 then fill in order, and the loop stops after slot 4, when
        // state is 3.
        int state = 4;
        int slot = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int position = 0;
            do {
                int keyIndex = position % 5;
                chars[position] = (char) (chars[position] ^ (keyIndex == 0 ? 50 : keyIndex == 1 ? 16 : keyIndex == 2 ? 68 : keyIndex == 3 ? 105 : 57));
                position++;
            } while (position < chars.length);
            String value = new String(chars).intern();
            if (state == 4) {
                pattern = value;
                state = -1;
                encoded = "";
                continue;
            }
            decoded[slot] = value;
            if (state == 3) {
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
        formatPattern = pattern;
        debugLabels = decoded;
    }
}
