/*
 * Tells whether a string equals the name of any Provider enum constant.
 */
package com.cyletec.booking.data.model;

import kotlin.jvm.internal.Intrinsics;

public final class ProviderKt
{
    public static final boolean isSupportedProvider(String $this$isSupportedProvider) {
        Provider[] values = Provider.values();
        int length = values.length;
        int index = 0;

        Provider provider;
        // Scans the constants in order and compares their exact, case-sensitive names. A null
        // argument never matches, because name() is never null.
        while (true) {
            if (index < length) {
                provider = values[index];
                if (!Intrinsics.areEqual(provider.name(), $this$isSupportedProvider)) {
                    ++index;
                    continue;
                }
            } else {
                provider = null;
            }
            // Reached either on the first match or after the last constant, when provider is null.
            // For example, if no constant is named "X", the method returns false.
            return provider != null;
        }
    }
}
