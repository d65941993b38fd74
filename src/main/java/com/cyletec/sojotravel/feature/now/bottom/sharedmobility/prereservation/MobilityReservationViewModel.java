/*
 * Turns an `UpstreamOrder` that carries a mobility reservation into observable values for a nudge
 * view: the order id with its start and end dates, a display state, and two text values.
 * `setNudge` stores the order and publishes `nudgeInfo`, which is null unless the reservation
 * starts today. `updateViewState` then compares the current time with the start and end to choose
 * between RESERVATION, ACTIVATED and NEARLY_END. In the NEARLY_END case a `MinutelyTask` rewrites
 * both texts with the minutes left, and once the end passes it refreshes the client's machine and
 * clears the nudge. The two templates are `String.format` patterns, so they should be set before a
 * state that uses them is computed.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.Util;
import com.cyletec.booking.feature.booking.reservation.MobilityFormatter;
import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.sojotravel.data.model.ReservationNudge;
import com.cyletec.sojotravel.feature.nudge.NudgeContainerFragment;
import com.cyletec.upstream.UpstreamClient;
import com.cyletec.upstream.extensions.MobilityReservationDetailKt;
import com.cyletec.upstream.model.MobilityReservationDetail;
import com.cyletec.upstream.model.UpstreamOrder;
import com.cyletec.upstream.model.UpstreamOrderDetail;
import com.cyletec.utils.DateTimeKt;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.impls.MinutelyTask;
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter;
import com.cyletec.utils.impls.broadcastcenter.Payload;
import com.cyletec.utils.utils.TimestampHelper;

import dagger.Lazy;

import kotlin.collections.CollectionsKt;

import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import javax.inject.Inject;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import org.jetbrains.annotations.NotNull;

/**
 * View model for the mobility reservation nudge.
 */

public final class MobilityReservationViewModel extends BaseViewModel {
    // Members
    @Nullable private UpstreamOrder nudge;
    /**
     * Obtained through `get()` only when needed: on countdown expiry, on a nudge click and on
     * refresh.
     */
    private final Lazy<UpstreamClient> upstreamClient;
    /**
     * The single running countdown, if any; `updateViewState` stops it before choosing a state,
     * `startRemindTime` replaces it, and `onCleared` stops it.
     */
    @Nullable private MinutelyTask countDownTask;
    /**
     * `activeTemplate` is formatted with the end time as its one argument; `nearlyEndTemplate` is
     * formatted with the remaining minutes as a string. With the empty defaults both produce empty
     * text.
     */
    private String activeTemplate = "";
    private String nearlyEndTemplate = "";

    // Private Members
    private final long milliSecondPerMinute = 60 * 1000;
    /**
     * 60 × 60,000 = 3,600,000 ms: a reservation with more than this left is ACTIVATED, one with
     * this much or less is NEARLY_END.
     */
    private final long remainTimeToStartCountDown = 60 * milliSecondPerMinute;
    /**
     * Declared read-only for observers and written only through `LiveDataKt.asMutable` and
     * `postValue`, so writes may come from the countdown task as well as the caller's thread.
     */
    private final LiveData<ReservationNudge> nudgeInfo = new MutableLiveData<>();
    private final LiveData<NudgeContainerFragment.NudgeContainerState> nudgeViewState = new MutableLiveData<>();
    private final LiveData<String> nudgeDescription = new MutableLiveData<>();
    private final LiveData<String> reservationPeriod = new MutableLiveData<>();

    @Inject
    public MobilityReservationViewModel(Lazy<UpstreamClient> upstreamClient){
        this.upstreamClient = upstreamClient;
    }

    public final LiveData<NudgeContainerFragment.NudgeContainerState> getNudgeViewState(){
        return nudgeViewState;
    }

    @Nullable public final UpstreamOrder getNudge() {
        return nudge;
    }

    public final LiveData<ReservationNudge> getNudgeInfo() {
        return nudgeInfo;
    }

    public final LiveData<String> getNudgeDescription() {
        return nudgeDescription;
    }

    public final LiveData<String> getReservationPeriod() {
        return reservationPeriod;
    }

    public final String getActiveTemplate() {
        return activeTemplate;
    }

    public final void setActiveTemplate(String activeTemplate) {
        this.activeTemplate = activeTemplate;
    }

    public final String getNearlyEndTemplate() {
        return nearlyEndTemplate;
    }

    public final void setNearlyEndTemplate(String nearlyEndTemplate) {
        this.nearlyEndTemplate = nearlyEndTemplate;
    }

    /**
     * The field is set first because `updateViewState` reads it rather than the argument. With
     * null, only `nudgeInfo` is reset; the state and texts keep their last posted values.
     */
    public final void setNudge(@Nullable UpstreamOrder nudge) {
        this.nudge = nudge;
        updateNudgeInfo(nudge);
        if (nudge != null) {
            updateViewState();
        }
    }

