/*
 * Groups the terms information, the language settings and the privacy-policy URI of the legal
 * configuration, with JSON names mapped by annotations and the URI read through a custom adapter.
 * Equality and hash code cover all three fields through Objects.equals and Objects.hash.
 */
package com.cyletec.common.api.config.data;

import android.net.Uri;

import com.cyletec.UriJsonAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Represents set of legal settings
 */
public class LegalSettings {

    @SerializedName("privacy_url")
    @JsonAdapter(UriJsonAdapter.class)
    private final Uri privacyUrl;

    @SerializedName("terms")
    private final TermsInfo terms;

    @SerializedName("languages")
    private final LanguageSettings languages;

    /**
     * Gson entry point: terms and languages start as null and the privacy URI as a placeholder, so
     * a JSON document without "privacy_url" leaves that placeholder rather than null.
     */
    private LegalSettings() {
        this(null, null, Uri.parse("https://unknown"));
    }

    public LegalSettings(TermsInfo terms, LanguageSettings languages,
                         Uri privacyUrl) {
        this.terms = terms;
        this.languages = languages;
        this.privacyUrl = privacyUrl;
    }

    public LanguageSettings getLanguages() {
        return languages;
    }

    public Uri getPrivacyUrl() {
        return privacyUrl;
    }

    public TermsInfo getTerms() {
        return terms;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class match rather than instanceof, so an instance of a subclass never equals a
        // LegalSettings.
        if (o == null || LegalSettings.class != o.getClass()) {
            return false;
        }
        LegalSettings that = (LegalSettings) o;
        if (!Objects.equals(terms, that.terms)) {
            return false;
        }
        // LanguageSettings does not override equals, so this compares the two references through
        // Object.equals.
        if (!Objects.equals(languages, that.languages)) {
            return false;
        }
        return Objects.equals(privacyUrl, that.privacyUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(terms, languages, privacyUrl);
    }
}
