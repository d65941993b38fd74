/*
 * Loads the mobility providers once when created and publishes them as an ApiResult through
 * partners. It posts Loading first, then either Error with the thrown cause or Success holding
 * only the providers the user has opted in to. The opt-in check asks the booking preference
 * repository by provider name. Observers read getPartners, while the mutable view is taken only
 * inside this class.
 */
package com.cyletec.sojotravel.feature.account.mobilitypartners;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.upstream.UpstreamClient;
import com.cyletec.upstream.model.UpstreamProviderInfo;
import com.cyletec.utils.api.CoreApiCallback;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.impls.ApiResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MobilityPartnersViewModel extends BaseViewModel {

    private final UpstreamClient upstreamClient;
    private final BookingPreferenceRepository bookingPref;
    private final LiveData<ApiResult<List<UpstreamProviderInfo>>> partners;

    public MobilityPartnersViewModel(UpstreamClient upstreamClient,
            BookingPreferenceRepository bookingPref) {
        super();
        this.upstreamClient = upstreamClient;
        this.bookingPref = bookingPref;
        // Created as MutableLiveData so that asMutable can post to it, while the exposed type
        // stays read-only.
        this.partners = new MutableLiveData<>();
    }

    public final BookingPreferenceRepository getBookingPref() {
        return this.bookingPref;
    }

    public final LiveData<ApiResult<List<UpstreamProviderInfo>>> getPartners() {
        return this.partners;
    }

    public final UpstreamClient getUpstreamClient() {
        return this.upstreamClient;
    }

    @Override
    public void onCreated() {
        MutableLiveData mutablePartners = LiveDataKt.asMutable(this.partners);
        if (mutablePartners != null) {
            // postValue hands the value to the main thread, so the client callback may also post
            // from another thread; if several posts land before the main thread runs, observers
            // see only the last.
            mutablePartners.postValue(ApiResult.Loading.INSTANCE);
        }

        this.upstreamClient.getProviders(new CoreApiCallback() {
            @Override
            public void onError(Throwable throwable) {
                MutableLiveData errorPartners = LiveDataKt.asMutable(
                        MobilityPartnersViewModel.this.getPartners());
                if (errorPartners != null) {
                    errorPartners.postValue(new ApiResult.Error(throwable));
                }

            }

            @Override
            public void onSuccess(Object value) {
                // The untyped callback delivers the result as Object; this casts it to List and
                // passes it to the typed overload.
                this.onSuccess((List) value);
            }

            public void onSuccess(List value) {
                // Only keep the providers the user has opted in to
                List<UpstreamProviderInfo> optedIn = new ArrayList<>();
                Iterator<UpstreamProviderInfo> iterator = value.iterator();

                while (iterator.hasNext()) {
                    UpstreamProviderInfo provider = iterator.next();
                    if (MobilityPartnersViewModel.this.getBookingPref()
                            .hasOptedIn(provider.getName())) {
                        optedIn.add(provider);
                    }
                }

                MutableLiveData successPartners = LiveDataKt.asMutable(
                        MobilityPartnersViewModel.this.getPartners());
                if (successPartners != null) {
                    successPartners.postValue(new ApiResult.Success(optedIn));
                }

            }
        });
    }
}
