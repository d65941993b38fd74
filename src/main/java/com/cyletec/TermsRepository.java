package com.cyletec;

import android.net.Uri;

import com.cyletec.model.domain.profile.TermsVersion;

public interface TermsRepository {
    g.a.o<TermsVersion> getLatestVersionOfAcceptedTerms();

    TermsVersion getAcceptedTermsVersion();

    g.a.e0<Boolean> isTermsAccepted();

    g.a.e0<TermsVersion> getLatestTermsVersion();

    g.a.e0<Uri> getPrivacyPolicyUri();

    /**
     * The URI depends on the version passed; getPrivacyPolicyUri takes no version.
     */
    g.a.o<Uri> getTermsUri(TermsVersion version);

    g.a.c_2 acceptTerms(TermsVersion version);
}
