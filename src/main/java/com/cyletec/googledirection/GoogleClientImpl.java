/*
 * Passes location, walking-direction and reverse-geocoding requests straight to the injected
 * GoogleServiceRepo and returns its Single results unchanged. Its only logic of its own is in
 * reservedGeoCoding, which narrows the requested language to a fixed set before the call reaches
 * the repo.
 */
package com.cyletec.googledirection;

import com.cyletec.googledirection.api.data.GeoCodingResponse;
import com.cyletec.googledirection.api.data.GoogleDirectionResponse;
import com.cyletec.googledirection.repo.GoogleServiceRepo;
import com.cyletec.utils.impls.Optional;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Single;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class GoogleClientImpl implements GoogleClient {
    /**
     * List.contains matches these case-sensitively, so only these exact lowercase codes pass
     * through.
     */
    private static final List<String> SUPPORTED_QUERY_LANGUAGES = CollectionsKt.listOf(new String[]{"en", "de", "it", "fr"});
    private static final String DEFAULT_LANGUAGES = "en";
    public static final Companion Companion = new Companion();

    private final GoogleServiceRepo repo;

    public GoogleClientImpl(GoogleServiceRepo repo) {
        this.repo = repo;
    }

    @Override public Single<Optional<LatLng>> getLocationByAddress(String address) {
        return repo.getLocationByAddress(address);
    }

    @Override public Single<GoogleDirectionResponse> getWalkingDirection(LatLng start, LatLng end) {
        return repo.getWalkingDirection(start, end);
    }

    @Override public Single<GeoCodingResponse> reservedGeoCoding(LatLng latLng, String language, String region) {
        // Unsupported languages fall back to the default language
        String supportedLanguage = null;
        // For example "de" is passed on as is, while "es", "DE" or null all reach the repo as
        // "en"; the region argument is never altered.
        if (SUPPORTED_QUERY_LANGUAGES.contains(language)) {
            supportedLanguage = language;
        }
        return repo.reservedGeoCoding(latLng, supportedLanguage == null ? DEFAULT_LANGUAGES : supportedLanguage, region);
    }

    public static final class Companion {
        private Companion() {}
    }
}
