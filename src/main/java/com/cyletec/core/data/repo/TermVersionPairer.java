/*
 * Combines the accepted and latest terms versions into a Pair, accepted first, for
 * LatestTermChecker to compare.
 */
package com.cyletec.core.data.repo;

import com.cyletec.model.domain.profile.TermsVersion;

import io.reactivex.functions.BiFunction;

import kotlin.Pair;

final class TermVersionPairer implements BiFunction<TermsVersion, TermsVersion, Pair<? extends TermsVersion, ? extends TermsVersion>> {
    public static final TermVersionPairer INSTANCE = new TermVersionPairer();

    @Override
    public final Pair<TermsVersion, TermsVersion> apply(TermsVersion accepted, TermsVersion latest) {
        return new Pair<>(accepted, latest);
    }
}
