/*
 * Decides whether the accepted terms are still current by comparing the major versions of an
 * (accepted, latest) pair. It fails with NOT_ACCEPTED_LATEST_TERM when the latest is newer.
 */
package com.cyletec.core.data.repo;

import com.cyletec.model.domain.profile.TermsVersion;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

import kotlin.Pair;

final class LatestTermChecker implements Function<Pair<? extends TermsVersion, ? extends TermsVersion>, CompletableSource> {
    public static final LatestTermChecker INSTANCE = new LatestTermChecker();

    @Override
    public final CompletableSource apply(Pair<? extends TermsVersion, ? extends TermsVersion> termVersionPair) {
        TermsVersion version = (TermsVersion) termVersionPair.component1();
        // Only major versions count. Accepted 2 with latest 3 fails, while accepted 3 with latest
        // 3, or accepted 4 with latest 3, completes whatever the minor parts are.
        return ((TermsVersion) termVersionPair.component2()).getMajorVersion() > version.getMajorVersion() ? Completable.error(new TermRepository.TermException(TermRepository.TermErrorCode.NOT_ACCEPTED_LATEST_TERM)) : Completable.complete();
    }
}
