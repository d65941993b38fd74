/*
 * Holds one immutable request to the sign-in flow: its kind, the settings, an optional scope list
 * and options such as forced refresh, the reauthentication method and an optional page or code.
 * The full constructor checks the required references and stores every value as given. A second
 * constructor fills chosen values with defaults through a bit mask, and copy builds a new request
 * that keeps or replaces each value. Equality, hashing and the text form cover all nine values.
 */
package ch.sbb.auth;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class SwissPassRequest {
	private final SwissPassRequest.RequestType requestType;
	private final Settings sidSettings;
	private final ScopeList scope;
	private final boolean isForceRefresh;
	/**
	 * The request id takes part in equals and hashCode, so two requests that differ only in their
	 * id are not equal.
	 */
	private final String requestId;
	private final ReauthenticationMethod reauthenticationMethod;
	private final String screenLockInfoText;
	private final ScreenSection page;
	private final String code;
	
	/**
	 * requestType, sidSettings, requestId and reauthenticationMethod must not be null, and
	 * Intrinsics.checkParameterIsNotNull throws if one is; scope, screenLockInfoText, page and
	 * code may be null.
	 */
	public SwissPassRequest(SwissPassRequest.RequestType requestType, Settings sidSettings, ScopeList scope, boolean isForceRefresh, String requestId,
			ReauthenticationMethod reauthenticationMethod, String screenLockInfoText, ScreenSection page, String code) {
		super();
		Intrinsics.checkParameterIsNotNull(requestType, "requestType");
		Intrinsics.checkParameterIsNotNull(sidSettings, "sidSettings");
		Intrinsics.checkParameterIsNotNull(requestId, "requestId");
		Intrinsics.checkParameterIsNotNull(reauthenticationMethod, "reauthenticationMethod");
		this.requestType = requestType;
		this.sidSettings = sidSettings;
		this.scope = scope;
		this.isForceRefresh = isForceRefresh;
		this.requestId = requestId;
		this.reauthenticationMethod = reauthenticationMethod;
		this.screenLockInfoText = screenLockInfoText;
		this.page = page;
		this.code = code;
	}
	/**
	 * Each set bit of mask replaces one argument with its default and ignores the value passed in;
	 * bits 1 and 2 are never read, because the request type and settings have no default.
	 */
	public SwissPassRequest(SwissPassRequest.RequestType requestType, Settings sidSettings, ScopeList scope, boolean isForceRefresh,
			String requestId, ReauthenticationMethod reauthenticationMethod, String screenLockInfoText, ScreenSection page, String code,
			int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
		// Bit 4 clears scope, 8 sets isForceRefresh to false, 16 draws a new random id, 32 picks
		// DEVICE_SCREENLOCK, and 64, 128 and 256 clear the info text, page and code; for example
		// mask 20 (4 + 16) gives a null scope and a fresh id while keeping every other argument.
		this(requestType, sidSettings, (mask & 4) != 0 ? (ScopeList)null : scope, (mask & 8) != 0 ? false : isForceRefresh, (mask & 16) !=
				0 ? randomRequestId() : requestId, (mask & 32) != 0 ? ReauthenticationMethod.DEVICE_SCREENLOCK : reauthenticationMethod,
				(mask & 64) != 0 ? (String)null : screenLockInfoText, (mask & 128) != 0 ? (ScreenSection)null : page, (mask & 256) !=
						0 ? (String)null : code);
	}
	
	/**
	 * Returns a random UUID in its standard 36-character text form, so each request with a
	 * defaulted id gets its own.
	 */
	private static String randomRequestId() {
		String requestId = UUID.randomUUID().toString();
		Intrinsics.checkExpressionValueIsNotNull(requestId, "UUID.randomUUID().toString()");
		return requestId;
	}
	
	public final RequestType getRequestType() {
		return this.requestType;
	}
	
	public final Settings getSidSettings() {
		return this.sidSettings;
	}
	
	public final ScopeList getScope() {
		return this.scope;
	}
	
	public final boolean isForceRefresh() {
		return this.isForceRefresh;
	}
	
	public final String getRequestId() {
		return this.requestId;
	}
	
	public final ReauthenticationMethod getReauthenticationMethod() {
		return this.reauthenticationMethod;
	}
	
	public final String getScreenLockInfoText() {
		return this.screenLockInfoText;
	}
	
	public final ScreenSection getPage() {
		return this.page;
	}
	
	public final String getCode() {
		return this.code;
	}
	
	/**
	 * Repeats the constructor's non-null checks, so a copy cannot drop a required value.
	 */
	public final SwissPassRequest copy(SwissPassRequest.RequestType requestType, Settings sidSettings, ScopeList scope, boolean isForceRefresh, String requestId,
			ReauthenticationMethod reauthenticationMethod, String screenLockInfoText, ScreenSection page, String code) {
		Intrinsics.checkParameterIsNotNull(requestType, "requestType");
		Intrinsics.checkParameterIsNotNull(sidSettings, "sidSettings");
		Intrinsics.checkParameterIsNotNull(requestId, "requestId");
		Intrinsics.checkParameterIsNotNull(reauthenticationMethod, "reauthenticationMethod");
		return new SwissPassRequest(requestType, sidSettings, scope, isForceRefresh, requestId, reauthenticationMethod, screenLockInfoText,
				page, code);
	}
	
	/**
	 * A set bit keeps the original's value and a clear bit takes the argument, which is the
	 * reverse of the defaulting constructor; mask 510 (every bit but 1) keeps everything except
	 * the type, which becomes requestType.
	 */
	public static SwissPassRequest copy(SwissPassRequest original, SwissPassRequest.RequestType requestType, Settings sidSettings, ScopeList
			scope, boolean isForceRefresh, String requestId, ReauthenticationMethod reauthenticationMethod, String screenLockInfoText,
			ScreenSection page, String code, int mask, Object marker) {
		return original.copy((mask & 1) != 0 ? original.requestType : requestType, (mask & 2) != 0 ? original.sidSettings : sidSettings, (mask & 4)
				!= 0 ? original.scope : scope, (mask & 8) != 0 ? original.isForceRefresh : isForceRefresh, (mask & 16) != 0 ? original.requestId :
				requestId, (mask & 32) != 0 ? original.reauthenticationMethod : reauthenticationMethod, (mask & 64) != 0 ? original.screenLockInfoText :
				screenLockInfoText, (mask & 128) != 0 ? original.page : page, (mask & 256) != 0 ? original.code : code);
	}
	
	public String toString() {
		return "Request(requestType=" + this.requestType + ", sidSettings=" + this.sidSettings + ", scope=" + this.scope + ", isForceRefresh=" + this.isForceRefresh + ", requestId=" + this.requestId + ", reauthenticationMethod=" + this.reauthenticationMethod + ", screenLockInfoText=" + this.screenLockInfoText + ", page=" + this.page + ", code=" + this.code + ")";
	}



public enum RequestType {
	LOGIN, LOGOUT, TOKEN, USERINFO, SWISSPASS_PAGE, REAUTHENTICATE, REGISTER, FILL_USERINFO

}

	/**
	 * Folds the nine values in field order as hash times 31 plus the next value's hash, with 0 for
	 * null and 1 or 0 for the flag; it covers the same values as equals, so equal requests hash
	 * alike.
	 */
	public int hashCode() {
		SwissPassRequest.RequestType requestType = this.requestType;
		int typeHash = (requestType != null ? requestType.hashCode() : 0) * 31;
		Settings sidSettings = this.sidSettings;
		int settingsHash = (typeHash + (sidSettings != null ? sidSettings.hashCode() : 0)) * 31;
		ScopeList scope = this.scope;
		int scopeHash = (settingsHash + (scope != null ? scope.hashCode() : 0)) * 31;
		int forceRefreshHash = (scopeHash + (this.isForceRefresh ? 1 : 0)) * 31;
		String requestId = this.requestId;
		int requestIdHash = (forceRefreshHash + (requestId != null ? requestId.hashCode() : 0)) * 31;
		ReauthenticationMethod reauthenticationMethod = this.reauthenticationMethod;
		int methodHash = (requestIdHash + (reauthenticationMethod != null ? reauthenticationMethod.hashCode() : 0)) * 31;
		String screenLockInfoText = this.screenLockInfoText;
		int infoTextHash = (methodHash + (screenLockInfoText != null ? screenLockInfoText.hashCode() : 0)) * 31;
		ScreenSection page = this.page;
		int pageHash = (infoTextHash + (page != null ? page.hashCode() : 0)) * 31;
		String code = this.code;
		return pageHash + (code != null ? code.hashCode() : 0);
	}
	
	/**
	 * The same object is equal at once; any other SwissPassRequest is equal only if all nine
	 * values match, compared null-safely and the flag with ==.
	 */
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof SwissPassRequest) {
				SwissPassRequest request = (SwissPassRequest)other;
				if (Intrinsics.areEqual(this.requestType, request.requestType) && Intrinsics.areEqual(this.sidSettings, request.sidSettings) && Intrinsics.areEqual(this.scope, request.scope) && this.isForceRefresh == request.isForceRefresh && Intrinsics.areEqual(this.requestId, request.requestId) && Intrinsics.areEqual(this.reauthenticationMethod, request.reauthenticationMethod) && Intrinsics.areEqual(this.screenLockInfoText, request.screenLockInfoText) && Intrinsics.areEqual(this.page, request.page) && Intrinsics.areEqual(this.code, request.code)) {
					return true;
				}
			}
			
			return false;
		} else {
			return true;
		}
	}
}
