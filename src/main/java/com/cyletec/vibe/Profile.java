package com.cyletec.vibe;

import android.net.Uri;

import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.domain.Journey;
import com.cyletec.model.domain.profile.Community;
import com.cyletec.model.domain.profile.ProfileHighlights;
import com.cyletec.model.domain.profile.TermsVersion;
import com.cyletec.model.domain.profile.TimelineItem;
import com.cyletec.model.domain.profile.UserProfile;

import java.io.File;
import java.util.List;

/**
 * Profile interface.
 * <p>
 * In this interface you can request user's profile.
 *
 * @see com.cyletec.model.domain.Journey
 */
public interface Profile {
    /**
     * Requests user's profile.
     *
     * @param callback The callback to be notified about the operation result
     */
    void requestProfileData(final ApiCallback<UserProfile> callback);

    /**
     * Requests journey deletion.
     *
     * @param journeyJSON To be deleted Journey
     * @param callback    The callback to be notified about the operation result
     */
    @Deprecated
    void requestJourneyDeletion(final String journeyJSON, final ApiCallback<Void> callback);

    /**
     * Requests timeline items.
     *
     * @param timestamp   Timestamp timeline items should be requested from
     * @param recordLimit The maximum number of items to return
     * @param callback    The callback to be notified about the operation result
     */
    @Deprecated
    void requestTimeline(final Long timestamp, final int recordLimit, final ApiCallback<List<TimelineItem>> callback);

    /**
     * Requests user's profile subscriptions.
     *
     * @param callback The callback to be notified about the operation result
     */
    void requestSubscriptions(final ApiCallback<List<Community>> callback);

    /**
     * Subscribes the user to the given community.
     *
     * @param communityId The unique identifier of the community
     * @param callback    The callback to be notified about the operation result
     */
    void subscribe(final String communityId, final ApiCallback<Boolean> callback);

    /**
     * Unsubscribes the user from the given community.
     *
     * @param communityId The unique identifier of the community
     * @param callback    The callback to be notified about the operation result
     */
    void unsubscribe(final String communityId, final ApiCallback<Boolean> callback);

    /**
     * Requests user's profile highlights.<BR>
     * <b>Deprecated!</b> Highlights feature will not be supported
     *
     * @param callback The callback to be notified about the operation result
     */
    void requestHighlights(final ApiCallback<ProfileHighlights> callback);

    /**
     * Updates users nickname and profile picture.
     *
     * @param nickname The new nickname of the user.
     * @param picture  The new profile picture of the user.
     * @param callback The callback to be notified about the operation result.
     */
    void updateProfileData(final String nickname, final File picture, final ApiCallback<UserProfile> callback);

    /**
     * Sends feedback to support for given trip.
     *
     * @param journey  Journey to add feedback about
     * @param isGood   Whether the feedback indicates a good experience
     * @param feedback The feedback itself
     * @param callback The callback to be notified about the operation result
     */
    @Deprecated
    void sendFeedback(final Journey journey, final boolean isGood, final String feedback,
                      final ApiCallback<TimelineItem> callback);

    /**
     * @return OK
     * @deprecated use getAcceptedTermsVersion
     */
    @Deprecated
    TermsVersion getLatestTermsVersion();

    /**
     * @param callback the callback to be notified about the operation result
     */
    void getLatestTermsVersion(final ApiCallback<TermsVersion> callback);

    /**
     * Get the latest accepted terms version. Returns the latest version available if no terms
     * were accepted. The version returned always has an URI value to provide access to terms
     * content.
     *
     * @return OK
     * @deprecated use getAcceptedTermsVersion
     */
    @Deprecated
    TermsVersion getLatestVersionOfAcceptedTerms();

    /**
     * Get the latest accepted terms version. Returns the latest version available if no terms
     * were accepted. The version returned always has an URI value to provide access to terms
     * content.
     *
     * @param callback the callback to be notified about the operation result
     */
    void getLatestVersionOfAcceptedTerms(final ApiCallback<TermsVersion> callback);

    /**
     * Get the uri of the given terms version.
     *
     * @param termsVersion the version of the terms to get the content for
     * @return the uri of the terms resource
     */
    Uri getTermsUri(final TermsVersion termsVersion);

    /**
     * Return privacy policy uri.
     *
     * @return Privacy policy uri
     */
    Uri getPrivacyPolicyUri();

    /**
     * @deprecated use {@link #getAcceptedTermsVersion} and {@link #getLatestTermsVersion}
     */
    @Deprecated
    boolean isNewerTermsAvailable();

    /**
     * Check if there is a terms version newer than the latest accepted term.
     *
     * @param callback the callback to be notified about the operation result
     */
    void isNewerTermsAvailable(final ApiCallback<Boolean> callback);

    /**
     * @param termsVersion the terms version to accept
     */
    void acceptTerms(TermsVersion termsVersion);

    /**
     * Get the latest accepted terms version. Returns the latest version available if no terms
     * were accepted. The version returned always has an URI value to provide access to terms
     * content.
     *
     * @return OK
     */
    TermsVersion getAcceptedTermsVersion();
}
