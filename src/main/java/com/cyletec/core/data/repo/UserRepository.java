/*
 * Wraps the callback-based SDK services for authentication, profile and push notifications, plus a
 * route client, in RxJava streams for the app's account, timeline, profile and community features.
 * Most methods build a source whose subscribe step fetches the lazily injected service and routes
 * its ApiCallback to the emitter, so the request starts only on subscription; updatePushToken is
 * the one direct call. Timeline loading keeps only items that have a journey, asks for transit
 * routes between each journey's first departure and last arrival, and pairs each item with a
 * matching route. Profile updates save the merged profile to preferences and then push it to the
 * observers held in observersUserProfile. checkSession reuses getProfileData and broadcasts a
 * session-expired intent when the SDK reports it is not registered.
 */
package com.cyletec.core.data.repo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyletec.core.common.extensions.StringExtKt;
import com.cyletec.core.data.model.JourneyItem;
import com.cyletec.core.vibeclient.route.RouteClient;
import com.cyletec.core.vibeclient.route.model.RouteRequestBody;
import com.cyletec.core.vibeclient.route.model.RoutesRequestBody;
import com.cyletec.core.vibeclient.route.model.TransitRoute;
import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.api.AxonError;
import com.cyletec.model.domain.Journey;
import com.cyletec.model.domain.Location;
import com.cyletec.model.domain.profile.Community;
import com.cyletec.model.domain.profile.TimelineItem;
import com.cyletec.model.domain.profile.UserProfile;
import com.cyletec.utils.extensions.common.RxKt;
import com.cyletec.utils.impls.Optional;
import com.cyletec.utils.utils.OpenForTesting;
import com.cyletec.vibe.Auth;
import com.cyletec.vibe.Profile;
import com.cyletec.vibe.PushNotification;
import com.cyletec.vibe.VibeSdk;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dagger.Lazy;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Every service is held as a dagger Lazy, so it is created only at the first get() call, which
 * here happens inside a subscribe step or a direct call.
 */
@OpenForTesting
public class UserRepository {
    private final Context context;
    final PreferencesRepository prefRepo;
    final ImageRepository imageRepository;
    final Lazy<Profile> profile;
    private final Lazy<Auth> auth;
    final Lazy<VibeSdk.Instance> vibeSdk;
    private final Lazy<PushNotification> pushNotification;
    final Lazy<RouteClient> routeClient;
    /**
     * Listeners that are given every profile produced by callVibeSdkToUpdateProfile. The HashSet
     * keeps one entry per equal observer, so registering the same observer twice has no extra
     * effect. Unlike a normal Single, one observer can get onSuccess many times, once per update.
     */
    private final Set<SingleObserver<UserProfile>> observersUserProfile = new HashSet();

    public UserRepository(Context context, PreferencesRepository prefRepo, ImageRepository imageRepository, Lazy<Profile> profile, Lazy<Auth> auth, Lazy<VibeSdk.Instance> vibeSdk, Lazy<PushNotification> pushNotification, Lazy<RouteClient> routeClient) {
        this.context = context;
        this.prefRepo = prefRepo;
        this.imageRepository = imageRepository;
        this.profile = profile;
        this.auth = auth;
        this.vibeSdk = vibeSdk;
        this.pushNotification = pushNotification;
        this.routeClient = routeClient;
    }

