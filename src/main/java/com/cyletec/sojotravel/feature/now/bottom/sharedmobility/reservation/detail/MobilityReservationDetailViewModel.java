/*
 * Loads one reservation and deletes reservations, publishing each step as an ApiResult through two
 * LiveData fields. fetchReservation searches the reservations already held by the upstream
 * client's machine, with no request, and posts Loading and then Success or Error.
 * deleteReservation posts Loading, then passes the id to the client and posts the callback's
 * outcome. Both use the lazily created client, which is first created on the first call to either
 * method.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility.reservation.detail;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.achitecture.arch.SingleLiveEvent;
import com.cyletec.upstream.UpstreamClient;
import com.cyletec.upstream.model.UpstreamOrder;
import com.cyletec.utils.api.CoreVoidApiCallback;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.impls.ApiResult;

import dagger.Lazy;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class MobilityReservationDetailViewModel extends BaseViewModel {
    /**
     * Created as a SingleLiveEvent, while reservation is a plain MutableLiveData.
     */
    private final LiveData<ApiResult<Unit>> deleteReservation;
    private final LiveData<ApiResult<UpstreamOrder>> reservation;
    private final Lazy<UpstreamClient> upstreamClient;

    public MobilityReservationDetailViewModel(Lazy<UpstreamClient> upstreamClient) {
        Intrinsics.checkNotNullParameter(upstreamClient, "upstreamClient");
        this.upstreamClient = upstreamClient;
        this.reservation = new MutableLiveData<>();
        this.deleteReservation = new SingleLiveEvent<>();
    }

    public final LiveData<ApiResult<UpstreamOrder>> getReservation() {
        return this.reservation;
    }

    public final LiveData<ApiResult<Unit>> getDeleteReservation() {
        return this.deleteReservation;
    }

    public final void fetchReservation(String reservationId) {
        UpstreamOrder order;
        Intrinsics.checkNotNullParameter(reservationId, "reservationId");
        // Loading is posted before the search, so observers show a loading state even though the
        // lookup itself is local. If asMutable returns null, nothing is posted here or in the
        // later steps.
        MutableLiveData loadingTarget = LiveDataKt.asMutable(this.reservation);
        if (loadingTarget != null) {
            loadingTarget.postValue(ApiResult.Loading.INSTANCE);
        }
        // Linear search that keeps the first reservation whose order id equals the requested id.
        // For example, with orders "A", "B" and "B", a request for "B" returns the second entry.
        // If the list is empty or has no match, order stays null.
        Iterator<UpstreamOrder> it = this.upstreamClient.get().getMachine().getReservations().iterator();
        while (true) {
            if (!it.hasNext()) {
                order = null;
                break;
            }
            UpstreamOrder element = it.next();
            // Null-safe equality, so an order with a null id never matches a non-null request.
            if (Intrinsics.areEqual(element.getOrderId(), reservationId)) {
                order = element;
                break;
            }
        }
        if (order != null) {
            MutableLiveData successTarget = LiveDataKt.asMutable(this.reservation);
            if (successTarget != null) {
                successTarget.postValue(new ApiResult.Success(order));
                return;
            }
            return;
        }
        // A missing reservation is reported as an Error holding an IllegalArgumentException that
        // names the id, not as a null Success.
        MutableLiveData errorTarget = LiveDataKt.asMutable(this.reservation);
        if (errorTarget != null) {
            errorTarget.postValue(new ApiResult.Error(new IllegalArgumentException("Reservation " + reservationId + " not found")));
        }
    }

    public final void deleteReservation(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        // Loading goes out before the request is sent, and the callback's later result replaces
        // it.
        LiveDataKt.postValue(this.deleteReservation, ApiResult.Loading.INSTANCE);
        this.upstreamClient.get().deleteReservation(id, new CoreVoidApiCallback() {

            @Override // com.cyletec.utils.api.CoreVoidApiCallback
            public void onSuccess() {
                // A delete has no payload, so success carries Unit.
                LiveDataKt.postValue(MobilityReservationDetailViewModel.this.getDeleteReservation(), new ApiResult.Success(Unit.INSTANCE));
            }

            @Override // com.cyletec.utils.api.CoreVoidApiCallback
            public void onError(Throwable throwable) {
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                LiveDataKt.postValue(MobilityReservationDetailViewModel.this.getDeleteReservation(), new ApiResult.Error(throwable));
            }
        });
    }
}
