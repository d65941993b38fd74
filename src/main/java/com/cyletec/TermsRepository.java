/*
 * Access to terms acceptance: the accepted and latest versions, the document URIs and recording
 * acceptance. Only getAcceptedTermsVersion answers synchronously; the rest answer through Rx
 * types.
 */
package com.cyletec;

import android.net.Uri;

import com.cyletec.model.domain.profile.TermsVersion;

public interface TermsRepository {
    io.reactivex.Maybe<TermsVersion> getLatestVersionOfAcceptedTerms();

    TermsVersion getAcceptedTermsVersion();

    io.reactivex.Single<Boolean> isTermsAccepted();

    io.reactivex.Single<TermsVersion> getLatestTermsVersion();

    io.reactivex.Single<Uri> getPrivacyPolicyUri();

    io.reactivex.Maybe<Uri> getTermsUri(TermsVersion version);

    io.reactivex.Completable acceptTerms(TermsVersion version);
}
