/*
 * Gson response whose "data" object becomes the user profile; the profile may be null.
 */
package com.cyletec;

import com.cyletec.model.domain.profile.UserProfile;
import com.google.gson.annotations.SerializedName;

public class UserProfileResponse extends BaseResponse {

    @SerializedName("data")
    private final UserProfile profile;

    /**
     * Gives Gson a no-arg constructor; Gson then fills the final field through reflection.
     */
    private UserProfileResponse() {
        profile = null;
    }

    public UserProfileResponse(UserProfile profile) {
        this.profile = profile;
    }

    public UserProfile getProfile() {
        return profile;
    }
}
