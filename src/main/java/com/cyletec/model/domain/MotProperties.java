package com.cyletec.model.domain;

/**
 * The mot string may differ from the enum constant name.
 */
public interface MotProperties {
    /**
     * @return the string for the element's mode of transport
     */
    String getMotString();
}
