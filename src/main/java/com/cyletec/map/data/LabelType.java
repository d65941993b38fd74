/*
 * Two label weight constants, bold and normal, with no behaviour.
 */
package com.cyletec.map.data;

public enum LabelType {
    BOLD,
    NORMAL
}
