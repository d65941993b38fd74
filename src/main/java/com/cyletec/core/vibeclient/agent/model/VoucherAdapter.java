package com.cyletec.core.vibeclient.agent.model;

import com.cyletec.utils.extensions.common.AnyKt;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Custom Gson deserializer that never returns null. It falls back to VoucherData(0L, "") for a
 * null element or a null parse.
 */
public final class VoucherAdapter implements JsonDeserializer<VoucherData> {
    @Override
    public VoucherData deserialize(JsonElement json, Type type, JsonDeserializationContext cont
    ) {
        if (json != null) {
            Gson gson = new Gson();
            // Reads the element as a string-keyed map first, so the outer field names are dropped
            // and only the values are kept.
            Map<?, ?> map = gson.fromJson(json, new VoucherAdapter$deserialize$1$result$1().getType());
            Intrinsics.checkNotNullExpressionValue(map, "Gson().fromJson(json, ob\u2026<String, Any>>() {}.type)");
            // A plain new Gson() has no adapters registered, so VoucherData is parsed by
            // reflection here and this adapter is not called again.
            VoucherData voucherData = new Gson().fromJson(AnyKt.toJson(CollectionsKt.first(map.values())), VoucherData.class);
            if (voucherData == null) {
                voucherData = new VoucherData(0L, "");
            }
            if (voucherData == null) {
                voucherData = new VoucherData(0L, "");
            }
            return voucherData;
        }
        // A null element gets the same default as a parse that yields null.
        return new VoucherData(0L, "");
    }
}
