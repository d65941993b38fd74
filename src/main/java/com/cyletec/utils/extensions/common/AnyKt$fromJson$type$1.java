/*
 * Empty subclass of Gson's TypeToken, paired by name with AnyKt.fromJson.
 */
package com.cyletec.utils.extensions.common;

import com.google.gson.reflect.TypeToken;

public final class AnyKt$fromJson$type$1 extends TypeToken {
}
