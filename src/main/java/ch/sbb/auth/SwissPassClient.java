package ch.sbb.auth;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

/**
 * <b>Central entrance point into the swisspass library.</b>
 * <br><br/>
 * {@link SwissPassClient#initialize(Context, SwissPassMobileSettings, AuthClient)} has to be called before the
 * settings or the token provider are used.
 * <br><br/>
 * Results are delivered to a {@link ResultListener}; a code of 0 means success.
 *
 * @see #initialize(Context, SwissPassMobileSettings, AuthClient) Entrance-Point
 * @see SwissPassClient#ensureAgbAccepted(ResultListener)
 * @see SwissPassClient#isLoggedIn()
 * @see SwissPassClient#refreshToken(ResultListener)
 * @see SwissPassClient#requestFreshToken(ResultListener)
 * @see SwissPassClient#isInitialized()
 */
public final class SwissPassClient {
	/**
	 * The settings and the token provider are static, so a later initialize call replaces them for
	 * every user of INSTANCE.
	 */
	public static final SwissPassClient INSTANCE = new SwissPassClient();
	
	private static SwissPassMobileSettings settings;
	private static AuthClient tokenProvider;
	
	private SwissPassClient() {
	}
	
	/**
	 * Returns the configured settings object,
	 * <br><br>
	 * <b>Can only be called after initialization!</b>
	 *
	 * @see #initialize(Context, SwissPassMobileSettings, AuthClient)
	 * @see #isInitialized()
	 */
	public SwissPassMobileSettings getSettings() {
		// If the call below returns, throw null raises a NullPointerException, so this method
		// never returns null.
		if (settings == null) {
			Intrinsics.throwUninitializedPropertyAccessException("settings");
			throw null;
		}
		return SwissPassClient.settings;
	}
	
	public static AuthClient getTokenProvider(SwissPassClient inst) {
		if(tokenProvider == null) {
			Intrinsics.throwUninitializedPropertyAccessException("tokenProvider");
			throw null;
		}
		return tokenProvider;
	}
	
	/**
	 * Initializes the library with the given settings and token provider.
	 *
	 * @param clientContext Android component e.g. ApplicationContext
	 * @param settings      SwissPassMobileSettings
	 * @param tokenProvider Auth client as a token provider
	 *
	 * @see SwissPassClient#getSettings()
	 */
	public synchronized void initialize(final Context clientContext, final SwissPassMobileSettings settings, final AuthClient tokenProvider) {
		Intrinsics.checkParameterIsNotNull(clientContext, "clientContext");
		Intrinsics.checkParameterIsNotNull(settings, "settings");
		Intrinsics.checkParameterIsNotNull(tokenProvider, "tokenProvider");
		SwissPassClient.tokenProvider = tokenProvider;
		SwissPassClient.settings = settings;
		
		// The static fields are assigned before the session is initialized, so getSettings already
		// works while the session initializes.
		SwissPassMobileSession.Companion.getInstance().initialize(clientContext, tokenProvider);
	}
	
