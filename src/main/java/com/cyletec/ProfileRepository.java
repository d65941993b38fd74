/*
 * Sends one profile API request per method and hands back only the payload the caller needs,
 * keeping no state between calls. getProfile is the only method that recovers from an HTTP error;
 * every other failure reaches the subscriber unchanged. The deprecated timeline methods follow the
 * same request, check and unwrap pattern as the rest.
 */
package com.cyletec;

import com.cyletec.model.domain.profile.Community;
import com.cyletec.model.domain.profile.ProfileHighlights;
import com.cyletec.model.domain.profile.SubscriptionStatus;
import com.cyletec.model.domain.profile.TimelineItem;
import com.cyletec.model.domain.profile.UserProfile;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.HttpException;

/**
 * Thin wrapper over ProfileApi. Every response passes ApiErrors.checkResponse before its payload
 * is unwrapped.
 */
public class ProfileRepository {

    private final ProfileApi api;

    public ProfileRepository(ProfileApi api) {
        this.api = api;
    }

    private static io.reactivex.SingleSource<List<Community>> toCommunities(CommunitiesResponse response) throws Exception {
        return io.reactivex.Single.just(response.getCommunities());
    }

    private static io.reactivex.SingleSource<ProfileHighlights> toHighlights(ProfileHighlightsResponse highlightsResponse) throws Exception {
        return io.reactivex.Single.just(highlightsResponse.getHighlights());
    }

    private static io.reactivex.SingleSource<UserProfile> toProfile(UserProfileResponse userProfileResponse) throws Exception {
        return io.reactivex.Single.just(userProfileResponse.getProfile());
    }

    private static io.reactivex.SingleSource<TimelineItem> toTimelineItem(TimelineItemResponse timelineItemResponse) throws Exception {
        return io.reactivex.Single.just(timelineItemResponse.getTimelineItem());
    }

    private static io.reactivex.SingleSource<List<TimelineItem>> toTimelineItems(ProfileTimelineResponse timelineResponse) throws Exception {
        return io.reactivex.Single.just(timelineResponse.getItems());
    }

    private static io.reactivex.SingleSource<Boolean> toBoolean(BaseResponse baseResponse) throws Exception {
        return io.reactivex.Single.just(baseResponse.isSuccess());
    }

    // A missing profile yields an empty one instead of an error.
    private static io.reactivex.SingleSource<UserProfileResponse> profileOrDefaultOn404(Throwable throwable) throws Exception {
        if (throwable instanceof HttpException && ((HttpException) throwable).code() == HttpURLConnection.HTTP_NOT_FOUND) {
            // Every field is null except the last, which gets the current time in milliseconds.
            return io.reactivex.Single.just(new UserProfileResponse(new UserProfile(null, null, null, null, null, System.currentTimeMillis())));
        } else {
            return io.reactivex.Single.error(throwable);
        }
    }

    private static io.reactivex.SingleSource<UserProfile> toProfileValue(UserProfileResponse profileResponse) throws Exception {
        return io.reactivex.Single.just(profileResponse.getProfile());
    }

    public io.reactivex.Single<UserProfile> getProfile() {
        // The 404 fallback sits before checkResponse, so the substituted response is checked like
        // a real one.
        return api.getProfile()
                .onErrorResumeNext(ProfileRepository::profileOrDefaultOn404)
                .flatMap(ApiErrors::checkResponse)
                .flatMap(ProfileRepository::toProfile);
    }

    @Deprecated
    public io.reactivex.Single<List<TimelineItem>> getTimeline(Long earlierThan, int limit) {
        return api.getTimeline(earlierThan, limit)
                .flatMap(ApiErrors::checkResponse)
                .flatMap(ProfileRepository::toTimelineItems);
    }

    public io.reactivex.Single<ProfileHighlights> getHighlights(String cityId) {
        return api.getHighlights(cityId)
                .flatMap(ApiErrors::checkResponse)
                .flatMap(ProfileRepository::toHighlights);
    }

    public io.reactivex.Single<Boolean> updateSubscription(String cityId, SubscriptionStatus status) {
        // The request carries only the new status; the city goes to the API separately.
        final SubscriptionStatusRequest statusRequest = new SubscriptionStatusRequest(status);
        return api.updateSubscription(cityId, statusRequest)
                .flatMap(ApiErrors::checkResponse)
                .flatMap(ProfileRepository::toBoolean);
    }

    @Deprecated
    public io.reactivex.Single<TimelineItem> addTimelineItem(String cityId,
                                                TimelineItem.ItemType itemType,
                                                boolean status,
                                                String description) {
        final ValidationResult validationRequest = new ValidationResult(status, description);
        return api.addTimelineItem(itemType.name().toLowerCase(Locale.ROOT), cityId, validationRequest)
                .flatMap(ApiErrors::checkResponse)
                .flatMap(ProfileRepository::toTimelineItem);
    }

    public io.reactivex.Single<UserProfile> updateProfile(String nickname, File image) {
        // Each part is built only for a non-null argument; a null argument reaches the API as
        // null. The nickname is sent as text/plain and the image as raw bytes.
        RequestBody namePart = nickname != null ? RequestBody.create(nickname, MediaType.parse("text/plain")) : null;
        RequestBody imagePart = image != null ? RequestBody.create(image, MediaType.parse("application/octet-stream")) : null;
        return api.updateProfile(namePart, imagePart)
                .flatMap(ApiErrors::checkResponse)
                .flatMap(ProfileRepository::toProfileValue);
    }

    @Deprecated
    public io.reactivex.Completable deleteTimelineItem(String itemId) {
        // The response is checked and then discarded; only completion or an error reaches the
        // caller.
        return api.deleteTimelineItem(itemId)
                .flatMap(ApiErrors::checkResponse)
                .ignoreElement();
    }

    public io.reactivex.Single<List<Community>> getCommunities() {
        return api.getCommunities()
                .flatMap(ApiErrors::checkResponse)
                .flatMap(ProfileRepository::toCommunities);
    }
}
