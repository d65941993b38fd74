package com.cyletec.core.data.repo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyletec.core.data.model.SwissPassException;

import org.junit.Test;

/**
 * Which failures of the SwissPass user info request are retried.
 */
public class UserInfoRetryPredicateTest {

    @Test
    public void onlyTheRetryCodeIsRetried() {
        assertTrue(UserInfoRetryPredicate.INSTANCE.test(new SwissPassException(30002, "busy")));
        // an expired token (30001) is not retried, nor is any other error
        assertFalse(UserInfoRetryPredicate.INSTANCE.test(new SwissPassException(30001, "expired")));
        assertFalse(UserInfoRetryPredicate.INSTANCE.test(new IllegalStateException("30002")));
    }
}
