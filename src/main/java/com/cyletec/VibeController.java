/*
 * Builds the journey, bookmark and transit components from a shared CommonModule, and keeps the
 * bookmarked-journey label in step with a settings flag and the app's foreground state. The
 * constructor creates the remote services and passes locationAccess into the fact repository,
 * which is then passed into the bookmark store. It also registers a receiver that applies incoming
 * fact labels, and subscribes to the settings stream. Getters return the shared instances or wrap
 * them in new facade objects.
 */
package com.cyletec;

import android.content.Context;
import android.util.Log;

import com.cyletec.common.CommonModule;
import com.cyletec.internal.SettingsStore;
import com.cyletec.model.api.notification.FactChangedNotificationInfo;
import com.cyletec.model.domain.FactLabel;
import com.cyletec.vibe.Bookmarks;
import com.cyletec.vibe.Routing;
import com.cyletec.vibe.Sidekick;

public final class VibeController {
    private final CommonModule commonModule;

    private final BookmarkRepository bookmarkRepository;

    private final JourneyRepository factRepository;

    private final TransitService transitService;

    private final LocationAccessChecker locationAccess;

    /**
     * Holds the label-application subscriptions started by the fact-changed receiver.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Holds only the foreground-driven bookmark sync subscriptions, so turning the setting off can
     * stop them without touching other work.
     */
    private final io.reactivex.disposables.CompositeDisposable bookmarkSyncDisposables = new io.reactivex.disposables.CompositeDisposable();

    public VibeController(Context context, SettingsStore settingsStore, CommonModule module, SensingComponent sensingComponent) {
        commonModule = module;
        JourneyBookmarkRemoteApi journeyBookmarkRemoteApi = module.createAuthenticatedService(JourneyBookmarkRemoteApi.class, "http://bookmark_url_base");
        FactApi factApi = module.createAuthenticatedService(FactApi.class, "http://fact_url_base");
        TransportApi transportApi = module.createAuthenticatedService(TransportApi.class, "http://routing_url_base");
        TransportApi transportAppApi = module.createService(TransportApi.class, "http://routing_app_url_base");
        locationAccess = new LocationAccessChecker(sensingComponent.getLocationMonitor());
        // The order matters. locationAccess must exist before factRepository, and factRepository before
        // bookmarkRepository, because each one is passed to the next.
        factRepository = new FactRepositoryImpl(factApi, module.getDatabase().getJourneyDao(), module.getDataSource(), locationAccess, module.getInvalidationTracker());
        bookmarkRepository = new JourneyBookmarkStore(journeyBookmarkRemoteApi, module.getDatabase().getBookmarkDao(), factRepository, module.getDataSource(), module.getDatabase().getRequestWrapper(), module.getInvalidationTracker());
        IntentSearchConfig intentConfig = new IntentSearchConfig(context.getResources());
        transitService = new TransitServiceImpl(intentConfig, transportApi, transportAppApi, module.getAppState(), module.getKeyValueStore());
        new FactChangedNotificationInfo.Receiver() {

            private final String simpleName = FactChangedNotificationInfo.class.getSimpleName();

            @Override
            public void onReceive(FactChangedNotificationInfo info) {
                FactLabel label = info.getFactLabel();
                // Notifications without a label are ignored, so applyFactLabel is never called
                // with null.
                if (label != null) {
                    // The label is applied on the io scheduler; success goes to handleFactLabel,
                    // and a failure is only logged under the notification class name.
                    disposables.add(factRepository.applyFactLabel(label).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(() -> handleFactLabel(label), this::handleError));
                }
            }

            private void handleFactLabel(FactLabel label) throws Exception {
            }

            private void handleError(Throwable throwable) throws Exception {
                Log.w(simpleName, "Applying fact label failed", throwable);
            }
        }.subscribe(context);
        // Each emission of the setting is mapped to a Completable that turns foreground syncing on
        // or off; this subscription is not kept in either container.
        settingsStore.observeActive().flatMapCompletable(enabled -> syncBookmarks(module, enabled)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    private io.reactivex.CompletableSource syncBookmarks(CommonModule module, Boolean enabled) throws Exception {
        // fromAction defers the toggle until subscription, so it runs on the io scheduler thread,
        // not the emitting one.
        return io.reactivex.Completable.fromAction(() -> onBookmarkSyncToggled(enabled, module));
    }

    private io.reactivex.CompletableSource syncBookmarkedJourneys(Boolean enabled) throws Exception {
        // The Boolean is unboxed here, so a null emission throws NullPointerException and fails
        // the outer stream.
        if (enabled) {
            // Each foreground emission of true applies the label once; background emissions
            // complete immediately.
            return factRepository.applyFactLabel(FactLabel.BOOKMARKED_JOURNEY);
        } else {
            return io.reactivex.Completable.complete();
        }
    }

    private void onBookmarkSyncToggled(Boolean currentValue, CommonModule module) throws Exception {
        if (currentValue) {
            // Adds a new foreground subscription each time true is emitted; an error is logged and
            // ends only that subscription.
            bookmarkSyncDisposables.add(module.getLifecycleNotifier().observeForeground().flatMapCompletable(foreground -> syncBookmarkedJourneys(foreground)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(() -> { }, throwable -> Log.w(VibeController.class.getSimpleName(), "Applying bookmarked journey label failed", throwable)));
        } else {
            // clear disposes every running foreground subscription but leaves the container
            // usable, so a later true can add a fresh one.
            bookmarkSyncDisposables.clear();
        }
    }

    public BookmarkRepository getBookmarkRepository() {
        return bookmarkRepository;
    }

    public Bookmarks getBookmarks() {
        // Returns a new facade on each call; all of them share the same repositories.
        return new BookmarksImpl(bookmarkRepository, factRepository);
    }

    public JourneyRepository getFactRepository() {
        return factRepository;
    }

    public Routing getRouting() {
        return new RoutingClient(transitService);
    }

    public TransitService getTransitService() {
        return transitService;
    }

    public Sidekick getSidekick() {
        // Returns a new instance on each call, using the shared fact repository and the module's
        // data source.
        return new SidekickImpl(factRepository, commonModule.getDataSource());
    }

    public LocationAccessChecker getLocationAccess() {
        return locationAccess;
    }
}
