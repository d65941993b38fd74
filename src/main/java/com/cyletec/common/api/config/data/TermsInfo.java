/*
 * Holds the terms-and-conditions URI and a set of terms versions, plus two deprecated language
 * fields that overlap with LanguageSettings. The constructor copies the given collections into
 * sets the object owns, so duplicates collapse and later changes to the caller's collections are
 * not seen, while the getters return those live internal sets. Equality and hash code are computed
 * field by field over all four fields.
 */
package com.cyletec.common.api.config.data;

import android.net.Uri;

import com.cyletec.UriJsonAdapter;
import com.cyletec.model.domain.profile.TermsVersion;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Represents set of terms-and-conditions properties
 */
public class TermsInfo {

    @SerializedName("url")
    @JsonAdapter(UriJsonAdapter.class)
    private final Uri url;

    @SerializedName("versions")
    private final Set<TermsVersion> versions = new HashSet<>();

    @SerializedName("languages")
    @Deprecated
    private final Set<String> languages = new HashSet<>();

    @SerializedName("defaultLanguage")
    @Deprecated
    private final String defaultLanguage;

    /**
     * Gson entry point: it starts from a placeholder URI and empty sets, and values found in the
     * JSON are then written over them.
     */
    private TermsInfo() {
        this(Uri.parse("https://unknown"), null, null, null);
    }

    /**
     * Null collections leave the sets empty rather than null, which lets equals and hashCode call
     * them without null checks; languages arrives as a List but is stored as a set, e.g. [en, en,
     * de] becomes {en, de}.
     */
    public TermsInfo(Uri url, Collection<TermsVersion> versions,
                     List<String> languages, String defaultLanguage) {
        this.url = url;
        if (versions != null) {
            this.versions.addAll(versions);
        }
        if (languages != null) {
            this.languages.addAll(languages);
        }
        this.defaultLanguage = defaultLanguage;
    }

    @Deprecated
    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    @Deprecated
    public Set<String> getLanguages() {
        return languages;
    }

    public Uri getUrl() {
        return url;
    }

    public Set<TermsVersion> getVersions() {
        return versions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || TermsInfo.class != o.getClass()) {
            return false;
        }
        TermsInfo termsInfo = (TermsInfo) o;
        if (!Objects.equals(url, termsInfo.url)) {
            return false;
        }
        // Set comparison ignores element order, so the same versions read in a different order
        // still compare equal.
        if (!versions.equals(termsInfo.versions)) {
            return false;
        }
        if (!languages.equals(termsInfo.languages)) {
            return false;
        }

        return Objects.equals(defaultLanguage, termsInfo.defaultLanguage);
    }

    @Override
    public int hashCode() {
        // A 31-multiplier fold over the same four fields equals compares, with a null url or
        // defaultLanguage counted as 0.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + versions.hashCode();
        result = 31 * result + languages.hashCode();
        result = 31 * result + (defaultLanguage != null ? defaultLanguage.hashCode() : 0);
        return result;
    }

}
