/*
 * Rotates a stored authentication identifier once its scheduled rotation time has passed, but only
 * while sensing is off, monitoring is not registered and the user is not on a journey leg.
 * tryRotate takes a one-permit semaphore, checks these conditions and posts a local broadcast
 * whose receiver calls refreshIdentifier. refreshIdentifier rotates with the stored
 * JwtRotationResult, or, when that result is missing or stale, asks another component for a new
 * one through an ordered IDENTIFIER_EXPIRED broadcast. The rotation chain re-checks the conditions
 * on an IO thread, refreshes the session, registers the JWT and starts IDENTIFIER_UPDATED, and the
 * semaphore is released when the attempt ends.
 */
package com.cyletec.internal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyletec.IntentLauncher;
import com.cyletec.LockedTaskRunner;
import com.cyletec.UserSessionService;
import com.cyletec.UserStateManager;
import com.cyletec.AuthCredentialsStore;
import com.cyletec.TimelineStateManager;
import com.cyletec.common.state.MonitoringState;
import com.cyletec.model.api.data.JwtRotationResult;
import com.cyletec.model.domain.context.UserState;
import com.cyletec.model.domain.context.UserStateInfo;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Semaphore;

class IdentifierRotator {

    /**
     * Action of the local broadcast sent by tryRotate and handled by the receiver registered in
     * the constructor.
     */
    private static final String ROTATION_ACTION = IdentifierRotator.class.getName() + ".action";
    private final LocalBroadcastManager localBroadcastManager;

    private final UserSessionService jwtRotationRepository;
    private final AuthCredentialsStore identifierStorage;
    private final IntentLauncher intentRouter;
    private final UserStateManager userStateProvider;

    private final TimelineStateManager userStateFlow;
    private final MonitoringState journeyStateChecker;
    private final LockedTaskRunner userStateInfoProvider;

    /**
     * Single permit held for a whole rotation attempt, from tryRotate until the Rx chain finishes
     * or refreshIdentifier or expiredReceiver gives up; a tryRotate call made while it is held
     * does nothing.
     */
    private final Semaphore rotationLock = new Semaphore(1);
    /**
     * Main-looper handler on which expiredReceiver runs when the ordered broadcast completes.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CompositeDisposable disposables = new CompositeDisposable();

    IdentifierRotator(UserSessionService jwtRotationRepository,
                             AuthCredentialsStore identifierStorage,
                             IntentLauncher intentRouter,
                             LocalBroadcastManager localBroadcastManager,
                             UserStateManager userStateProvider,
                             TimelineStateManager userStateFlow,
                             MonitoringState journeyStateChecker,
                             LockedTaskRunner userStateInfoProvider) {
        this.jwtRotationRepository = jwtRotationRepository;
        this.identifierStorage = identifierStorage;
        this.intentRouter = intentRouter;
        this.localBroadcastManager = localBroadcastManager;
        this.userStateProvider = userStateProvider;
        this.userStateFlow = userStateFlow;
        this.journeyStateChecker = journeyStateChecker;
        this.userStateInfoProvider = userStateInfoProvider;
        // Rotation runs from this receiver, so tryRotate only posts ROTATION_ACTION and returns
        // without doing the rotation work itself.
        localBroadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshIdentifier(context);
            }
        }, new IntentFilter(ROTATION_ACTION));
    }

    /**
     * Uses only the current sensing-enabled value, through firstElement, and turns it into a
     * completable that completes to continue or errors to abort.
     */
    private Completable awaitJourneyGate(UserStateInfo info) {
        return userStateFlow.observeSensingEnabled()
                .firstElement()
                .flatMapCompletable(sensingEnabled -> checkJourneyGate(info, sensingEnabled));
    }

    private CompletableSource checkJourneyGate(UserStateInfo info, Boolean sensingEnabled) throws Exception {
        return Completable.create(emitter -> emitRotationGate(sensingEnabled, info, emitter));
    }

    /**
     * Steps run in order on an IO thread: run(true), then each state from observeState goes
     * through awaitJourneyGate, then refreshSession, then registration of the JWT with its
     * rotation timestamp. An abort or any other failure skips the remaining steps and ends in
     * ignoreError. doFinally releases the lock on success, error or disposal.
     */
    private void rotateIdentifier(Context context, JwtRotationResult result) {
        disposables.add(userStateInfoProvider.run(true)
                .andThen(userStateProvider.observeState())
                .flatMapCompletable(this::awaitJourneyGate)
                .andThen(jwtRotationRepository.refreshSession())
                .andThen(jwtRotationRepository.registerUserWithTimeout(result.getJwt(), result.getRotationTimestamp()))
                .doFinally((Action) rotationLock::release)
                .subscribeOn(Schedulers.io())
                .subscribe((Consumer<String>) s -> broadcastIdentifierUpdated(context, s), IdentifierRotator::ignoreError));
    }

