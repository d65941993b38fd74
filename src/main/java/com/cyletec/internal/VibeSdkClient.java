/*
 * Binds to VibeService and exposes a VibeSdk.Instance whose module getters return proxies from
 * per-module BlockingProxyFuture holders. The holders get their real delegates only after the
 * service binder is wrapped, the client callback is registered and the service calls onConnected.
 * Then initialized turns true and a local STATE_CHANGE_OCCURRED broadcast goes out. On disconnect
 * every holder is cancelled, initialized turns false and the state callback reports INITIALIZING.
 * Direct service calls go through a proxy over the service holder and map RemoteException to null,
 * false or defaults.
 */
package com.cyletec.internal;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyletec.BlockingProxyFuture;
import com.cyletec.model.api.NotAllowedException;
import com.cyletec.model.api.VibeState;
import com.cyletec.model.api.VibeStateError;
import com.cyletec.model.api.VibeStateUpdatedCallback;
import com.cyletec.model.api.VibeStateWarning;
import com.cyletec.model.api.data.MonitoringStrategy;
import com.cyletec.vibe.Auth;
import com.cyletec.vibe.Bookmarks;
import com.cyletec.vibe.Context;
import com.cyletec.vibe.Disruptions;
import com.cyletec.vibe.Feed;
import com.cyletec.vibe.Profile;
import com.cyletec.vibe.PushNotification;
import com.cyletec.vibe.Routing;
import com.cyletec.vibe.Sidekick;
import com.cyletec.vibe.Timeline;
import com.cyletec.vibe.VibeSdk;

import java.util.Collections;
import java.util.Set;

public class VibeSdkClient {
	private final long startTimeNanos;
	private final BlockingProxyFuture<Auth> authHolder;
	private final BlockingProxyFuture<Bookmarks> bookmarksHolder;
	private final BlockingProxyFuture<Context> contextHolder;
	private final BlockingProxyFuture<Disruptions> disruptionsHolder;
	private final BlockingProxyFuture<Feed> feedHolder;
	private final BlockingProxyFuture<Profile> profileHolder;
	private final BlockingProxyFuture<PushNotification> pushHolder;
	private final androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager;
	private final BlockingProxyFuture<Routing> routingHolder;
	private final BlockingProxyFuture<Sidekick> sidekickHolder;
	private final ServiceConnection serviceConnection;
	private final VibeServiceCallback serviceCallback;
	/**
	 * Proxy over serviceHolder, created once in the constructor; every direct service call in the
	 * instance goes through it.
	 */
	private final VibeServiceBinding service;
	private final BlockingProxyFuture<VibeServiceBinding> serviceHolder;
	private final VibeSdk.Instance sdkInstance;
	private final VibeStateUpdatedCallback stateCallback;
	private final BlockingProxyFuture<Timeline> timelineHolder;
	/**
	 * Volatile so the getters see writes made from the service callbacks.
	 */
	private volatile boolean initialized;
	/**
	 * Holds the wrapped binder between onServiceConnected and onConnected, and is cleared once
	 * serviceHolder takes it.
	 */
	private volatile VibeServiceBinding connectedService;

