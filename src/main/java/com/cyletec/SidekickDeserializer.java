/*
 * Turns a JSON object holding an activeCard flag, a subscriptionStatus and an optional vouchers
 * array into a VoucherMapper over the parsed Voucher list. Each voucher also receives the
 * top-level status and flag, and non-object input or a voucher with neither barcode key raises
 * JsonParseException.
 */
package com.cyletec;

import com.cyletec.model.domain.profile.SubscriptionStatus;
import com.cyletec.model.domain.sidekick.Voucher;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SidekickDeserializer implements JsonDeserializer {

    private static class StringMapTypeToken extends TypeToken<Map<String, String>> {
    }

    /**
     * The TypeToken subclass captures the generic Map<String, String> type, which a plain class
     * literal cannot express.
     */
    private final Type stringMapType = new StringMapTypeToken().getType();

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (!json.isJsonObject()) {
            throw new JsonParseException("Malformed json");
        }
        JsonObject jsonObject = json.getAsJsonObject();
        // Gson's getAsJsonPrimitive yields null for an absent key, so activeCard must be present
        // for this read to succeed.
        boolean active = jsonObject.getAsJsonPrimitive("activeCard").getAsBoolean();
        SubscriptionStatus subscriptionStatus = context.deserialize(jsonObject.get("subscriptionStatus"), SubscriptionStatus.class);

        List<Voucher> vouchers = new ArrayList<>();

        // Without a vouchers key the mapper wraps an empty list.
        if (jsonObject.has("vouchers")) {
            for (JsonElement element : jsonObject.getAsJsonArray("vouchers")) {
                if (!element.isJsonObject()) {
                    throw new JsonParseException("Voucher json malformed");
                }
                JsonObject vObj = element.getAsJsonObject();

                String barcodeUrl;
                // Both spellings barcodeUrl and barcodeURL are accepted, and barcodeUrl wins when
                // both exist.
                if (vObj.has("barcodeUrl")) {
                    barcodeUrl = vObj.getAsJsonPrimitive("barcodeUrl").getAsString();
                } else if (vObj.has("barcodeURL")) {
                    barcodeUrl = vObj.getAsJsonPrimitive("barcodeURL").getAsString();
                } else {
                    throw new JsonParseException("barcode url missing");
                }

                String imageUrl = vObj.getAsJsonPrimitive("imageUrl").getAsString();
                String status = vObj.getAsJsonPrimitive("status").getAsString();

                // description stays null when absent; otherwise Gson maps it as string keys to
                // string values.
                Map<String, String> description = null;
                if (vObj.has("description")) {
                    description = context.deserialize(vObj.get("description"), stringMapType);
                }
                String externalId = vObj.getAsJsonPrimitive("externalId").getAsString();

                long expiryTimestamp = vObj.getAsJsonPrimitive("expiryTimestamp").getAsLong();

                vouchers.add(new Voucher(subscriptionStatus, active, externalId, barcodeUrl,
                        imageUrl, status, description, expiryTimestamp));
            }
        }

        // typeOfT is not consulted; the result is always a VoucherMapper.
        return new VoucherMapper(vouchers);
    }
}
