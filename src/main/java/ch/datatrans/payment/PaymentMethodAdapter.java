/*
 * Gson adapter that writes a PaymentMethod as its identifier and reads it back by looking that
 * identifier up, so JSON holds the identifier string rather than the enum constant's name.
 */
package ch.datatrans.payment;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Adapter to perform a payment method conversion between json '{paymentMethod:"XYZ"}' and enum PaymentMethod.
 */
class PaymentMethodAdapter implements JsonSerializer<PaymentMethod>, JsonDeserializer<PaymentMethod> {
        @Override
        public JsonElement serialize(PaymentMethod method, Type type, JsonSerializationContext context) {
            // The identifier is serialized through the context, giving a JSON string primitive.
            return context.serialize(method.getIdentifier());
        }

        @Override
        public PaymentMethod deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            // Expects an element readable as a string; whatever the identifier lookup returns is
            // passed back unchanged.
            return PaymentMethod.getPaymentMethodTypeByIdentifier(json.getAsString());
        }
}
