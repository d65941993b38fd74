/*
 * Checks that Gson, with PaymentMethodAdapter registered for PaymentMethod, writes an enum
 * constant as a quoted identifier string and reads such a string back to its constant, while a
 * string that matches no constant reads as null instead of failing.
 */
package ch.datatrans.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

/**
 * Payment methods travel in JSON as their payment page identifiers.
 */
public class PaymentMethodAdapterTest {
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(PaymentMethod.class, new PaymentMethodAdapter())
            .create();

    @Test
    public void writesAndReadsTheIdentifier() {
        assertEquals("\"ECA\"", gson.toJson(PaymentMethod.MASTERCARD, PaymentMethod.class));
        assertEquals(PaymentMethod.PFCARD, gson.fromJson("\"PFC\"", PaymentMethod.class));
    }

    @Test
    public void unknownIdentifierReadsAsNoMethod() {
        assertNull(gson.fromJson("\"XYZ\"", PaymentMethod.class));
    }
}
