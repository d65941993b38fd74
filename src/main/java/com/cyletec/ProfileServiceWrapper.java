/*
 * Exposes a ProfileRepository through the ProfileService interface, so callers depend only on the
 * service contract. The delegate is the only state, and nothing is cached or scheduled here, so
 * threading and errors come entirely from the returned Rx streams.
 */
package com.cyletec;

import com.cyletec.model.domain.profile.Community;
import com.cyletec.model.domain.profile.ProfileHighlights;
import com.cyletec.model.domain.profile.SubscriptionStatus;
import com.cyletec.model.domain.profile.TimelineItem;
import com.cyletec.model.domain.profile.UserProfile;

import java.io.File;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Adapts ProfileRepository to ProfileService. Every method forwards to the delegate and
 * returns its result unchanged.
 */
public class ProfileServiceWrapper implements ProfileService {

    private final ProfileRepository delegate;

    /**
     * The delegate is stored without a null check, so a null repository fails only when a method
     * is first called.
     */
    public ProfileServiceWrapper(final ProfileRepository delegate) {
        this.delegate = delegate;
    }

    @Override
    public Single<UserProfile> getUserProfile() {
        return delegate.getProfile();
    }

    @Override
    public Single<UserProfile> uploadProfileImage(final String clientId, final File file) {
        return delegate.updateProfile(clientId, file);
    }

    @Override
    public Single<ProfileHighlights> getHighlights() {
        // Null is always passed as the argument, and service callers have no way to supply another
        // value.
        return delegate.getHighlights(null);
    }

    @Override
    public Single<List<Community>> getCommunities() {
        return delegate.getCommunities();
    }

    @Override
    public Single<Boolean> updateSubscription(final String id, final SubscriptionStatus status) {
        return delegate.updateSubscription(id, status);
    }

    @Deprecated
    @Override
    public Completable deleteProfile(final String id) {
        return delegate.deleteTimelineItem(id);
    }

    @Deprecated
    @Override
    public Single<List<TimelineItem>> getTimeline(final Long beforePage, final int limit) {
        // beforePage is a boxed Long, so a null value reaches the repository unchanged along with
        // the limit.
        return delegate.getTimeline(beforePage, limit);
    }

    @Deprecated
    @Override
    public Single<TimelineItem> addTimelineItem(final String id, final TimelineItem.ItemType type,
            final boolean rated, final String text) {
        return delegate.addTimelineItem(id, type, rated, text);
    }
}
