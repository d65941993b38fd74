/*
 * Wraps a non-null PaymentMethod so it can be written by Gson under the key paymentMethod, written
 * by Java serialization, and cloned. The constructor rejects null with an IllegalArgumentException
 * whose message predicate builds at class load, and of is a shorthand for the constructor.
 * CardPaymentMethod extends this class, adds card fields and reuses its clone.
 */
package ch.datatrans.payment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentMethodWrapper implements Serializable, Cloneable {

    /**
     * Message for the null-method rejection, computed once at class initialization.
     */
    private static final String getLabelInternal = predicate("").intern();

    /**
     * Public, static and mutable, so one value is shared across all instances and any code can
     * change it.
     */
    public static boolean debugMode;

    /**
     * Gson maps this field to the JSON key paymentMethod; with PaymentMethodAdapter the value
     * becomes the method's identifier string.
     */
    @SerializedName("paymentMethod")
    private PaymentMethod paymentMethod;

    /**
     * Each character is XOR-ed with the constant for its index modulo 5; for example index 6 falls
     * into case 1 and uses 0x45.
     */
    private static String predicate(String value) {
        char[] characters = value.toCharArray();
        int index = 0;
        do {
            char character = characters[index];
            switch (index % 5) {
                case 0:
                    character = (char) (character ^ 0x5a);
                    break;
                case 1:
                    character = (char) (character ^ 0x45);
                    break;
                case 2:
                    character = (char) (character ^ 0x2);
                    break;
                case 3:
                    character = (char) (character ^ 0x4e);
                    break;
                default:
                    character = (char) (character ^ 0x7e);
                    break;
            }

            characters[index] = character;
            index++;
        } while (index < characters.length);
        return new String(characters);
    }


    public PaymentMethodWrapper(PaymentMethod method) throws IllegalArgumentException {
        if (method == null) {
            throw new IllegalArgumentException(getLabelInternal);
        }

        this.paymentMethod = method;
    }


    public static PaymentMethodWrapper of(PaymentMethod method) {
        return new PaymentMethodWrapper(method);
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }


    /**
     * Shallow copy through Object.clone; the enum field is simply shared, as each enum constant is
     * a single instance, and the cast also holds for subclasses.
     */
    public PaymentMethodWrapper clone() {
        try {
            return (PaymentMethodWrapper) super.clone();
        } catch (CloneNotSupportedException exception) {
            // The class implements Cloneable, so Object.clone does not throw here; the wrapper
            // only handles the checked exception.
            throw new Error(exception);  // This should not occur
        }
    }


}
