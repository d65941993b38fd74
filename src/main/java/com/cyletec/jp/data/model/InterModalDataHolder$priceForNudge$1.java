/*
 * Holds one shared, stateless function object that rounds a price upward to a whole int;
 * InterModalDataHolder.getPriceForNudge calls it.
 */
package com.cyletec.jp.data.model;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class InterModalDataHolder$priceForNudge$1 extends Lambda implements Function1 {

    public static final InterModalDataHolder$priceForNudge$1 INSTANCE = new InterModalDataHolder$priceForNudge$1();

    InterModalDataHolder$priceForNudge$1() {
        super(1);
    }

    // Rounds the price up to the next whole number
    public final int invoke(final double price) {
        // The cast truncates toward zero. So 4.2 gives 4, which is below 4.2, and the method
        // returns 5; 4.0 returns 4; -2.5 returns -2; NaN returns 0.
        int priceInt = (int) price;
        return priceInt < price ? (int) (price + 1) : priceInt;
    }

    @Override
    public Object invoke(Object price) {
        return invoke(((Number) price).doubleValue());
    }

}
