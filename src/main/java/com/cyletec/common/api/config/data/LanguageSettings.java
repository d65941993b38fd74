/*
 * Holds the set of supported language codes and a default code, with JSON names "default" and
 * "supported" via Gson, and falls back to "en" when the given default is not in the set.
 */
package com.cyletec.common.api.config.data;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Represents supported languages and the default language
 */
public class LanguageSettings {

    @SerializedName("default")
    private final String defaultLanguage;

    @SerializedName("supported")
    private final Set<String> supported = new HashSet<>();

    private LanguageSettings() {
        // A null set leaves the set empty, so the default resolves to "en".
        this(null, "en");
    }

    public LanguageSettings(Set<String> supported,
                            String defaultLanguage) {
        if (supported != null) {
            this.supported.addAll(supported);
        }
        // For supported {"de","fr"} and default "es", the default becomes "en", even though "en"
        // is not in the set.
        if (this.supported.contains(defaultLanguage)) {
            this.defaultLanguage = defaultLanguage;
        } else {
            this.defaultLanguage = "en";
        }
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    /**
     * Returns the internal set, so changes through it alter equals and hashCode.
     */
    public Set<String> getSupported() {
        return supported;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || LanguageSettings.class != o.getClass()) {
            return false;
        }
        LanguageSettings that = (LanguageSettings) o;
        if (!supported.equals(that.supported)) {
            return false;
        }
        return Objects.equals(defaultLanguage, that.defaultLanguage);
    }

    @Override
    public int hashCode() {
        return Objects.hash(defaultLanguage, supported);
    }

}
