/*
 * Implements Profile by forwarding each request to either the profile service or the terms
 * repository. Callback-style methods hand the returned Single or Completable to RequestSubscriber
 * together with the caller's ApiCallback, which receives the result. The deprecated synchronous
 * variants call blockingGet on the same repository streams, block the calling thread until a value
 * arrives, and turn exceptions into null or false. acceptTerms alone subscribes directly, and it
 * keeps its subscription in the class's CompositeDisposable.
 */
package com.cyletec;

import android.net.Uri;

import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.domain.Journey;
import com.cyletec.model.domain.profile.Community;
import com.cyletec.model.domain.profile.ProfileHighlights;
import com.cyletec.model.domain.profile.SubscriptionStatus;
import com.cyletec.model.domain.profile.TermsVersion;
import com.cyletec.model.domain.profile.TimelineItem;
import com.cyletec.model.domain.profile.UserProfile;
import com.cyletec.vibe.Profile;

import java.io.File;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class ProfileImpl implements Profile {

    private final ProfileService api;
    private final TermsRepository repository;
    /**
     * Holds the subscriptions started by acceptTerms; no other method here adds to it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    ProfileImpl(ProfileService api, TermsRepository repository) {
        this.api = api;
        this.repository = repository;
    }

    @Override
    public void requestProfileData(ApiCallback<UserProfile> callback) {
        RequestSubscriber.subscribeSingle(api.getUserProfile(), callback);
    }

    @Override
    public void updateProfileData(String name, File image, ApiCallback<UserProfile> callback) {
        // The name and image go in one service call, and the callback receives the UserProfile the
        // service returns.
        RequestSubscriber.subscribeSingle(api.uploadProfileImage(name, image), callback);
    }

    @Override
    public void requestHighlights(ApiCallback<ProfileHighlights> callback) {
        RequestSubscriber.subscribeSingle(api.getHighlights(), callback);
    }

    @Override
    @Deprecated
    public void requestJourneyDeletion(String journeyId, ApiCallback<Void> callback) {
        RequestSubscriber.subscribeCompletable(api.deleteProfile(journeyId), callback);
    }

    @Override
    @Deprecated
    public void requestTimeline(
            Long beforeId, int count, ApiCallback<List<TimelineItem>> callback) {
        RequestSubscriber.subscribeSingle(api.getTimeline(beforeId, count), callback);
    }

    @Override
    @Deprecated
    public void sendFeedback(
            Journey journey,
            boolean isPositive,
            String optionalText,
            ApiCallback<TimelineItem> callback) {
        RequestSubscriber.subscribeSingle(
                api.addTimelineItem(
                        journey.getId(), TimelineItem.ItemType.JOURNEY, isPositive, optionalText),
                callback);
    }

    @Override
    public void requestSubscriptions(ApiCallback<List<Community>> callback) {
        RequestSubscriber.subscribeSingle(api.getCommunities(), callback);
    }

    @Override
    public void subscribe(String id, ApiCallback<Boolean> callback) {
        // subscribe and unsubscribe share one service call and differ only in the
        // SubscriptionStatus they send.
        RequestSubscriber.subscribeSingle(api.updateSubscription(id, SubscriptionStatus.SUBSCRIBED), callback);
    }

    @Override
    public void unsubscribe(String id, ApiCallback<Boolean> callback) {
        RequestSubscriber.subscribeSingle(api.updateSubscription(id, SubscriptionStatus.NOT_SUBSCRIBED), callback);
    }

    @Override
    public void getLatestTermsVersion(ApiCallback<TermsVersion> callback) {
        RequestSubscriber.subscribeSingle(repository.getLatestTermsVersion(), callback);
    }

    @Override
    @Deprecated
    public TermsVersion getLatestTermsVersion() {
        try {
            return repository.getLatestTermsVersion().blockingGet();
        } catch (Exception e) {
            // due to the use of blocking get we catch all exceptions
            return null;
        }
    }

    @Override
    public void getLatestVersionOfAcceptedTerms(ApiCallback<TermsVersion> callback) {
        // An empty repository result becomes an error with the message "Version not available", so
        // the callback gets a failure instead of no answer.
        RequestSubscriber.subscribeSingle(
                repository
                        .getLatestVersionOfAcceptedTerms()
                        .switchIfEmpty(Single.error(new Exception("Version not available"))),
                callback);
    }

    @Override
    @Deprecated
    public TermsVersion getLatestVersionOfAcceptedTerms() {
        try {
            // Unlike the callback variant, an empty repository result is not turned into an error
            // here; blockingGet yields null for it, as the catch does for any exception.
            return repository.getLatestVersionOfAcceptedTerms().blockingGet();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void acceptTerms(TermsVersion terms) {
        // Runs the write on the io scheduler and returns at once; both the completion and error
        // handlers are empty, so the caller learns nothing about the outcome.
        disposables.add(repository.acceptTerms(terms).subscribeOn(Schedulers.io()).subscribe(() -> { }, throwable -> { }));
    }

    @Override
    public TermsVersion getAcceptedTermsVersion() {
        // Read straight from the repository, with no stream or blocking call involved.
        return repository.getAcceptedTermsVersion();
    }

    @Override
    @Deprecated
    public boolean isNewerTermsAvailable() {
        try {
            return repository.isTermsAccepted().blockingGet();
        } catch (Exception e) {
            // due to the use of blocking get we catch all exceptions
            return false;
        }
    }

    @Override
    public void isNewerTermsAvailable(ApiCallback<Boolean> callback) {
        RequestSubscriber.subscribeSingle(repository.isTermsAccepted(), callback);
    }

    @Override
    public Uri getPrivacyPolicyUri() {
        try {
            // Only IllegalStateException becomes null; any other exception thrown by blockingGet
            // reaches the caller.
            return repository.getPrivacyPolicyUri().blockingGet();
        } catch (IllegalStateException e) {
            return null;
        }
    }

    @Override
    public Uri getTermsUri(TermsVersion version) {
        try {
            return repository.getTermsUri(version).blockingGet();
        } catch (Exception ignored) {
            // due to the use of blocking get we catch all exceptions
            return null;
        }
    }
}
