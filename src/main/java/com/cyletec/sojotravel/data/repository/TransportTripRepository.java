/*
 * Fetches one transport trip by id as a deferred RxJava Single backed by the Routing service. The
 * request object is built when getTransportTrip() is called. Routing is resolved and queried only
 * when the Single is subscribed, and each subscription issues its own query.
 */
package com.cyletec.sojotravel.data.repository;

import com.cyletec.model.domain.journey.VibeTransportTrip;
import com.cyletec.model.domain.routing.TransportTripsRequest;
import com.cyletec.utils.extensions.common.RxKt;
import com.cyletec.utils.utils.OpenForTesting;
import com.cyletec.vibe.Routing;

import dagger.Lazy;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

@OpenForTesting
public class TransportTripRepository {

	/**
	 * Kept Lazy so Routing is not resolved until the first subscription.
	 */
	private final Lazy<Routing> routing;

	public TransportTripRepository(Lazy<Routing> routing) {
		Intrinsics.checkParameterIsNotNull(routing, "routing");
		this.routing = routing;
	}

	public Single<VibeTransportTrip> getTransportTrip(String tripId) {
		Intrinsics.checkParameterIsNotNull(tripId, "tripId");
		final TransportTripsRequest request = new TransportTripsRequest.Builder(tripId).build();
		Single<VibeTransportTrip> single = Single.create((SingleOnSubscribe<VibeTransportTrip>)(new SingleOnSubscribe() {
			@Override
			public final void subscribe(SingleEmitter it) {
				Intrinsics.checkParameterIsNotNull(it, "it");
				// The emitter is adapted by RxKt.toApiCallback and passed as the callback of the
				// routing call, so the Single's outcome comes from that callback.
				TransportTripRepository.this.routing.get().getTransportTrip(request, RxKt.toApiCallback(it));
			}
		}));
		Intrinsics.checkExpressionValueIsNotNull(single, "Single.create {\n        \u2026oApiCallback())\n        }");
		return single;
	}
}