    private void updateNudgeInfo(@Nullable UpstreamOrder nudge) {
        // Stays null unless a branch posted, so a null order, a detail that is not a
        // `MobilityReservationDetail`, or a null `asMutable` result all fall through to posting
        // null below.
        Unit posted = null;
        if (nudge != null) {
            UpstreamOrderDetail rentalDetails = nudge.getRentalDetails();
            MobilityReservationDetail mobilityReservation = null;
            if (rentalDetails instanceof MobilityReservationDetail) {
                mobilityReservation = ((MobilityReservationDetail)rentalDetails);
            }
            if (mobilityReservation != null) {
                Date startDate = DateTimeKt.toDate(mobilityReservation.getStartTime());
                // Decided in `Util`'s time zone; a reservation starting tomorrow posts null here
                // even though `updateViewState` still runs.
                boolean isToday = TimestampHelper.INSTANCE.isToday(startDate.getTime(), Util.INSTANCE.getTimeZone());
                if (isToday) {
                    String endTime = mobilityReservation.getEndTime();
                    Date endDate = endTime != null ? DateTimeKt.toDate(endTime) : null;
                    // A missing end time is treated as the current moment.
                    if (endDate == null) {
                        endDate = new Date();
                    }
                    MutableLiveData nudgeMutable = LiveDataKt.asMutable(nudgeInfo);
                    if (nudgeMutable != null) {
                        nudgeMutable.postValue(new ReservationNudge(nudge.getOrderId(), startDate, endDate));
                        posted = Unit.INSTANCE;
                    }
                }
                else {
                    MutableLiveData nudgeMutable = LiveDataKt.asMutable(nudgeInfo);
                    if (nudgeMutable != null) {
                        nudgeMutable.postValue(null);
                        posted = Unit.INSTANCE;
                    }
                }
            }
        }

        if (posted == null) {
            MutableLiveData nudgeMutable = LiveDataKt.asMutable(nudgeInfo);
            if (nudgeMutable != null) {
                nudgeMutable.postValue(null);
            }
        }
    }

    // The countdown starts within the last hour before the reservation ends
    public final void updateViewState() {
        // Example with now at 10:00: start 11:00 gives RESERVATION; start 9:00 and end 12:00
        // leaves 2 h, more than 1 h, so ACTIVATED; end 10:45 leaves 45 min, so NEARLY_END. A null
        // end becomes now, so a started reservation without an end lands in NEARLY_END.
        UpstreamOrderDetail rentalDetails = nudge != null ? nudge.getRentalDetails() : null;
        MobilityReservationDetail mobilityReservation = null;
        if (rentalDetails instanceof MobilityReservationDetail) {
            mobilityReservation = ((MobilityReservationDetail)rentalDetails);
        }
        if (mobilityReservation != null) {
            long currentTime = new Date().getTime();
            Date startDate = DateTimeKt.toDate(mobilityReservation.getStartTime());
            String endTime = mobilityReservation.getEndTime();
            Date endDate = endTime != null ? DateTimeKt.toDate(endTime) : null;
            if (endDate == null) {
                endDate = new Date();
            }

            // Stopping first keeps repeated calls from leaving two tasks that both write the
            // texts.
            if (countDownTask != null) {
                countDownTask.stop();
            }

            MutableLiveData<NudgeContainerFragment.NudgeContainerState> stateMutable = LiveDataKt.asMutable(nudgeViewState);
            if (stateMutable != null) {
                if (currentTime < startDate.getTime()) {
                    setReservationTime(startDate, endDate);
                    stateMutable.postValue(NudgeContainerFragment.NudgeContainerState.RESERVATION);
                }
                else if ((endDate.getTime() - currentTime) > remainTimeToStartCountDown) {
                    String date = MobilityFormatter.INSTANCE.formatTime(endDate);
                    // Uses the default locale, unlike the period formatting, which fixes
                    // `Locale.ENGLISH`.
                    String activeText = String.format(activeTemplate, Arrays.copyOf(new Object[]{date}, 1));
                    setReservationActivateTime(activeText);
                    stateMutable.postValue(NudgeContainerFragment.NudgeContainerState.ACTIVATED);
                }
                else {
                    startRemindTime(endDate);
                    stateMutable.postValue(NudgeContainerFragment.NudgeContainerState.NEARLY_END);
                }
            }
        }
    }

    /**
     * Fills both text values for an upcoming reservation; the other two states overwrite them with
     * one shared text.
     */
    private void setReservationTime(Date startTime, Date endTime) {
        setReservationPeriod(startTime, endTime);
        setNudgeDescription(startTime, endTime);
    }

    private void setReservationPeriod(Date startTime, Date endTime) {
        Pair<String, String> period = MobilityFormatter.INSTANCE.formatDatePeriod(startTime, endTime, true);
        MutableLiveData mutable = LiveDataKt.asMutable(reservationPeriod);
        if (mutable != null) {
            Object[] args = new Object[]{period.getFirst(), period.getSecond()};
            String format = "%s - %s";
            Locale locale = Locale.ENGLISH;
            String periodText = String.format(locale, format, Arrays.copyOf(args, args.length));
            mutable.postValue(periodText);
        }
    }

