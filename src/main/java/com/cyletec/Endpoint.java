/*
 * Immutable endpoint with a name, a value and an optional label, built only through the nested
 * Builder because the constructor is private. The builder takes name and value up front, and label
 * stays null unless label() is called.
 */
package com.cyletec;

public class Endpoint {
    private final String label;
    private final String name;
    private final String value;

    private Endpoint(Builder builder) {
        this.name = builder.name;
        this.value = builder.value;
        this.label = builder.label;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public static class Builder {
        private String label;
        private final String name;
        private final String value;

        public Builder(String name, String value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Returns the same builder for chaining; a later call replaces an earlier label.
         */
        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Endpoint build() {
            return new Endpoint(this);
        }
    }
}
