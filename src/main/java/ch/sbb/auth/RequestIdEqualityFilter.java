/*
 * Kotlin predicate that is true when a pair's request id equals the id of the target pair given at
 * construction; Intrinsics.areEqual compares null-safely, so two null ids also match.
 */
package ch.sbb.auth;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RequestIdEqualityFilter extends Lambda implements Function1 {
    final RequestListenerPair target;

    RequestIdEqualityFilter(RequestListenerPair requestListenerPair) {
        super(1);
        this.target = requestListenerPair;
    }

    public final boolean matches(RequestListenerPair requestListenerPair) {
        return Intrinsics.areEqual(requestListenerPair.getRequest().getRequestId(), this.target.getRequest().getRequestId());
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object pair) {
        return Boolean.valueOf(matches((RequestListenerPair) pair));
    }
}
