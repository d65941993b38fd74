/*
 * Four integer card type constants, numbered 0 to 3, with no behaviour.
 */
package com.cyletec.core.data.model;

public final class SwissPassThemeKt {
    public static final int TYPE_NOT_CONNECTED_CARD = 0;
    public static final int TYPE_INACTIVATED_CARD = 1;
    public static final int TYPE_ACTIVATED_CARD = 2;
    public static final int TYPE_LOGIN_CARD = 3;
}
