package com.cyletec.model.domain;

import com.google.gson.annotations.SerializedName;

/**
 * A Fact is an immutable item identified by its {@link #getId()}.
 */
public class Fact {

    /**
     * Final and set only through the constructor.
     */
    @SerializedName("id")
    protected final String id;

    protected Fact(final String id) {
        this.id = id;
    }

    /**
     * @return always null
     */
    @Deprecated
    @SuppressWarnings({"WeakerAccess", "unused"})
    public Basis getBasis() {
        // No basis is stored and setBasis discards its argument, so this is null regardless.
        return null;
    }

    /**
     * @return the id of this data product
     */
    public String getId() {
        return id;
    }

    /**
     * Does nothing.
     *
     * @param basis the basis to set
     */
    @SuppressWarnings("unused")
    @Deprecated
    public void setBasis(Basis basis) {
    }
}