    /**
     * Reached only after registration succeeded; the stored rotation result is cleared before
     * IDENTIFIER_UPDATED is started.
     */
    private void broadcastIdentifierUpdated(Context context, String s) throws Exception {
        identifierStorage.setRotationResult(null);
        Intent identifierUpdatedIntent = new Intent("com.cyletec.auth.IDENTIFIER_UPDATED");
        intentRouter.startIntent(context, identifierUpdatedIntent);
    }

    // Rotation is aborted while sensing is enabled, monitoring is registered or the user is on a journey leg
    private void emitRotationGate(Boolean sensingEnabled, UserStateInfo info, CompletableEmitter emitter) throws Exception {
        // onError ends the rotation chain before refreshSession and registration run, and
        // onComplete lets it go on.
        if ((sensingEnabled) || (journeyStateChecker.isRegistered()) || (UserState.ON_JOURNEY_LEG == info.getState())) {
            emitter.onError(new Exception("Abort identifier rotation"));
        } else {
            emitter.onComplete();
        }
    }

    /**
     * Failures end silently here, including the deliberate abort; the lock is released by
     * doFinally, not here.
     */
    private static void ignoreError(Throwable throwable) throws Exception { }

    /**
     * Assumes the caller holds rotationLock; each branch either passes it on to rotateIdentifier
     * or the ordered broadcast, or releases it. Example: a result due in an hour goes straight to
     * rotateIdentifier, and one due a second ago takes the expired path.
     */
    void refreshIdentifier(final Context context) {
        final JwtRotationResult result = identifierStorage.getRotationResult();
        // Skip rotation if the credentials are not available or outdated
        if ((result == null) || (result.getRotationTimestamp() < System.currentTimeMillis())) {
            identifierStorage.setRotationResult(null);
            final Intent intent = new Intent("com.cyletec.auth.IDENTIFIER_EXPIRED");
            // Only the first matching component is targeted; with none, no new result can arrive,
            // so the attempt ends.
            List<ComponentName> components = intentRouter.queryComponents(intent);
            if (components.size() > 0) {
                intent.setComponent(components.get(0));
                // The initial result code is 0 (RESULT_CANCELED) with no extras, so the target
                // must set RESULT_OK and a ROTATION_RESULT extra for the rotation to continue.
                context.sendOrderedBroadcast(intent, null, expiredReceiver, mainHandler, 0, null, null);
            } else {
                rotationLock.release();
            }
        } else {
            rotateIdentifier(context, result);
        }
    }

    // Receives the final result of the ordered IDENTIFIER_EXPIRED broadcast
    private final BroadcastReceiver expiredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.cyletec.auth.IDENTIFIER_EXPIRED".equals(action)) {
                // A result other than RESULT_OK, or a missing parcelable, falls through to release
                // the lock.
                if (getResultCode() == Activity.RESULT_OK) {
                    final Bundle extras = getResultExtras(true);
                    final JwtRotationResult result = extras.getParcelable("com.cyletec.auth.ROTATION_RESULT");
                    if (result != null) {
                        long timestamp = result.getRotationTimestamp();
                        // The new result is stored before rotating; rotateIdentifier's doFinally
                        // now owns the lock release, hence the early return.
                        identifierStorage.setRotationResult(result);
                        rotateIdentifier(context, result);
                        return;
                    }
                }
                rotationLock.release();
            }
        }
    };

    /**
     * A stored timestamp of 0 means nothing is scheduled. Example: with the current time 2000, a
     * timestamp of 1000 is due and 3000 is not.
     */
    public boolean isRotationDue() {
        long timestamp = identifierStorage.getRotationTimestamp();
        return (timestamp != 0) && (timestamp < System.currentTimeMillis());
    }

    /**
     * blockingFirst waits on the caller's thread for a sensing value. When every check passes, the
     * lock stays held and passes to the ROTATION_ACTION receiver.
     */
    public void tryRotate() {
        if (rotationLock.tryAcquire()) {
            if (isRotationDue()) {
                if (userStateFlow.observeSensingEnabled().blockingFirst() ||
                        journeyStateChecker.isRegistered() ||
                        userStateProvider.currentState().getState() == UserState.ON_JOURNEY_LEG) {
                    rotationLock.release();
                } else {
                    localBroadcastManager.sendBroadcast(new Intent(ROTATION_ACTION));
                }
            } else {
                rotationLock.release();
            }
        }
    }
}
