/*
 * Bookmarks an intermodal journey together with a booking for its first private transit leg,
 * keeping the two in step. Creating and replacing both store the bookmark first, then book that
 * leg with the given departure and arrival. If booking fails, the bookmark is deleted again, so it
 * is not left without its booking. The two differ only in whether the booking repository is asked
 * to create a booking or to create or replace one. Stopping runs the other way: the active booking
 * is cancelled before the active bookmark is deleted.
 */
package com.cyletec.sojotravel.data.usecases.bookmark;

import com.cyletec.core.common.extensions.sdk.VibeJourneyKt;
import com.cyletec.core.data.repo.JourneyBookmarkRepository;
import com.cyletec.googledirection.api.data.GeoCodingResponse;
import com.cyletec.model.domain.bookmark.VibeJourneyBookmark;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.rhbooking.data.model.BookingReservation;
import com.cyletec.rhbooking.data.repository.RHBookingRepository;
import com.cyletec.sojotravel.data.model.BookmarkParams;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class BookmarkInterModalJourneyUseCase implements BookmarkUseCase {

    /**
     * Used for the booking step after the bookmark is stored, and for cancelling in
     * stopBookmark().
     */
    final RHBookingRepository bookingRepository;
    /**
     * Stores the bookmark, deletes it again after a failed booking, and deletes the active one
     * when stopping.
     */
    final JourneyBookmarkRepository bookmarkRepository;

    public BookmarkInterModalJourneyUseCase(
            JourneyBookmarkRepository bookmarkRepository,
            RHBookingRepository bookingRepository
    ) {
        Intrinsics.checkParameterIsNotNull(bookmarkRepository, "bookmarkRepository");
        Intrinsics.checkParameterIsNotNull(bookingRepository, "bookingRepository");
        this.bookmarkRepository = bookmarkRepository;
        this.bookingRepository = bookingRepository;
    }

    /**
     * Returns the stored bookmark once booking of the journey's private leg succeeds.
     */
    @Override
    public Single<VibeJourneyBookmark> createBookmark(BookmarkParams bookmarkParams) {
        Intrinsics.checkParameterIsNotNull(bookmarkParams, "bookmarkParams");
        final VibeJourney vibeJourney = bookmarkParams.getJourney();
        // A journey with no private transit leg cannot be booked, so the result is an error Single
        // with message No_PrivateLeg and the bookmark repository is never called.
        final VibeLeg privateLeg = VibeJourneyKt.getFirstPrivateTransitLeg(vibeJourney);
        // Departure and arrival are only passed through to the booking call.
        final GeoCodingResponse departure = bookmarkParams.getDeparture();
        final GeoCodingResponse arrival = bookmarkParams.getArrival();
        // On a failed booking the freshly stored bookmark is deleted again and the error is passed on
        Single<VibeJourneyBookmark> single = privateLeg != null ?
                bookmarkRepository.createOrReplaceVibeJourneyBookmark(vibeJourney)
                        .flatMap(
                                new Function<VibeJourneyBookmark, Single<VibeJourneyBookmark>>() {
                                    @Override
                                    public final Single<VibeJourneyBookmark> apply(final VibeJourneyBookmark vibeJourneyBookmark) {
                                        Intrinsics.checkParameterIsNotNull(vibeJourneyBookmark, "vibeJourneyBookmark");
                                        // Runs only after the bookmark has been stored, so a
                                        // failed booking always has a bookmark to roll back.
                                        return BookmarkInterModalJourneyUseCase.this.bookingRepository
                                                .createBooking(privateLeg, departure, arrival)
                                                .onErrorResumeNext(
                                                        new Function<Throwable, SingleSource<? extends BookingReservation>>() {
                                                            @Override
                                                            public final Single<BookingReservation> apply(final Throwable error) {
                                                                Intrinsics.checkParameterIsNotNull(error, "error");
                                                                // The delete's Boolean result is ignored and the
                                                                // booking error is re-emitted. If the delete itself
                                                                // fails, its error reaches the subscriber instead of
                                                                // the booking error.
                                                                return BookmarkInterModalJourneyUseCase.this.bookmarkRepository
                                                                        .deleteVibeJourneyBookmark(vibeJourneyBookmark)
                                                                        .flatMap(new Function<Boolean, Single<BookingReservation>>() {
                                                                            @Override
                                                                            public final Single<BookingReservation> apply(Boolean it) {
                                                                                Intrinsics.checkParameterIsNotNull(it, "it");
                                                                                // Emitted whether the delete reported true or false.
                                                                                return Single.error(error);
                                                                            }
                                                                        });
                                                            }
                                                        })
                                                .map(new Function<BookingReservation, VibeJourneyBookmark>() {
                                                    @Override
                                                    public final VibeJourneyBookmark apply(BookingReservation it) {
                                                        Intrinsics.checkParameterIsNotNull(it, "it");
                                                        // The reservation itself is dropped; callers get the
                                                        // bookmark as stored.
                                                        return vibeJourneyBookmark;
                                                    }
                                                });
                                    }
                                }) : Single.<VibeJourneyBookmark>error(new Throwable("No_PrivateLeg"));
        // Null check on the built Single; its message names the branch that was taken.
        Intrinsics.checkExpressionValueIsNotNull(single, privateLeg != null
                ? "bookmarkRepository\n     \u2026      }\n                }"
                : "Single.error(Throwable(\"No_PrivateLeg\"))");
        return single;
    }

    /**
     * Same flow as createBookmark, but the leg is booked with createOrReplaceBooking, so handling
     * of an existing booking is left to the booking repository.
     */
    @Override
    public Single<VibeJourneyBookmark> replaceBookmark(BookmarkParams bookmarkParams) {
        Intrinsics.checkParameterIsNotNull(bookmarkParams, "bookmarkParams");
        final VibeJourney vibeJourney = bookmarkParams.getJourney();
        // Same No_PrivateLeg rule: without a private leg no bookmark is written.
        final VibeLeg privateLeg = VibeJourneyKt.getFirstPrivateTransitLeg(vibeJourney);
        final GeoCodingResponse departure = bookmarkParams.getDeparture();
        final GeoCodingResponse arrival = bookmarkParams.getArrival();
        // On a failed booking the freshly stored bookmark is deleted again and the error is passed on
        Single<VibeJourneyBookmark> single = privateLeg != null ?
                bookmarkRepository.createOrReplaceVibeJourneyBookmark(vibeJourney)
                        .flatMap(
                                new Function<VibeJourneyBookmark, Single<VibeJourneyBookmark>>() {
                                    @Override
                                    public final Single<VibeJourneyBookmark> apply(final VibeJourneyBookmark vibeJourneyBookmark) {
                                        Intrinsics.checkParameterIsNotNull(vibeJourneyBookmark, "vibeJourneyBookmark");
                                        // The only step that differs from createBookmark; the
                                        // rollback below still deletes whatever bookmark the store
                                        // step emitted.
                                        return BookmarkInterModalJourneyUseCase.this.bookingRepository
                                                .createOrReplaceBooking(privateLeg, departure, arrival)
                                                .onErrorResumeNext(
                                                        new Function<Throwable, SingleSource<? extends BookingReservation>>() {
                                                            @Override
                                                            public final Single<BookingReservation> apply(final Throwable error) {
                                                                Intrinsics.checkParameterIsNotNull(error, "error");
                                                                // If this delete fails, its error replaces the
                                                                // booking error.
                                                                return BookmarkInterModalJourneyUseCase.this.bookmarkRepository
                                                                        .deleteVibeJourneyBookmark(vibeJourneyBookmark)
                                                                        .flatMap(new Function<Boolean, Single<BookingReservation>>() {
                                                                            @Override
                                                                            public final Single<BookingReservation> apply(Boolean it) {
                                                                                Intrinsics.checkParameterIsNotNull(it, "it");
                                                                                return Single.error(error);
                                                                            }
                                                                        });
                                                            }
                                                        })
                                                .map(new Function<BookingReservation, VibeJourneyBookmark>() {
                                                    @Override
                                                    public final VibeJourneyBookmark apply(BookingReservation it) {
                                                        Intrinsics.checkParameterIsNotNull(it, "it");
                                                        // Success maps to the stored bookmark, not the
                                                        // reservation.
                                                        return vibeJourneyBookmark;
                                                    }
                                                });
                                    }
                                }) : Single.<VibeJourneyBookmark>error(new Throwable("No_PrivateLeg"));
        Intrinsics.checkExpressionValueIsNotNull(single, privateLeg != null
                ? "bookmarkRepository\n     \u2026      }\n                }"
                : "Single.error(Throwable(\"No_PrivateLeg\"))");
        return single;
    }

    /**
     * Cancels the active booking, then deletes the active bookmark; the returned Single emits the
     * delete's Boolean.
     */
    @Override
    public Single<Boolean> stopBookmark() {
        // Cancellation runs first. If it fails, flatMap is skipped and the active bookmark stays
        // in place.
        Single single = bookingRepository.cancelActiveBooking()
                .flatMap((Function<? super Boolean, Single<Boolean>>)(new Function() {
                    // The cancel result is only null-checked, so a false from cancelling still
                    // leads to deleting the bookmark.
                    public final Single apply(Boolean it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        return BookmarkInterModalJourneyUseCase.this.bookmarkRepository.deleteActiveVibeJourneyBookmark();
                    }

                    // Untyped overload that RxJava calls; it casts the value to Boolean and
                    // forwards to the typed apply above.
                    @Override
                    public Object apply(Object value) {
                        return apply((Boolean) value);
                    }
                }));
        Intrinsics.checkExpressionValueIsNotNull(single, "bookingRepository.cancel\u2026urneyBookmark()\n        }");
        return single;
    }
}