	/**
	 * A result code of 0 means success
	 * <br><br/>
	 * If already logged in, a successful result is delivered right away.
	 * <br><br/>
	 * Otherwise the terms and conditions are checked, then a token is requested from the {@link AuthClient}
	 * and exchanged for a session.
	 *
	 * @param listener receives the result
	 *
	 * @see AuthClient
	 */
	public void ensureAgbAccepted(final ResultListener<AuthResult> listener) {
		Intrinsics.checkParameterIsNotNull(listener, "listener");
		if (isLoggedIn()) {
			// When already logged in, success (code 0) is reported right away; the session and the
			// token provider are not contacted.
			listener.onResult(new ErrorResult(0, null, null, 7, null));
			return;
		}
		
		// The listeners are declared innermost first. They run in this order: AGB check, forced
		// token request, token exchange, session activation.
		final ResultListener<ErrorResult> agbAcceptListener = new ResultListener<ErrorResult>() {
			@Override
			public void onResult(ErrorResult result) {
				Intrinsics.checkParameterIsNotNull(result, "result");
				if (result.getCode() == 0) {
					// The session is activated only after a successful exchange; the result is
					// forwarded either way.
					SwissPassMobileSession.Companion.getInstance().activate(getSettings());
				}
				listener.onResult(result);
			}
		};
		
		final ResultListener<AuthResponse> tokenExchangeListener = new ResultListener<AuthResponse>() {
			@Override
			public void onResult(AuthResponse result) {
				Intrinsics.checkParameterIsNotNull(result, "result");
				// A failed token request ends the flow here; the error is wrapped and no exchange
				// is attempted.
				if (result.getErrorCode() != 0) {
					listener.onResult(new ErrorResult(result));
				} else {
					SwissPassMobileSession.Companion.getInstance().exchangeToken(getSettings(), result.getToken(), agbAcceptListener);
				}
			}
		};
		
		ResultListener<ErrorResult> agbFlowListener = new ResultListener<ErrorResult>() {
			@Override
			public void onResult(ErrorResult result) {
				Intrinsics.checkParameterIsNotNull(result, "result");
				if (result.getCode() == 0) {
					AuthClient tokenProvider = SwissPassClient.getTokenProvider(SwissPassClient.INSTANCE);
					tokenProvider.requestToken(true, tokenExchangeListener);
				} else {
					listener.onResult(result);
				}
			}
		};
		
		SwissPassMobileSession.Companion.getInstance().checkAgb(agbFlowListener, settings.getSwissPassMobileAgbUrl());
		
	}
	
	/**
	 * A result code of 0 means success
	 * <br><br/>
	 * A token is requested without forcing; the session is then refreshed with it, or with an empty
	 * token if the request failed.
	 *
	 * @param listener receives the result, may be null
	 */
	public void refreshToken(final ResultListener<AuthResult> listener) {
		// prepareRefresh runs before the token is requested, so it always precedes refreshSession.
		SwissPassMobileSession.Companion.getInstance().prepareRefresh();
		
		final ResultListener<AuthResult> tokenRefreshForward = new ResultListener<AuthResult>() {
			@Override
			public void onResult(AuthResult result) {
				Intrinsics.checkParameterIsNotNull(result, "result");
				// The listener is optional; without one the refresh still happens and its result
				// is dropped.
				if (listener != null) {
					listener.onResult(new ErrorResult(result));
				}
			}
		};
		
		ResultListener<AuthResponse> tokenRefreshListener = new ResultListener<AuthResponse>() {
			@Override
			public void onResult(AuthResponse result) {
				Intrinsics.checkParameterIsNotNull(result, "result");
				if(result.getErrorCode() == 0){
					SwissPassMobileSession.Companion.getInstance().refreshSession(getSettings(), result.getToken(), true, tokenRefreshForward);
				}else{
					// On a token failure the session is still refreshed, using an empty token,
					// instead of the error being reported directly.
					SwissPassMobileSession.Companion.getInstance().refreshSession(getSettings(), "", true, tokenRefreshForward);
				}
			}
		};
		
		tokenProvider.requestToken(false, tokenRefreshListener);
	}
	
	/** @return true on successful initialization. false otherwise */
	public boolean isInitialized() {
		// Only settings is checked; initialize assigns it together with the token provider.
		return settings != null;
	}
	
	/**
	 * A result code of 0 means success
	 * <br><br/>
	 * A token is requested with forcing and then used to request the account status.
	 *
	 * @param listener receives the account status
	 */
	public void requestFreshToken(final ResultListener<AccountStatus> listener) {
		Intrinsics.checkParameterIsNotNull(listener, "listener");
		
		ResultListener<AuthResponse> tokenFetchListener = new ResultListener<AuthResponse>() {
			@Override
			public void onResult(AuthResponse result) {
				Intrinsics.checkParameterIsNotNull(result, "result");
				if (result.getErrorCode() != 0) {
					// A token failure is reported as an AccountStatus built from the response, and
					// no account status is requested.
					listener.onResult(new AccountStatus(result));
				} else {
					SwissPassMobileSession.Companion.getInstance().requestAccountStatus(getSettings(), result.getToken(), null, listener);
				}
			}
		};
		
		tokenProvider.requestToken(true, tokenFetchListener);
	}
	
	/**
	 * @return whether the session reports a logged in user
	 *
	 * @see #ensureAgbAccepted(ResultListener)
	 */
	public boolean isLoggedIn() {
		return SwissPassMobileSession.Companion.getInstance().isLoggedIn();
	}
}