    private void setNudgeDescription(Date startTime, Date endTime) {
        String formattedStart = MobilityFormatter.INSTANCE.formatTime(startTime);
        MutableLiveData mutable = LiveDataKt.asMutable(nudgeDescription);
        if (mutable != null) {
            // An end falling today yields "start - end" times; otherwise only the start time is
            // shown.
            String nudgeTime = TimestampHelper.INSTANCE.isToday(endTime.getTime(), Util.INSTANCE.getTimeZone()) ? String.format(Locale.ENGLISH, "%s - %s", formattedStart, MobilityFormatter.INSTANCE.formatTime(endTime)) : formattedStart;
            mutable.postValue(nudgeTime);
        }
    }

    private void startRemindTime(Date endTime) {
        // The anonymous task captures `endTime` and reads `countDownTask` and the templates from
        // this instance on each run.
        countDownTask = new MinutelyTask(true) {
            @Override
            public void onRunJob() {
                long currentTime = new Date().getTime();
                long remainTime = endTime.getTime() - currentTime;
                if (remainTime > 0) {
                    // Rounds to the nearest minute: 90,000 ms gives 1.5 and rounds to 2, while
                    // 20,000 ms gives 0 and is bumped to 1, so the text never shows 0 while time
                    // remains.
                    int remainMinute = MathKt.roundToInt((float) remainTime / milliSecondPerMinute);
                    if (remainMinute == 0) {
                        remainMinute++;
                    }
                    String format = getNearlyEndTemplate();
                    Object[] args = new Object[]{String.valueOf(remainMinute)};
                    String remainText = String.format(format, Arrays.copyOf(args, args.length));
                    setReservationActivateTime(remainText);
                }
                else {
                    // Once the end has passed, the task stops itself, asks the machine to refresh,
                    // and clears the nudge, which posts null to `nudgeInfo`.
                    if (countDownTask != null) {
                        countDownTask.stop();
                    }
                    upstreamClient.get().getMachine().refresh();
                    setNudge(null);
                }
            }
        };
        if (countDownTask != null) {
            countDownTask.start();
        }
    }

    /**
     * Both values receive the same text, replacing any period and description set for the
     * RESERVATION state.
     */
    private void setReservationActivateTime(String remainTimeText) {
        MutableLiveData periodPostTime = LiveDataKt.asMutable(reservationPeriod);
        if (periodPostTime != null) {
            periodPostTime.postValue(remainTimeText);
        }
        MutableLiveData nudgePostTime = LiveDataKt.asMutable(nudgeDescription);
        if (nudgePostTime != null) {
            nudgePostTime.postValue(remainTimeText);
        }
    }

    public final void onNudgeMobilityReservationClicked(@NotNull String orderId) {
        // Linear search for the first reservation whose order id equals `orderId` (a null-safe
        // equals); `order` ends up null if none matches.
        Iterator<UpstreamOrder> iterator = upstreamClient.get().getMachine().getReservations().iterator();

        UpstreamOrder order;
        while (true) {
            if (iterator.hasNext()) {
                UpstreamOrder element = iterator.next();
                if (!Intrinsics.areEqual(element.getOrderId(), orderId)) {
                    continue;
                }
                order = element;
                break;
            }
            order = null;
            break;
        }

        VibePoi vibePoi = null;
        UpstreamOrderDetail rentalDetails = order != null ? order.getRentalDetails() : null;
        MobilityReservationDetail mobilityReservation = null;
        if (rentalDetails instanceof MobilityReservationDetail) {
            mobilityReservation = ((MobilityReservationDetail)rentalDetails);
        }
        if (mobilityReservation != null) {
            vibePoi = MobilityReservationDetailKt.toVibePoi(mobilityReservation);
        }

        // Broadcasts only when a matching order exists, carries a mobility reservation, and
        // converts to a non-null `VibePoi`; the payload pairs the id with that POI.
        if (vibePoi != null) {
            LocalBroadcastCenter.INSTANCE.broadcast("action_nudge_clicked", new Payload<>(new Pair<>(orderId, vibePoi)));
        }
    }

    /**
     * Replaces the nudge with the first order (CollectionsKt.firstOrNull) of the machine's current reservations, then
     * recomputes the published state.
     */
    public final void refreshReservations() {
        // An empty reservation list yields null, which clears `nudgeInfo` without recomputing the
        // state.
        setNudge(CollectionsKt.firstOrNull(upstreamClient.get().getMachine().getReservations()));
    }

    @Override
    public void onCleared() {
        // Stopping the countdown here keeps the task from posting values or calling the client
        // after the view model is cleared.
        super.onCleared();
        if (countDownTask != null) {
            countDownTask.stop();
        }
    }
}
