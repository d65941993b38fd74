package com.cyletec;

import com.cyletec.model.domain.profile.Community;
import com.cyletec.model.domain.profile.ProfileHighlights;
import com.cyletec.model.domain.profile.SubscriptionStatus;
import com.cyletec.model.domain.profile.TimelineItem;
import com.cyletec.model.domain.profile.UserProfile;

import java.io.File;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.HttpException;

/**
 * Thin wrapper over ProfileApi2. Every response passes ApiErrors.checkResponse before its payload
 * is unwrapped.
 */
public class ProfileRepository {

    private final ProfileApi2 api;

    public ProfileRepository(ProfileApi2 api) {
        this.api = api;
    }

    private static g.a.i0<List<Community>> toCommunities(CommunitiesResponse response) throws Exception {
        return g.a.e0.b(response.getCommunities());
    }

    private static g.a.i0<ProfileHighlights> toHighlights(ProfileHighlightsResponse highlightsResponse) throws Exception {
        return g.a.e0.b(highlightsResponse.getHighlights());
    }

    private static g.a.i0<UserProfile> toProfile(UserProfileResponse userProfileResponse) throws Exception {
        return g.a.e0.b(userProfileResponse.getProfile());
    }

    private static g.a.i0<TimelineItem> toTimelineItem(TimelineItemResponse timelineItemResponse) throws Exception {
        return g.a.e0.b(timelineItemResponse.getTimelineItem());
    }

    private static g.a.i0<List<TimelineItem>> toTimelineItems(TimelineResponse2 timelineResponse) throws Exception {
        return g.a.e0.b(timelineResponse.getItems());
    }

    private static g.a.i0<Boolean> toBoolean(BaseResponse baseResponse) throws Exception {
        return g.a.e0.b(baseResponse.isSuccess());
    }

    // A missing profile yields an empty one instead of an error.
    private static g.a.i0<UserProfileResponse> profileOrDefaultOn404(Throwable throwable) throws Exception {
        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 404) {
            // Every field is null except the last, which is set to the current time in
            // milliseconds.
            return g.a.e0.b(new UserProfileResponse(new UserProfile(null, null, null, null, null, System.currentTimeMillis())));
        } else {
            return g.a.e0.a(throwable);
        }
    }

    private static g.a.i0<UserProfile> toProfileValue(UserProfileResponse profileResponse) throws Exception {
        return g.a.e0.b(profileResponse.getProfile());
    }

    public g.a.e0<UserProfile> getProfile() {
        // The 404 mapping runs before checkResponse, so the substitute profile goes through the
        // same check as a real one.
        return api.getProfile()
                .f(ProfileRepository::profileOrDefaultOn404)
                .a(ApiErrors::checkResponse)
                .a(ProfileRepository::toProfile);
    }

    @Deprecated
    public g.a.e0<List<TimelineItem>> getTimeline(Long earlierThan, int limit) {
        return api.getTimeline(earlierThan, limit)
                .a(ApiErrors::checkResponse)
                .a(ProfileRepository::toTimelineItems);
    }

    public g.a.e0<ProfileHighlights> getHighlights(String cityId) {
        return api.getHighlights(cityId)
                .a(ApiErrors::checkResponse)
                .a(ProfileRepository::toHighlights);
    }

    public g.a.e0<Boolean> updateSubscription(String cityId, SubscriptionStatus status) {
        final SubscriptionStatusRequest statusRequest = new SubscriptionStatusRequest(status);
        return api.updateSubscription(cityId, statusRequest)
                .a(ApiErrors::checkResponse)
                .a(ProfileRepository::toBoolean);
    }

    @Deprecated
    public g.a.e0<TimelineItem> addTimelineItem(String cityId,
                                                TimelineItem.ItemType itemType,
                                                boolean status,
                                                String description) {
        final ValidationResult validationRequest = new ValidationResult(status, description);
        // Locale.ROOT keeps the lower-casing independent of the device locale. Under Turkish rules
        // "I" would become a dotless i. A constant named FOO is sent as "foo".
        return api.addTimelineItem(itemType.name().toLowerCase(Locale.ROOT), cityId, validationRequest)
                .a(ApiErrors::checkResponse)
                .a(ProfileRepository::toTimelineItem);
    }

    public g.a.e0<UserProfile> updateProfile(String nickname, File image) {
        // A null nickname or image passes a null part, so either field can be sent without the
        // other.
        RequestBody namePart = nickname != null ? RequestBody.create(nickname, MediaType.parse("text/plain")) : null;
        RequestBody imagePart = image != null ? RequestBody.create(image, MediaType.parse("application/octet-stream")) : null;
        return api.updateProfile(namePart, imagePart)
                .a(ApiErrors::checkResponse)
                .a(ProfileRepository::toProfileValue);
    }

    @Deprecated
    public g.a.c_2 deleteTimelineItem(String itemId) {
        return api.deleteTimelineItem(itemId)
                .a(ApiErrors::checkResponse)
                .e();
    }

    public g.a.e0<List<Community>> getCommunities() {
        return api.getCommunities()
                .a(ApiErrors::checkResponse)
                .a(ProfileRepository::toCommunities);
    }
}
