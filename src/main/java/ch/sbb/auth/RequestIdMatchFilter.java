/*
 * Predicate usable as a Kotlin Function1 over RequestListenerPair. matches compares request ids
 * with Intrinsics.areEqual, so equal strings or two nulls match. invoke casts its argument, so any
 * other type throws ClassCastException.
 */
package ch.sbb.auth;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RequestIdMatchFilter extends Lambda implements Function1 {
    final RequestListenerPair target;

    RequestIdMatchFilter(RequestListenerPair requestListenerPair) {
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
