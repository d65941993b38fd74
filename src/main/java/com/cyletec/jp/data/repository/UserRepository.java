/*
 * Loads the user profile from a callback-based Profile client, exposed as an RxJava Single. It
 * then reverse-geocodes the first home and the first work location in parallel and combines them
 * into a JPUserProfile. The profile request is cold and runs again for each subscriber. A failed
 * address lookup becomes an empty value instead of failing the result.
 */
package com.cyletec.jp.data.repository;

import com.cyletec.jp.data.model.JPUserProfile;
import com.cyletec.jp.data.model.UserAddress;
import com.cyletec.model.domain.Location;
import com.cyletec.model.domain.profile.UserProfile;
import com.cyletec.utils.extensions.common.RxKt;
import com.cyletec.utils.extensions.vibesdk.LocationKt;
import com.cyletec.utils.impls.Optional;
import com.cyletec.utils.scope.FeatureScope;
import com.cyletec.utils.utils.OpenForTesting;
import com.cyletec.vibe.Profile;
import com.google.android.gms.maps.model.LatLng;

import dagger.Lazy;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * Repository that gets the user's profile and resolves its home and work locations
 * to addresses by reverse geocoding.
 */
@OpenForTesting
@FeatureScope
public final class UserRepository {
    private final GoogleGeocodingRepository ggGeoCodeRepo;
    private final Lazy<Profile> profile;
    private final Single<UserProfile> profileData;

    public UserRepository(GoogleGeocodingRepository ggGeoCodeRepo, Lazy<Profile> profile) {
        this.ggGeoCodeRepo = ggGeoCodeRepo;
        this.profile = profile;
        // Single.create defers the work until subscription. The Lazy Profile is resolved and
        // requestProfileData runs on each subscribe, not here, with the emitter passed to the
        // request as its callback through RxKt.toApiCallback.
        profileData = Single.create(it -> this.profile.get().requestProfileData(RxKt.toApiCallback(it)));
    }

    public final Single<UserProfile> getProfileData() {
        return profileData;
    }

    // Lookup failures and missing locations both yield an empty Optional
    private final Single<Optional<UserAddress>> fetchAddressByLocation(LatLng latLng) {
        return latLng != null ?
            ggGeoCodeRepo.getAddressNameFromLatLng(latLng)
                .map(Optional::ofNonNull)
                .onErrorReturn(it -> Optional.ofNullable(null)) :
            Single.just(Optional.ofNullable(null));
    }

    public final Single<JPUserProfile> fetchJPUserProfile() {
        // Moves the mapping and both address lookups onto the computation scheduler, off whatever
        // thread the profile callback emits on.
        return profileData
            .observeOn(Schedulers.computation())
            .flatMap(userProfile -> {

                List<Location> homes = userProfile.getHome();
                // Only the first location in each list is used; an empty list yields null, and
                // fetchAddressByLocation then skips the lookup.
                Location home = CollectionsKt.firstOrNull(homes);
                LatLng homeLatLng = home != null ? LocationKt.toLatLng(home) : null;
                List<Location> works = userProfile.getWork();
                Location work = CollectionsKt.firstOrNull(works);
                LatLng workLatLng = work != null ? LocationKt.toLatLng(work) : null;

                // zip waits for both lookups to finish; an error from profileData itself still
                // fails the whole Single.
                return Single.zip(fetchAddressByLocation(homeLatLng), fetchAddressByLocation(workLatLng), (homeAddress, workAddress) ->
                    new JPUserProfile(userProfile, homeAddress.getValue(), workAddress.getValue())
                );
            });

    }
}
