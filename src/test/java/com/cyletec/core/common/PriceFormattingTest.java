package com.cyletec.core.common;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

/**
 * Prices of the Swiss build show the currency, one space and the amount, in a Swiss locale too,
 * whose own currency prefix already ends with a (no-break) space.
 */
public class PriceFormattingTest {

    private final Locale saved = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(saved);
    }

    private static String shown(double amount) {
        return PriceFormatting.INSTANCE.exactPriceToString("CHF", amount, 2).replace('\u00a0', ' ');
    }

    @Test
    public void aPriceHasOneSpaceBetweenCurrencyAndAmount() {
        Locale.setDefault(new Locale("de", "CH"));
        assertEquals("CHF 2.50", shown(2.5));
        assertEquals("CHF 5.\u2013", shown(5.0));

        Locale.setDefault(Locale.US);
        assertEquals("CHF 2.50", shown(2.5));
    }
}