    /**
     * The emitter goes to the SDK through RxKt.toApiCallback, so the SMS request's callback
     * decides whether the Completable completes or fails. No schedulers are applied, so the call
     * runs on the subscribing thread unless the caller adds them.
     */
    public Completable requestSMSCode(final String mobileNumber) {
        Intrinsics.checkParameterIsNotNull(mobileNumber, "mobileNumber");
        Completable create = Completable.create(new CompletableOnSubscribe() {
            @Override
            public final void subscribe(CompletableEmitter emitter) {
                Intrinsics.checkParameterIsNotNull(emitter, "it");
                UserRepository.this.auth.get().requestSmsVerificationCode(mobileNumber, RxKt.toApiCallback(emitter));
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(create, "Completable.create {\n   …oApiCallback())\n        }");
        return create;
    }

    /**
     * The phone number returned on success is dropped. Only completion tells the caller the code
     * was accepted, and any AxonError is passed on unchanged.
     */
    public Completable verifySMSVerificationCode(final String mobileNumber, final int verificationCode) {
        Intrinsics.checkParameterIsNotNull(mobileNumber, "mobileNumber");
        Completable create = Completable.create(new CompletableOnSubscribe() {
            @Override
            public final void subscribe(final CompletableEmitter emitter) {
                Intrinsics.checkParameterIsNotNull(emitter, "it");
                UserRepository.this.auth.get().verifySmsVerificationCode(mobileNumber, verificationCode, new ApiCallback<String>() {
                    @Override
                    public void error(AxonError e) {
                        Intrinsics.checkParameterIsNotNull(e, "e");
                        emitter.onError(e);
                    }

                    @Override
                    public void success(String phoneNumber) {
                        Intrinsics.checkParameterIsNotNull(phoneNumber, "phoneNumber");
                        emitter.onComplete();
                    }
                });
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(create, "Completable.create {\n   …\n            })\n        }");
        return create;
    }

    /**
     * Emits only true. A failed deletion arrives as the AxonError and never as false, so callers
     * need not check the value. Unlike the Completable methods above, schedulers are applied here.
     */
    public Single<Boolean> deleteJourney(final String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Single<Boolean> compose = Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public final void subscribe(final SingleEmitter<Boolean> emitter) {
                Intrinsics.checkParameterIsNotNull(emitter, "it");
                UserRepository.this.profile.get().requestJourneyDeletion(id, new ApiCallback<Void>() {
                    @Override
                    public void error(AxonError error) {
                        Intrinsics.checkParameterIsNotNull(error, "error");
                        emitter.onError(error);
                    }

                    @Override
                    public void success(Void v) {
                        emitter.onSuccess(true);
                    }
                });
            }
        }).compose(RxKt.applySingleSchedulers());
        Intrinsics.checkExpressionValueIsNotNull(compose, "Single.create<Boolean> {…(applySingleSchedulers())");
        return compose;
    }

    public Completable deleteAccount() {
        Completable create = Completable.create(new CompletableOnSubscribe() {
            @Override
            public final void subscribe(final CompletableEmitter emitter) {
                Intrinsics.checkParameterIsNotNull(emitter, "it");
                UserRepository.this.auth.get().deleteAccount(new ApiCallback<Boolean>() {
                    @Override
                    public void error(AxonError err) {
                        Intrinsics.checkParameterIsNotNull(err, "err");
                        emitter.onError(err);
                    }

                    @Override
                    public void success(Boolean deleted) {
                        // The SDK can report success with false. That case becomes an error, so
                        // completion means the deletion was confirmed.
                        if (deleted) {
                            emitter.onComplete();
                        } else {
                            emitter.onError(new Throwable("Account could not be deleted."));
                        }
                    }
                });
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(create, "Completable.create {\n   …\n            })\n        }");
        return create;
    }

    public Completable logoutVibeSdk() {
        Completable create = Completable.create(new CompletableOnSubscribe() {
            @Override
            public final void subscribe(CompletableEmitter emitter) {
                Intrinsics.checkParameterIsNotNull(emitter, "it");
                // Logout goes through the same callback adapter as requestSMSCode, and no
                // schedulers are applied.
                UserRepository.this.auth.get().logout(RxKt.toApiCallback(emitter));
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(create, "Completable.create { aut…out(it.toApiCallback()) }");
        return create;
    }

    /**
     * Runs at once on the calling thread. No stream is built, and nothing reports success or
     * failure.
     */
    public void updatePushToken(String token) {
        Intrinsics.checkParameterIsNotNull(token, "token");
        this.pushNotification.get().updatePushToken(token);
    }

    /**
     * Returns one JourneyItem per timeline entry that has a journey, in timeline order.
     * beforeTimestamp may be null and is passed to the SDK as given, together with limit.
     */
    public Single<List<JourneyItem>> requestTimeline(final Long beforeTimestamp, final int limit) {
        // Looks up transit routes for the first departure and last arrival of each journey
        final Function1<List<? extends TimelineItem>, Observable<List<TransitRoute>>> getRoutes = new Function1<List<? extends TimelineItem>, Observable<List<TransitRoute>>>() {
            @Override
            public Observable<List<TransitRoute>> invoke(List<? extends TimelineItem> items) {
                Intrinsics.checkParameterIsNotNull(items, "items");
                Single<List<TransitRoute>> routes;
                // With no items, no route request is made and an empty route list is used.
                if (items.isEmpty()) {
                    routes = Single.just(CollectionsKt.<TransitRoute>emptyList());
                } else {
                    // Builds one request body per item, in item order. Two journeys with the same
                    // endpoints produce two identical bodies.
                    ArrayList<RouteRequestBody> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
                    for (TimelineItem item : items) {
                        Journey journey = item.getJourney();
                        if (journey == null) {
                            Intrinsics.throwNpe();
                        }
                        // Both endpoint ids go through getCorrectedStationId, so the matching
                        // later compares the same form of id that was requested. first and last
                        // throw NoSuchElementException if a journey has no legs.
                        String departureId = CollectionsKt.first(journey.getLegs()).getDeparture().getId();
                        String correctedDepartureId = StringExtKt.getCorrectedStationId(departureId);
                        Journey journey1 = item.getJourney();
                        if (journey1 == null) {
                            Intrinsics.throwNpe();
                        }
                        String arrivalId = CollectionsKt.last(journey1.getLegs()).getArrival().getId();
                        String correctedArrivalId = StringExtKt.getCorrectedStationId(arrivalId);
                        list.add(new RouteRequestBody(null, correctedDepartureId, correctedArrivalId, 1, null));
                    }
                    // Any route-service error is replaced by an empty list, so the timeline still
                    // loads. Its items then carry a null transit route.
                    routes = UserRepository.this.routeClient.get().getTransitRoutes(new RoutesRequestBody(list, true)).onErrorReturn(new Function<Throwable, List<TransitRoute>>() {
                        @Override
                        public final List<TransitRoute> apply(Throwable error) {
                            Intrinsics.checkParameterIsNotNull(error, "it");
                            return CollectionsKt.emptyList();
                        }
                    });
                }
                // The route Single is turned into an Observable so it can serve as the inner
                // source of the flatMap below.
                Observable<List<TransitRoute>> observable = routes.toObservable().compose(RxKt.applyObservableSchedulers());
                Intrinsics.checkExpressionValueIsNotNull(observable, "if (items.isEmpty()) {\n …lyObservableSchedulers())");
                return observable;
            }
        };
        // The SDK result comes in through an Observable emitter, and singleOrError at the end
        // needs exactly one list. If the source completes empty the result is
        // NoSuchElementException; if it emits twice it is IllegalArgumentException.
        Single<List<JourneyItem>> singleOrError = Observable.create(new ObservableOnSubscribe<List<TimelineItem>>() {
            @Override
            public final void subscribe(ObservableEmitter<List<TimelineItem>> emitter) {
                Intrinsics.checkParameterIsNotNull(emitter, "it");
                UserRepository.this.profile.get().requestTimeline(beforeTimestamp, limit, RxKt.toApiCallback(emitter));
            }
        }).map(new Function<List<TimelineItem>, List<TimelineItem>>() {
            @Override
            public final List<TimelineItem> apply(List<TimelineItem> it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                ArrayList<TimelineItem> list = new ArrayList<>();
                for (TimelineItem item : it) {
                    if (item.getJourney() != null) {
                        list.add(item);
                    }
                }
                return list;
            }
        }).flatMap(new Function<List<TimelineItem>, Observable<List<TransitRoute>>>() {
            @Override
            public final Observable<List<TransitRoute>> apply(List<TimelineItem> it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return getRoutes.invoke(it);
            }
        }, new BiFunction<List<TimelineItem>, List<TransitRoute>, List<JourneyItem>>() {
            // For each item the route list is searched in order, and the first route whose from
            // and to equal the item's corrected first-departure and last-arrival ids is used.
            // Example: legs A→B and B→C give A and C, so a route A→C matches while A→B does not.
            // If no route matches, the transit route stays null.
            @Override
            public final List<JourneyItem> apply(List<TimelineItem> timelineItems, List<TransitRoute> routes) {
                Intrinsics.checkParameterIsNotNull(timelineItems, "timelineItems");
                Intrinsics.checkParameterIsNotNull(routes, "routes");
                ArrayList<JourneyItem> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(timelineItems, 10));
                for (TimelineItem item : timelineItems) {
                    // First route whose endpoints match the journey's first departure and last arrival
                    TransitRoute matchingRoute = null;
                    for (TransitRoute route : routes) {
                        String from = route.getFrom();
                        Journey journey = item.getJourney();
                        if (journey == null) {
                            Intrinsics.throwNpe();
                        }
                        String departureId = CollectionsKt.first(journey.getLegs()).getDeparture().getId();
                        if (Intrinsics.areEqual(from, StringExtKt.getCorrectedStationId(departureId))) {
                            String to = route.getTo();
                            Journey journey1 = item.getJourney();
                            if (journey1 == null) {
                                Intrinsics.throwNpe();
                            }
                            String arrivalId = CollectionsKt.last(journey1.getLegs()).getArrival().getId();
                            if (Intrinsics.areEqual(to, StringExtKt.getCorrectedStationId(arrivalId))) {
                                matchingRoute = route;
                                break;
                            }
                        }
                    }
                    Journey journey = item.getJourney();
                    if (journey == null) {
                        Intrinsics.throwNpe();
                    }
                    JourneyItem journeyItem = new JourneyItem(journey);
                    journeyItem.setTransitRoute(matchingRoute);
                    // Feedback is copied from the timeline item, because JourneyItem is built from
                    // the journey alone.
                    journeyItem.setFeedback(item.getFeedback());
                    list.add(journeyItem);
                }
                return list;
            }
        }).singleOrError();
        Intrinsics.checkExpressionValueIsNotNull(singleOrError, "Observable.create<List<T…       }).singleOrError()");
        return singleOrError;
    }

    /**
     * On success the fetched profile is written to preferences. doOnSuccess comes after the
     * scheduler transform, so the write runs on the thread that transform delivers to.
     */
    public Single<UserProfile> getProfileData() {
        Single<UserProfile> doOnSuccess = Single.create(new SingleOnSubscribe<UserProfile>() {
            @Override
            public final void subscribe(SingleEmitter<UserProfile> emitter) {
                Intrinsics.checkParameterIsNotNull(emitter, "it");
                UserRepository.this.profile.get().requestProfileData(RxKt.toApiCallback(emitter));
            }
        }).compose(RxKt.applySingleSchedulers()).doOnSuccess(new Consumer<UserProfile>() {
            @Override
            public final void accept(UserProfile profile) {
                UserRepository.this.prefRepo.setUserProfile(profile);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(doOnSuccess, "Single.create<UserProfil…le = it\n                }");
        return doOnSuccess;
    }

    /**
     * A blank name, such as "" or "  ", is sent as ",". Any other name is sent unchanged. No
     * schedulers are applied here.
     */
    public Single<UserProfile> updateProfile(String name, final String imageFilePath) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        final String userName = StringsKt.isBlank(name) ? "," : name;
        // The File is only built when the stream is subscribed. A null path gives an empty
        // Optional, which selects the no-image branch.
        Single<Optional<File>> fromCallable = Single.fromCallable(new Callable<Optional<File>>() {
            @Override
            public final Optional<File> call() {
                return Optional.ofNullable(imageFilePath != null ? new File(imageFilePath) : null);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(fromCallable, "Single.fromCallable { of…)\n            }\n        }");
        return fromCallable.flatMap(new Function<Optional<File>, Single<UserProfile>>() {
            @Override
            public final Single<UserProfile> apply(Optional<File> optionalFile) {
                Intrinsics.checkParameterIsNotNull(optionalFile, "optionalFile");
                final File value = optionalFile.getValue();
                if (value != null) {
                    // createProfileImage must succeed before the update runs, and its error ends
                    // the stream. The file it emits is not used: the SDK receives the selected
                    // file value.
                    Single<UserProfile> flatMap = UserRepository.this.imageRepository.createProfileImage(value).flatMap(new Function<File, Single<UserProfile>>() {
                        @Override
                        public final Single<UserProfile> apply(File file) {
                            Intrinsics.checkParameterIsNotNull(file, "it");
                            return UserRepository.this.callVibeSdkToUpdateProfile(userName, value);
                        }
                    });
                    // flatMap returns a non-null Single, so the fallback call below runs only when
                    // no image path was given.
                    if (flatMap != null) {
                        return flatMap;
                    }
                }
                return UserRepository.this.callVibeSdkToUpdateProfile(userName, (File) null);
            }
        });
    }

    /**
     * Sends the update to the SDK, then builds the profile that is saved and emitted by merging
     * the response with the stored profile, saving it and notifying observers.
     */
    final Single<UserProfile> callVibeSdkToUpdateProfile(final String name, final File imageFile) {
        Single<UserProfile> create = Single.create(new SingleOnSubscribe<UserProfile>() {
            @Override
            public final void subscribe(final SingleEmitter<UserProfile> emitter) {
                Intrinsics.checkParameterIsNotNull(emitter, "emitter");
                UserRepository.this.profile.get().updateProfileData(name, imageFile, new ApiCallback<UserProfile>() {
                    @Override
                    public void error(AxonError error) {
                        Intrinsics.checkParameterIsNotNull(error, "error");
                        emitter.onError(error);
                    }

                    @Override
                    public void success(UserProfile value) {
                        Intrinsics.checkParameterIsNotNull(value, "value");
                        // Keep the stored image and name when the response has none
                        Uri imageUri = value.getImageUri();
                        String imageUriString;
                        Uri newImageUri;
                        // The response's image URI is used only if its string form is not blank.
                        // Otherwise the stored profile's URI is kept, or null if there is no
                        // stored profile. Example: an empty URI string in the response keeps the
                        // previously stored image.
                        if (imageUri != null && (imageUriString = imageUri.toString()) != null && !StringsKt.isBlank(imageUriString)) {
                            newImageUri = value.getImageUri();
                        } else {
                            UserProfile storedProfile = UserRepository.this.prefRepo.getUserProfile();
                            newImageUri = storedProfile != null ? storedProfile.getImageUri() : null;
                        }
                        // Unlike the image, the name falls back to the stored one only when it is
                        // null. An empty name from the response is kept.
                        String userName = value.getName();
                        if (userName == null) {
                            UserProfile storedProfile = UserRepository.this.prefRepo.getUserProfile();
                            userName = storedProfile != null ? storedProfile.getName() : null;
                        }
                        // The profile id always comes from the SDK instance's getVid, not from the
                        // response.
                        String vid = UserRepository.this.vibeSdk.get().getVid();
                        List<Location> home = value.getHome();
                        List<Location> work = value.getWork();
                        long createdDate = value.getCreatedDate();
                        UserProfile updatedProfile = new UserProfile(vid, userName, home, work, newImageUri, createdDate);
                        // Order matters: preferences are updated and observers are notified before
                        // the subscriber gets the profile, so anything that reads preferences from
                        // those callbacks sees the new values.
                        UserRepository.this.prefRepo.setUserProfile(updatedProfile);
                        UserRepository.this.notifyProfileDataChanged(updatedProfile);
                        emitter.onSuccess(updatedProfile);
                    }
                });
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(create, "Single.create<UserProfil…\n            })\n        }");
        return create;
    }

    /**
     * Calls each observer synchronously, on the thread that delivered the SDK callback. Observers
     * must not subscribe or unsubscribe from inside onSuccess, because the live HashSet is being
     * iterated and its iterator throws ConcurrentModificationException on such a change.
     */
    final void notifyProfileDataChanged(UserProfile userProfile) {
        for (SingleObserver<UserProfile> singleObserver : getObserversUserProfile()) {
            singleObserver.onSuccess(userProfile);
        }
    }

    /**
     * Communities come from the SDK's requestSubscriptions call, on the shared single schedulers.
     */
    public Single<List<Community>> fetchCommunities() {
        Single<List<Community>> compose = Single.create(new SingleOnSubscribe<List<Community>>() {
            @Override
            public final void subscribe(SingleEmitter<List<Community>> emitter) {
                Intrinsics.checkParameterIsNotNull(emitter, "it");
                UserRepository.this.profile.get().requestSubscriptions(RxKt.toApiCallback(emitter));
            }
        }).compose(RxKt.applySingleSchedulers());
        Intrinsics.checkExpressionValueIsNotNull(compose, "Single.create<List<Commu…(applySingleSchedulers())");
        return compose;
    }

    /**
     * The emitted Boolean is whatever the SDK callback reports for the subscribe request.
     */
    public Single<Boolean> subscribeCommunity(final String communityId) {
        Intrinsics.checkParameterIsNotNull(communityId, "communityId");
        Single<Boolean> compose = Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public final void subscribe(SingleEmitter<Boolean> emitter) {
                Intrinsics.checkParameterIsNotNull(emitter, "it");
                UserRepository.this.profile.get().subscribe(communityId, RxKt.toApiCallback(emitter));
            }
        }).compose(RxKt.applySingleSchedulers());
        Intrinsics.checkExpressionValueIsNotNull(compose, "Single.create<Boolean> {…(applySingleSchedulers())");
        return compose;
    }

    /**
     * Mirrors subscribeCommunity, with the SDK's unsubscribe call.
     */
    public Single<Boolean> unsubscribeCommunity(final String communityId) {
        Intrinsics.checkParameterIsNotNull(communityId, "communityId");
        Single<Boolean> compose = Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public final void subscribe(SingleEmitter<Boolean> emitter) {
                Intrinsics.checkParameterIsNotNull(emitter, "it");
                UserRepository.this.profile.get().unsubscribe(communityId, RxKt.toApiCallback(emitter));
            }
        }).compose(RxKt.applySingleSchedulers());
        Intrinsics.checkExpressionValueIsNotNull(compose, "Single.create<Boolean> {…(applySingleSchedulers())");
        return compose;
    }

    /**
     * The server's TimelineItem is used only for its feedback, which is written into the given
     * journeyItem. That same instance is emitted, so the caller's object is changed in place.
     */
    public Single<JourneyItem> sendJourneyFeedback(final JourneyItem journeyItem, final boolean confirmed, final String detailsMessage) {
        Intrinsics.checkParameterIsNotNull(journeyItem, "journeyItem");
        Single<JourneyItem> compose = Single.create(new SingleOnSubscribe<TimelineItem>() {
            @Override
            public final void subscribe(final SingleEmitter<TimelineItem> singleEmitter) {
                Intrinsics.checkParameterIsNotNull(singleEmitter, "emitter");
                UserRepository.this.profile.get().sendFeedback(journeyItem.getJourney(), confirmed, detailsMessage, new ApiCallback<TimelineItem>() {
                    @Override
                    public void error(AxonError error) {
                        Intrinsics.checkParameterIsNotNull(error, "error");
                        singleEmitter.onError(error);
                    }

                    @Override
                    public void success(TimelineItem timeLineItems) {
                        Intrinsics.checkParameterIsNotNull(timeLineItems, "timeLineItems");
                        singleEmitter.onSuccess(timeLineItems);
                    }
                });
            }
        }).map(new Function<TimelineItem, JourneyItem>() {
            @Override
            public final JourneyItem apply(TimelineItem timelineItem) {
                Intrinsics.checkParameterIsNotNull(timelineItem, "it");
                JourneyItem item = journeyItem;
                item.setFeedback(timelineItem.getFeedback());
                return item;
            }
        }).doOnSuccess(new Consumer<JourneyItem>() {
            @Override
            public final void accept(JourneyItem journeyItem) {
                // After the first successful feedback, the intro flag is cleared. The check skips
                // the write when the flag is already false.
                if (UserRepository.this.prefRepo.getShouldShowFeedbackIntro()) {
                    UserRepository.this.prefRepo.setShouldShowFeedbackIntro(false);
                }
            }
        }).compose(RxKt.applySingleSchedulers());
        Intrinsics.checkExpressionValueIsNotNull(compose, "Single.create<TimelineIt…(applySingleSchedulers())");
        return compose;
    }

    /**
     * Returns the live set itself, so changes made through it affect which observers
     * notifyProfileDataChanged reaches.
     */
    public Set<SingleObserver<UserProfile>> getObserversUserProfile() {
        return this.observersUserProfile;
    }

    public static void observersUserProfile$annotations() {
    }

    /**
     * Removing an observer that was never registered does nothing.
     */
    public void unSubscribeUserProfileChanged(SingleObserver<UserProfile> observer) {
        Intrinsics.checkParameterIsNotNull(observer, "observer");
        getObserversUserProfile().remove(observer);
    }

    public void subscribeUserProfileChanged(SingleObserver<UserProfile> observer) {
        Intrinsics.checkParameterIsNotNull(observer, "observer");
        getObserversUserProfile().add(observer);
    }

    /**
     * A failed profile fetch ends the Completable with that error, and no broadcast is sent. On
     * success the profile is also stored through getProfileData. The registration check uses the
     * static VibeSdk.getInstance(), not the injected vibeSdk, and the session-expired intent goes
     * only to receivers in this process through LocalBroadcastManager.
     */
    public Completable checkSession() {
        Completable doOnComplete = getProfileData().ignoreElement().doOnComplete(new Action() {
            @Override
            public final void run() {
                VibeSdk.Instance instance = VibeSdk.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(instance, "VibeSdk.getInstance()");
                if (!instance.isRegistered()) {
                    LocalBroadcastManager.getInstance(UserRepository.this.context).sendBroadcast(new Intent("VIBE_SERVICE_SESSION_EXPIRED"));
                }
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(doOnComplete, "profileData.ignoreElemen…          }\n            }");
        return doOnComplete;
    }
}
