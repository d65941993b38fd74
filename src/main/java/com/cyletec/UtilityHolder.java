/*
 * Holds nothing; the private constructor prevents instances.
 */
package com.cyletec;

public class UtilityHolder {

    private UtilityHolder() {}
}
