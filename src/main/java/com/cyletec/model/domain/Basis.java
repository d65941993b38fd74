/*
 * Pairs a label with a Validity. The no-argument constructor leaves both null, and since there are
 * no setters such an instance keeps null values.
 */
package com.cyletec.model.domain;

@SuppressWarnings({"unused", "WeakerAccess"})

/**
 * The Basis combines a label and a Validity.
 */
@Deprecated
public class Basis {

    private String label;
    private Validity validity;

    public Basis() {

    }

    public Basis(final String label, final Validity validity) {
        this.label = label;
        this.validity = validity;
    }

    public String getLabel() {
        return label;
    }

    public Validity getValidity() {
        return validity;
    }
}
