/*
 * Keeps the current UserState2 in memory, persists it through a Channel and publishes it to
 * observers. loadFeedItem stores a changed state and emits it. observeFeedItems answers from
 * memory, else from the stored copy, else with a fresh UNKNOWN state, and loadFeed drops the
 * cached value. Every write to the cached state happens under a lock on the store.
 */
package com.cyletec;

import java.io.IOException;

public class StateMetadataStore implements FeedSource {
    /**
     * A BehaviorSubject replays the last state to new observers of observeFeed.
     */
    private final io.reactivex.subjects.BehaviorSubject<UserState2> stateSubject = io.reactivex.subjects.BehaviorSubject.create();
    private final Channel<UserState2> store;
    private UserState2 state;

    public StateMetadataStore(ServiceFactory serviceFactory) {
        serviceFactory.remove("state_metadata.json");
        store = serviceFactory.create("intent_metadata.json", UserState2.class,
                "com.cyletec.config");
    }

    private void emitState(io.reactivex.MaybeEmitter emitter) throws Exception {
        UserState2 current = state;
        if (current == null) {
            emitter.onComplete();
        } else {
            emitter.onSuccess(current);
        }
    }

    private void persistState(UserState2 userState) throws Exception {
        synchronized (store) {
            // An equal state is ignored, so repeated saves neither rewrite the file nor emit
            // again. A failed write is swallowed, yet the cache and subscribers still take the new
            // state.
            if (state == null || !state.equals(userState)) {
                userState.getStatus();
                userState.getJourneyIntents().size();
                state = userState;
                try {
                    store.write(state);
                } catch (IOException ignored) {
                }
                stateSubject.onNext(state);
            }
        }
    }

    private void loadState(io.reactivex.MaybeEmitter emitter) throws Exception {
        synchronized (store) {
            // The store is read only when isFinished reports true. A null or failed read, or no
            // read at all, completes the Maybe empty.
            if (store.isFinished()) {
                try {
                    state = store.read();
                    if (state != null) {
                        stateSubject.onNext(state);
                        emitter.onSuccess(state);
                        return;
                    }
                } catch (IOException ignored) {
                }
            }
            emitter.onComplete();
        }
    }

    private void clearStorage() throws Exception {
        synchronized (store) {
            store.hasNext();
            state = null;
        }
    }

    @Override
    public io.reactivex.Completable loadFeed() {
        return io.reactivex.Completable.fromAction(this::clearStorage);
    }

    @Override
    public io.reactivex.Completable loadFeedItem(UserState2 userState) {
        return io.reactivex.Completable.fromAction(() -> persistState(userState));
    }

    @Override
    public io.reactivex.Observable<UserState2> observeFeed() {
        return stateSubject.distinctUntilChanged().hide();
    }

    @Override
    public io.reactivex.Single<UserState2> observeFeedItems() {
        // The default UNKNOWN state is created on each call where nothing is cached or stored. It
        // is neither cached nor emitted to observeFeed.
        return io.reactivex.Maybe.<UserState2>create(this::emitState).switchIfEmpty(io.reactivex.Maybe.<UserState2>create(this::loadState))
                .switchIfEmpty(io.reactivex.Single.just(new UserState2(UserStatus.UNKNOWN, org.joda.time.DateTime.now(),
                        null, null)));
    }
}
