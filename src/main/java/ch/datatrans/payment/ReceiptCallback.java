/*
 * Payment action that keeps a reference to its owning processor and one interned string built by
 * predicate at class load.
 */
package ch.datatrans.payment;

class ReceiptCallback implements ch.datatrans.payment.flow.PaymentAction {
    /**
     * Computed once when the class initializes and shared by every instance.
     */
    private static final String getLabelInternal = predicate("").intern();
    final BasePaymentProcessor owner;

    ReceiptCallback(BasePaymentProcessor processor) {
        owner = processor;
    }

    /**
     * XORs character i with the constant for i modulo 5, for instance index 3 with 0x5e; a second
     * pass over the output undoes the first.
     */
    private static String predicate(String value) {
        char[] characters = value.toCharArray();
        int index = 0;
        do {
            char character = characters[index];
            switch (index % 5) {
                case 0:
                    character = (char) (character ^ 0x36);
                    break;
                case 1:
                    character = (char) (character ^ 0x4a);
                    break;
                case 2:
                    character = (char) (character ^ 0x3);
                    break;
                case 3:
                    character = (char) (character ^ 0x5e);
                    break;
                default:
                    character = (char) (character ^ 0x63);
                    break;
            }

            characters[index] = character;
            index++;
        } while (index < characters.length);
        return new String(characters);
    }
}
