/*
 * Ready callback for the processor: a positive result starts processing; otherwise, and also after
 * a positive result when controlFlag is non-zero, it asks the processor to reject GOOGLE_PAY with
 * code -1 and a fixed message, and starts processing if that call returns true.
 */
package ch.datatrans.payment;

class PaymentController implements ch.datatrans.payment.flow.ReadyCallback {
    /**
     * Built once at class load by predicate and passed as the message argument to
     * accessRejectMethod.
     */
    private static final String getLabelInternal = predicate("").intern();
    final BasePaymentProcessor owner;

    PaymentController(BasePaymentProcessor processor) {
        owner = processor;
    }

    /**
     * XORs each character with a key picked by its index modulo 5; for example index 4 takes the
     * default branch and 0x19.
     */
    private static String predicate(String value) {
        char[] characters = value.toCharArray();
        int index = 0;
        do {
            char character = characters[index];
            switch (index % 5) {
                case 0:
                    character = (char) (character ^ 0x75);
                    break;
                case 1:
                    character = (char) (character ^ 0x14);
                    break;
                case 2:
                    character = (char) (character ^ 0x44);
                    break;
                case 3:
                    character = (char) (character ^ 0xb);
                    break;
                default:
                    character = (char) (character ^ 0x19);
                    break;
            }

            characters[index] = character;
            index++;
        } while (index < characters.length);
        return new String(characters);
    }

    @Override
    public void onResult(boolean receipt) {
        if (receipt) {
            BasePaymentProcessor.accessStartProcessing(owner);
            // With controlFlag zero a positive result ends here; otherwise the rejection below
            // also runs and processing may be started a second time.
            if (PaymentMethod.controlFlag == 0) {
                return;
            }
        }
        // The boolean returned by the rejection call alone decides whether processing starts.
        if (BasePaymentProcessor.accessRejectMethod(owner, -1, getLabelInternal, PaymentMethod.GOOGLE_PAY)) {
            BasePaymentProcessor.accessStartProcessing(owner);
        }
    }
}
