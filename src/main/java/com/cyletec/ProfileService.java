/*
 * Declares asynchronous profile operations as RxJava types: each read or update returns a Single
 * carrying one result, and profile deletion returns a Completable that only signals completion or
 * error. The two timeline methods are marked deprecated.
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

public interface ProfileService {

    Single<List<Community>> getCommunities();

    Single<ProfileHighlights> getHighlights();

    @Deprecated
    Single<List<TimelineItem>> getTimeline(Long olderThan, int maxItems);

    @Deprecated
    Single<TimelineItem> addTimelineItem(String name, TimelineItem.ItemType type, boolean isPublic,
                                      String messageId);

    Completable deleteProfile(String messageId);

    /**
     * The upload result is the whole updated UserProfile, not only the image.
     */
    Single<UserProfile> uploadProfileImage(String name, File file);

    Single<UserProfile> getUserProfile();

    /**
     * The Boolean result comes in the Single rather than as a separate completion signal.
     */
    Single<Boolean> updateSubscription(String communityId, SubscriptionStatus status);
}
