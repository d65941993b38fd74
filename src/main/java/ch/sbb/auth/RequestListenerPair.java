/*
 * Immutable value pairing a SwissPassRequest with the listener for its AuthResult. Equality and
 * hashing cover both fields.
 */
package ch.sbb.auth;

import kotlin.jvm.internal.Intrinsics;

public final class RequestListenerPair {
	private final SwissPassRequest request;
	private final ResultListener<AuthResult> listener;
	
	/**
	 * request is checked with Intrinsics, which throws on null; listener may be null.
	 */
	public RequestListenerPair(SwissPassRequest request, ResultListener<AuthResult> listener) {
		Intrinsics.checkParameterIsNotNull(request, "request");
		this.request = request;
		this.listener = listener;
	}
	
	public final SwissPassRequest getRequest() {
		return this.request;
	}
	
	public final ResultListener<AuthResult> getListener() {
		return this.listener;
	}
	
	public final RequestListenerPair copy(SwissPassRequest request, ResultListener<AuthResult> listener) {
		Intrinsics.checkParameterIsNotNull(request, "request");
		return new RequestListenerPair(request, listener);
	}
	
	/**
	 * Each set bit in mask keeps the original's field instead of the argument: bit 1 keeps the
	 * request and bit 2 keeps the listener. Mask 3 returns an equal copy, and marker is ignored.
	 */
	public static RequestListenerPair copy(RequestListenerPair original, SwissPassRequest request, ResultListener<AuthResult> listener, int mask, Object marker) {
		return original.copy((mask & 1) != 0 ? original.request : request, (mask & 2) != 0 ? original.listener : listener);
	}
	
	public String toString() {
		return "RequestListenerPair(request=" + this.request + ", listener=" + this.listener + ")";
	}
	
	public int hashCode() {
		SwissPassRequest request = this.request;
		// Combines as 31 * hash(request) + hash(listener), with null counting as 0, which matches
		// equals.
		int requestHash = (request != null ? request.hashCode() : 0) * 31;
		ResultListener<AuthResult> listener = this.listener;
		return requestHash + (listener != null ? listener.hashCode() : 0);
	}
	
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof RequestListenerPair) {
				RequestListenerPair pair = (RequestListenerPair)other;
				if (Intrinsics.areEqual(this.request, pair.request) && Intrinsics.areEqual(this.listener, pair.listener)) {
					return true;
				}
			}
			
			return false;
		} else {
			return true;
		}
	}
}
