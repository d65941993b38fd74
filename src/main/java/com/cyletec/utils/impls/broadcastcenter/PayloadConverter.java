/*
 * Turns a Bundle payload into a typed value of T.
 */
package com.cyletec.utils.impls.broadcastcenter;

import android.os.Bundle;

public interface PayloadConverter<T> {
    T convert(Bundle bundle);
}
