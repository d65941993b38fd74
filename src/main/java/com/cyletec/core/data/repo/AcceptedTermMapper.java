/*
 * Turns the optional accepted terms version into a Single. A present value is emitted unchanged,
 * and an absent one fails with a TermException carrying NOT_ACCEPTED_ANY_TERM.
 */
package com.cyletec.core.data.repo;

import com.cyletec.model.domain.profile.TermsVersion;
import com.cyletec.utils.impls.Optional;

import io.reactivex.Single;
import io.reactivex.functions.Function;

final class AcceptedTermMapper implements Function<Optional<TermsVersion>, Single<TermsVersion>> {
    public static final AcceptedTermMapper INSTANCE = new AcceptedTermMapper();

    @Override
    public final Single<TermsVersion> apply(Optional<TermsVersion> acceptedTermVersion) {
        // Presence is judged only by getValue() being non-null.
        if (acceptedTermVersion.getValue() != null) {
            return Single.just(acceptedTermVersion.getValue());
        }
        return Single.error(new TermRepository.TermException(TermRepository.TermErrorCode.NOT_ACCEPTED_ANY_TERM));
    }
}
