/*
 * Declares the Retrofit endpoints under /v1/preferences for reading, writing and deleting profile
 * preferences, each returned as an RxJava Single that ProfileRepo passes on or maps.
 */
package com.cyletec.core.vibeclient.profile.api;

import com.cyletec.core.vibeclient.profile.data.PreferencesListResponse;
import com.cyletec.core.vibeclient.profile.model.CreateProfilePreferenceBody;
import com.cyletec.core.vibeclient.profile.model.ProfilePreference;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ProfileApi {
    /**
     * The key fills the {preferenceKey} path segment, so each call addresses exactly one
     * preference.
     */
    @DELETE("/v1/preferences/{preferenceKey}") Single<Boolean> deletePreference(@Path("preferenceKey") String preferenceKey);

    @GET("/v1/preferences/{preferenceKey}") Single<ProfilePreference> getPreference(@Path("preferenceKey") String preferenceKey);

    @GET("/v1/preferences/") Single<PreferencesListResponse> getPreferences();

    @POST("/v1/preferences/") Single<PreferencesListResponse> setPreference(@Body CreateProfilePreferenceBody body);

    /**
     * Unlike setPreference, the whole list goes out as one request body to the separate list/
     * path.
     */
    @POST("/v1/preferences/list/") Single<PreferencesListResponse> setPreferences(@Body List<ProfilePreference> preferences);
}
