/*
 * Regional product variants; getFlavor resolves one of these by upper-cased name.
 */
package com.cyletec.core.data.config;

public enum Flavor {
    SWITZERLAND,
    NEWYORKMTA,
    SINGAPORE,
    JAPAN
}
