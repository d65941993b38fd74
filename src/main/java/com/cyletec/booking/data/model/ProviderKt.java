/*
 * Tests whether a string exactly matches the name of a Provider enum constant.
 */
package com.cyletec.booking.data.model;

import kotlin.jvm.internal.Intrinsics;

public final class ProviderKt
{
    public static final boolean isSupportedProvider(String $this$isSupportedProvider) {
        Provider[] values = Provider.values();
        int length = values.length;
        int i = 0;

        Provider it;
        while (true) {
            if (i < length) {
                it = values[i];
                // The comparison is case-sensitive and tolerates null. For example, "VOI" matches,
                // while "voi" or null falls through to false.
                if (!Intrinsics.areEqual(it.name(), $this$isSupportedProvider)) {
                    ++i;
                    continue;
                }
            } else {
                it = null;
            }
            return it != null;
        }
    }
}
