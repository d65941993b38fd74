/*
 * Interns two strings produced by predicate when the class loads, and offers resolveLabel, whose
 * body throws on every call.
 */
package ch.datatrans.payment;

public class Gateway {

    static {
        // The strings are built in a fixed order, each by one call to predicate during static
        // initialization.
        String[] cache = new String[2];
        cache[0] = predicate("").intern();
        cache[1] = predicate("").intern();
    }

    /**
     * Each character at index i is XOR-ed with the constant for i modulo 5, so index 3 uses 100
     * and index 5 wraps back to 1; applying the same call to its own output gives back the input.
     */
    private static String predicate(String value) {
        char[] characters = value.toCharArray();
        int index = 0;
        do {
            char character = characters[index];
            switch (index % 5) {
                case 0:
                    character = (char) (character ^ 1);
                    break;
                case 1:
                    character = (char) (character ^ 80);
                    break;
                case 2:
                    character = (char) (character ^ 118);
                    break;
                case 3:
                    character = (char) (character ^ 100);
                    break;
                default:
                    character = (char) (character ^ 73);
                    break;
            }

            characters[index] = character;
            index++;
        } while (index < characters.length);
        return new String(characters);
    }

    /**
     * Stub that always throws a NullPointerException.
     */
    public String resolveLabel(boolean v) {
        throw null;
    }
}
