/*
 * Payment event that keeps a reference to its owning processor and a table of three interned
 * strings, each built by predicate when the class is initialized.
 */
package ch.datatrans.payment;

class CancelCallback implements ch.datatrans.payment.flow.PaymentEvent {
    /**
     * Filled once at class initialization and shared by every instance; entries are looked up by
     * position.
     */
    private static final String[] getLabelInternal = {
            predicate("").intern(),
            predicate("").intern(),
            predicate("").intern()
    };
    final BasePaymentProcessor owner;

    CancelCallback(BasePaymentProcessor processor) {
        owner = processor;
    }



    /**
     * Transforms a string by XOR-ing each character with one of five constants chosen by its
     * index; XOR is its own inverse, so passing the result through again restores the input.
     */
    private static String predicate(String value) {
        char[] characters = value.toCharArray();
        int index = 0;
        do {
            char character = characters[index];
            // The key repeats every five characters: for example index 7 gives 7 % 5 = 2, so that
            // character is XOR-ed with 0x77.
            switch (index % 5) {
                case 0:
                    character = (char) (character ^ 0xe);
                    break;
                case 1:
                    character = (char) (character ^ 0x59);
                    break;
                case 2:
                    character = (char) (character ^ 0x77);
                    break;
                case 3:
                    character = (char) (character ^ 0x26);
                    break;
                default:
                    character = (char) (character ^ 0x6f);
                    break;
            }

            characters[index] = character;
            index++;
        } while (index < characters.length);
        return new String(characters);
    }
}