	public VibeSdkClient(android.content.Context context, final VibeStateUpdatedCallback stateCallback) {
		this.startTimeNanos = System.nanoTime();
		this.serviceCallback = new VibeServiceCallback.VibeServiceCallbackStub() {
			@Override
			public synchronized void onConnected() {
				if (!VibeSdkClient.this.initialized) {
					// The staged binder becomes the service delegate. Module delegates come from
					// the VibeSdkCore singleton, so VibeSdkCore.init must have run or getInstance
					// throws IllegalStateException.
					VibeSdkClient.this.serviceHolder.setDelegate(VibeSdkClient.this.connectedService);
					VibeSdkClient.this.connectedService = null;
					VibeSdkClient.this.authHolder.setDelegate(VibeSdkCore.getInstance().getCommonModule().getAuth());
					VibeSdkClient.this.bookmarksHolder.setDelegate(VibeSdkCore.getInstance().getSyncModule().getBookmarks());
					VibeSdkClient.this.contextHolder.setDelegate(VibeSdkCore.getInstance().getServiceModule().getVibeContext());
					VibeSdkClient.this.feedHolder.setDelegate(VibeSdkCore.getInstance().getEventModule().createFeed());
					VibeSdkClient.this.profileHolder.setDelegate(VibeSdkCore.getInstance().getApiModule().getProfile());
					VibeSdkClient.this.pushHolder.setDelegate(VibeSdkCore.getInstance().getCommonModule().getPushNotification());
					VibeSdkClient.this.routingHolder.setDelegate(VibeSdkCore.getInstance().getSyncModule().getRouting());
					VibeSdkClient.this.sidekickHolder.setDelegate(VibeSdkCore.getInstance().getSyncModule().getSidekick());
					VibeSdkClient.this.timelineHolder.setDelegate(VibeSdkCore.getInstance().getApiModule().getTimeline());
					VibeSdkClient.this.disruptionsHolder.setDelegate(VibeSdkCore.getInstance().getConfigModule().getRepository());
					// Set after every delegate is assigned, so the getters gated on it see all of
					// them.
					VibeSdkClient.this.initialized = true;
					// A LocalBroadcastManager broadcast reaches only receivers registered with it
					// in this process.
					VibeSdkClient.this.broadcastManager.sendBroadcast(new Intent("STATE_CHANGE_OCCURRED"));
					System.nanoTime();
					long startNanos = VibeSdkClient.this.startTimeNanos;
				}
			}

			@Override
			public void onStateChanged(VibeState state) {
				// Forwards each state push from the service to the caller's callback as errors and
				// warnings.
				stateCallback.onVibeStateUpdated(state.getErrors(), state.getWarnings());
			}
		};
		// onServiceConnected wraps and stages the binder and registers serviceCallback;
		// onServiceDisconnected tears everything down.
		this.serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder iBinder) {
				System.nanoTime();
				long startNanos = VibeSdkClient.this.startTimeNanos;
				VibeSdkClient.this.connectedService = VibeServiceBinding.VibeServiceBindingStub.asInterface(iBinder);
				try {
					// If registering the callback fails, the staged binder is dropped and the
					// service holder is cancelled.
					VibeSdkClient.this.connectedService.registerCallback(VibeSdkClient.this.serviceCallback);
				} catch (RemoteException e) {
					VibeSdkClient.this.connectedService = null;
					VibeSdkClient.this.serviceHolder.cancel(true);
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// All holders are cancelled and initialized is cleared before listeners hear of
				// it, and the callback reports INITIALIZING with no warnings.
				VibeSdkClient.this.serviceHolder.cancel(true);
				VibeSdkClient.this.connectedService = null;
				VibeSdkClient.this.authHolder.cancel(true);
				VibeSdkClient.this.bookmarksHolder.cancel(true);
				VibeSdkClient.this.contextHolder.cancel(true);
				VibeSdkClient.this.feedHolder.cancel(true);
				VibeSdkClient.this.profileHolder.cancel(true);
				VibeSdkClient.this.pushHolder.cancel(true);
				VibeSdkClient.this.routingHolder.cancel(true);
				VibeSdkClient.this.sidekickHolder.cancel(true);
				VibeSdkClient.this.timelineHolder.cancel(true);
				VibeSdkClient.this.disruptionsHolder.cancel(true);
				VibeSdkClient.this.initialized = false;
				VibeSdkClient.this.broadcastManager.sendBroadcast(new Intent("STATE_CHANGE_OCCURRED"));
				VibeSdkClient.this.stateCallback.onVibeStateUpdated(Collections.singleton(VibeStateError.INITIALIZING), null);
			}
		};
		this.serviceHolder = new BlockingProxyFuture<>(VibeServiceBinding.class);
		// The proxy exists before any connection; its delegate is set in onConnected.
		this.service = (VibeServiceBinding) this.serviceHolder.createProxy();
		this.authHolder = new BlockingProxyFuture<>(Auth.class);
		this.bookmarksHolder = new BlockingProxyFuture<>(Bookmarks.class);
		this.contextHolder = new BlockingProxyFuture<>(Context.class);
		this.feedHolder = new BlockingProxyFuture<>(Feed.class);
		this.profileHolder = new BlockingProxyFuture<>(Profile.class);
		this.pushHolder = new BlockingProxyFuture<>(PushNotification.class);
		this.routingHolder = new BlockingProxyFuture<>(Routing.class);
		this.sidekickHolder = new BlockingProxyFuture<>(Sidekick.class);
		this.timelineHolder = new BlockingProxyFuture<>(Timeline.class);
		this.disruptionsHolder = new BlockingProxyFuture<>(Disruptions.class);
		this.sdkInstance = createSdkInstance();
		this.stateCallback = stateCallback;
		this.broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
		// Binding is the last step, so every field the connection callbacks read is assigned
		// before they can run.
		VibeService.bind(context, this.serviceConnection);
	}

	private VibeSdk.Instance createSdkInstance() {
		return new VibeSdk.Instance() {
			@Override
			public Auth getAuth() {
				return (Auth) VibeSdkClient.this.authHolder.createProxy();
			}

			@Override
			public Bookmarks getBookmarks() {
				return (Bookmarks) VibeSdkClient.this.bookmarksHolder.createProxy();
			}

			@Override
			public String getClientId() {
				// Unlike getErrors, there is no connection check here; a RemoteException yields
				// null.
				try {
					return VibeSdkClient.this.service.getClientId();
				} catch (RemoteException e) {
					return null;
				}
			}

			@Override
			public Context getContext() {
				return (Context) VibeSdkClient.this.contextHolder.createProxy();
			}

			@Override
			public Disruptions getDisruptions() {
				return (Disruptions) VibeSdkClient.this.disruptionsHolder.createProxy();
			}

			@Override
			public Set<VibeStateError> getErrors() {
				// Before the holder is done and initialized, or on a RemoteException, the answer
				// is the single INITIALIZING error.
				if (VibeSdkClient.this.serviceHolder.isDone() && VibeSdkClient.this.initialized) {
					try {
						return VibeSdkClient.this.service.getState().getErrors();
					} catch (RemoteException e) {
					}
				}
				return Collections.singleton(VibeStateError.INITIALIZING);
			}

			@Override
			public Feed getFeed() {
				return (Feed) VibeSdkClient.this.feedHolder.createProxy();
			}

			@Override
			public MonitoringStrategy getMonitoringStrategy() {
				try {
					// No connection check; a RemoteException yields null.
					return VibeSdkClient.this.service.getState().getMonitoringStrategy();
				} catch (RemoteException e) {
					return null;
				}
			}

			@Override
			public Profile getProfile() {
				return (Profile) VibeSdkClient.this.profileHolder.createProxy();
			}

			@Override
			public String getProjectUrl(String destination) {
				try {
					return VibeSdkClient.this.service.getProjectUrl(destination);
				} catch (RemoteException e) {
					return null;
				}
			}

			@Override
			public PushNotification getPushNotification() {
				return (PushNotification) VibeSdkClient.this.pushHolder.createProxy();
			}

			@Override
			public Routing getRouting() {
				return (Routing) VibeSdkClient.this.routingHolder.createProxy();
			}

			@Override
			public Sidekick getSidekick() {
				return (Sidekick) VibeSdkClient.this.sidekickHolder.createProxy();
			}

			@Override
			public Timeline getTimeline() {
				return (Timeline) VibeSdkClient.this.timelineHolder.createProxy();
			}

			@Override
			public String getVid() {
				try {
					return VibeSdkClient.this.service.getVid();
				} catch (RemoteException e) {
					return null;
				}
			}

			@Override
			public Set<VibeStateWarning> getWarnings() {
				// Same gate as getErrors, but the fallback is an empty set.
				if (VibeSdkClient.this.serviceHolder.isDone() && VibeSdkClient.this.initialized) {
					try {
						return VibeSdkClient.this.service.getState().getWarnings();
					} catch (RemoteException e) {
					}
				}
				return Collections.emptySet();
			}

			@Override
			public boolean isActive() {
				// Reports false until connected and initialized, and on a RemoteException.
				if (!VibeSdkClient.this.serviceHolder.isDone() || !VibeSdkClient.this.initialized) {
					return false;
				}
				try {
					return VibeSdkClient.this.service.getState().isActive();
				} catch (RemoteException e) {
					return false;
				}
			}

			@Override
			public boolean isContextProcessingEnabled() {
				try {
					// A RemoteException reads as disabled.
					return VibeSdkClient.this.service.isContextProcessingEnabled();
				} catch (RemoteException e) {
					return false;
				}
			}

			@Override
			public boolean isRegistered() {
				try {
					// Unlike isActive, this is not gated on initialization; a RemoteException
					// yields false.
					return VibeSdkClient.this.service.getState().isRegistered();
				} catch (RemoteException e) {
					return false;
				}
			}

			@Override
			public void pause() throws NotAllowedException {
				// Before initialization this does nothing. An IllegalStateException from the
				// service becomes NotAllowedException with the same message, while a
				// RemoteException is ignored.
				if (VibeSdkClient.this.serviceHolder.isDone() && VibeSdkClient.this.initialized) {
					try {
						VibeSdkClient.this.service.setListening(false);
					} catch (RemoteException e) {
					} catch (IllegalStateException e) {
						throw new NotAllowedException(e.getMessage());
					}
				}
			}

			@Override
			public void resume() throws NotAllowedException {
				// Same rules as pause.
				if (VibeSdkClient.this.serviceHolder.isDone() && VibeSdkClient.this.initialized) {
					try {
						VibeSdkClient.this.service.setListening(true);
					} catch (RemoteException e) {
					} catch (IllegalStateException e) {
						throw new NotAllowedException(e.getMessage());
					}
				}
			}

			@Override
			public void setContextProcessingEnabled(boolean enabled) {
				// Ignored until initialized; a RemoteException is swallowed.
				if (VibeSdkClient.this.serviceHolder.isDone() && VibeSdkClient.this.initialized) {
					try {
						VibeSdkClient.this.service.setContextProcessingEnabled(enabled);
					} catch (RemoteException e) {
					}
				}
			}
		};
	}

	public VibeSdk.Instance getSdkInstance() {
		return this.sdkInstance;
	}
}
