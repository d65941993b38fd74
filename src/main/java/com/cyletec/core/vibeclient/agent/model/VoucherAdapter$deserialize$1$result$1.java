/*
 * TypeToken that captures HashMap<String, Object> so Gson keeps the generic type at runtime.
 */
package com.cyletec.core.vibeclient.agent.model;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class VoucherAdapter$deserialize$1$result$1 extends TypeToken<HashMap<String, Object>> {
    VoucherAdapter$deserialize$1$result$1() {}
}
