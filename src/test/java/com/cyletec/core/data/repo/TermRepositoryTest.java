/*
 * Tests TermRepository against a Profile built with java.lang.reflect.Proxy that answers from two
 * versions: accepted, which tests set and acceptTerms overwrites, and latest, fixed at 3.1.
 * checkTermAcceptedStatus yields null when the accepted version is enough, and otherwise a
 * TermException whose code the code helper extracts.
 */
package com.cyletec.core.data.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.domain.profile.TermsVersion;
import com.cyletec.vibe.Profile;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/**
 * Terms status and acceptance: the profile reports the accepted and the latest terms version.
 */
public class TermRepositoryTest {
    private final AtomicReference<TermsVersion> accepted = new AtomicReference<>();
    /**
     * Major 3, minor 1; the accepted version is compared against this.
     */
    private final TermsVersion latest = new TermsVersion(3, 1);

    // the SDK profile, answering from the two versions above
    private final Profile profile = (Profile) Proxy.newProxyInstance(Profile.class.getClassLoader(),
            new Class<?>[]{Profile.class}, (proxy, method, args) -> {
                // Dispatches on the method name alone. Any other Profile method throws, so an
                // unexpected call from the repository fails the test.
                switch (method.getName()) {
                    case "getAcceptedTermsVersion":
                        return accepted.get();
                    // The latest version is delivered synchronously through the callback in
                    // args[0], and the method itself returns nothing.
                    case "getLatestTermsVersion":
                        ((ApiCallback<TermsVersion>) args[0]).success(latest);
                        return null;
                    case "acceptTerms":
                        accepted.set((TermsVersion) args[0]);
                        return null;
                    default:
                        throw new UnsupportedOperationException(method.getName());
                }
            });
    private final TermRepository repository = new TermRepository(() -> profile);

    @Test
    public void olderTermsAreAcceptedAgain() {
        accepted.set(new TermsVersion(2, 9));
        // 2.9 against 3.1: an older major version needs a new acceptance.
        assertEquals(TermRepository.TermErrorCode.NOT_ACCEPTED_LATEST_TERM, code(repository.checkTermAcceptedStatus().blockingGet()));

        assertNull(repository.acceptLatestTerm().blockingGet());
        // acceptLatestTerm passed the latest version to acceptTerms, so the stored major is now 3.
        assertEquals(3, accepted.get().getMajorVersion());
        assertNull(repository.checkTermAcceptedStatus().blockingGet());
    }

    @Test
    public void statusRules() {
        // nothing accepted yet
        assertEquals(TermRepository.TermErrorCode.NOT_ACCEPTED_ANY_TERM, code(repository.checkTermAcceptedStatus().blockingGet()));
        // a newer minor version alone needs no new acceptance
        accepted.set(new TermsVersion(3, 0));
        // 3.0 against 3.1: with the same major the status is null, meaning accepted.
        assertNull(repository.checkTermAcceptedStatus().blockingGet());
    }

    private static TermRepository.TermErrorCode code(Throwable error) {
        // The message shows the actual error when it is not a TermException.
        assertTrue(String.valueOf(error), error instanceof TermRepository.TermException);
        return ((TermRepository.TermException) error).getCode();
    }
}
