/*
 * Screen with five on/off switches, each kept in step with one stored setting: four live in the
 * booking preference repository and one is the upstream client's new-booking-endpoint flag.
 * onCreate sets the layout, attaches one listener per switch, then loads the current values into
 * the switches. Each listener is a one-argument function that writes the switch's new state
 * straight back to its store, so a toggle takes effect with no separate save step. Both stores
 * must be assigned before onCreate runs, or the first read throws.
 */
package com.cyletec.sojotravel.feature.debug.booking;

import android.os.Bundle;

import com.cyletec.booking.data.model.Provider;
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity;
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState;
import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.feature.widget.compound.NavigationSwitchEntryView;
import com.cyletec.upstream.UpstreamClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BookingDebugActivity extends AuthenticatedDaggerActivity implements SupportSnackBarNetworkState {

    /**
     * Public so it can be assigned from outside. It stays null until then, and every read in this
     * class goes through a null check that throws UninitializedPropertyAccessException naming the
     * field.
     */
    public BookingPreferenceRepository bookingRepo;

    /**
     * Same rule as bookingRepo. If only this field is missing, initViews sets the first four
     * switches and then throws at the last one.
     */
    public UpstreamClient upstreamClient;

    /**
     * Attaches one listener to each of the five switches. Each listener is an inner class, so it
     * reads the store through this activity's getters at toggle time rather than keeping its own
     * copy of the reference.
     */
    private final void initNavigationSwitchEntryViews() {
        ((NavigationSwitchEntryView) findViewById(R.id.switch_disable_checking_distance))
                .setOnCheckedChangeListener(new DisableCheckingDistanceListener());
        ((NavigationSwitchEntryView) findViewById(R.id.switch_disable_checking_age))
                .setOnCheckedChangeListener(new DisableCheckingAgeListener());
        ((NavigationSwitchEntryView) findViewById(R.id.switch_toggle_opt_in))
            .setOnCheckedChangeListener(new OptInListener());
        ((NavigationSwitchEntryView) findViewById(R.id.switch_toggle_mobility_car_sharing))
            .setOnCheckedChangeListener(new MobilityCarSharingListener());
        ((NavigationSwitchEntryView) findViewById(R.id.switch_toggle_new_booking_end_point))
            .setOnCheckedChangeListener(new NewBookingEndPointListener());
    }

    /**
     * Loads the stored values into the switches. It runs after the listeners are attached and uses
     * setCheckedIgnoreListener, not a plain checked setter, for every switch.
     */
    private final void initViews() {
        NavigationSwitchEntryView checkingDistanceSwitch = findViewById(R.id.switch_disable_checking_distance);
        BookingPreferenceRepository bookingPreferenceRepository = this.bookingRepo;
        if (bookingPreferenceRepository == null) {
            // This call always throws, so the throw null below is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("bookingRepo");
            throw null;
        }
        checkingDistanceSwitch.setCheckedIgnoreListener(bookingPreferenceRepository.getDisableCheckingDistance());
        NavigationSwitchEntryView checkingAgeSwitch = findViewById(R.id.switch_disable_checking_age);
        BookingPreferenceRepository bookingPreferenceRepository2 = this.bookingRepo;
        if (bookingPreferenceRepository2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bookingRepo");
            throw null;
        }
        checkingAgeSwitch.setCheckedIgnoreListener(bookingPreferenceRepository2.getDisableCheckingAge());
        NavigationSwitchEntryView optInSwitch = findViewById(R.id.switch_toggle_opt_in);
        BookingPreferenceRepository bookingPreferenceRepository3 = this.bookingRepo;
        if (bookingPreferenceRepository3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bookingRepo");
            throw null;
        }
        // The opt-in flag is keyed by the Provider.TIER enum name, which is the same key
        // OptInListener writes.
        optInSwitch.setCheckedIgnoreListener(bookingPreferenceRepository3.hasOptedIn(Provider.TIER.name()));
        NavigationSwitchEntryView carSharingSwitch = findViewById(R.id.switch_toggle_mobility_car_sharing);
        BookingPreferenceRepository bookingPreferenceRepository4 = this.bookingRepo;
        if (bookingPreferenceRepository4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bookingRepo");
            throw null;
        }
        carSharingSwitch.setCheckedIgnoreListener(bookingPreferenceRepository4.getMobilityCarSharing());
        NavigationSwitchEntryView newBookingEndPointSwitch = findViewById(R.id.switch_toggle_new_booking_end_point);
        UpstreamClient upstreamClient = this.upstreamClient;
        if (upstreamClient == null) {
            Intrinsics.throwUninitializedPropertyAccessException("upstreamClient");
            throw null;
        }
        newBookingEndPointSwitch.setCheckedIgnoreListener(upstreamClient.getNewBookingEndPointEnabled());
    }

    public final BookingPreferenceRepository getBookingRepo() {
        BookingPreferenceRepository bookingPreferenceRepository = this.bookingRepo;
        if (bookingPreferenceRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bookingRepo");
            throw null;
        }
        return bookingPreferenceRepository;
    }

    public final UpstreamClient getUpstreamClient() {
        UpstreamClient upstreamClient = this.upstreamClient;
        if (upstreamClient == null) {
            Intrinsics.throwUninitializedPropertyAccessException("upstreamClient");
            throw null;
        }
        return upstreamClient;
    }

    /**
     * The order matters. The layout must be set before any findViewById, and the stores must
     * already be assigned because initViews reads them at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_debug);
        initNavigationSwitchEntryViews();
        initViews();
    }

    /**
     * A null argument is rejected with an exception that names the parameter, so once the field is
     * set it can only be replaced by another non-null value.
     */
    public final void setBookingRepo(BookingPreferenceRepository bookingPreferenceRepository) {
        Intrinsics.checkParameterIsNotNull(bookingPreferenceRepository, "<set-?>");
        this.bookingRepo = bookingPreferenceRepository;
    }

    public final void setUpstreamClient(UpstreamClient upstreamClient) {
        Intrinsics.checkParameterIsNotNull(upstreamClient, "<set-?>");
        this.upstreamClient = upstreamClient;
    }

    /**
     * Arity-1 function (super(1)) that saves the age-check switch state to the booking repository.
     */
    final class DisableCheckingAgeListener extends Lambda implements Function1 {
        DisableCheckingAgeListener() {
            super(1);
        }

        /**
         * The switch calls this with its new checked state. The argument is cast to Boolean and
         * unboxed, so a null or non-Boolean argument throws. It then delegates to the boolean
         * overload and returns Unit.
         */
        @Override
        public Object invoke(Object checked) {
            invoke(((Boolean) checked).booleanValue());
            return Unit.INSTANCE;
        }

        public final void invoke(boolean checked) {
            BookingDebugActivity.this.getBookingRepo().setDisableCheckingAge(checked);
        }
    }

    /**
     * Saves the distance-check switch state to the booking repository. It unwraps its argument the
     * same way as DisableCheckingAgeListener.
     */
    final class DisableCheckingDistanceListener extends Lambda implements Function1 {
        DisableCheckingDistanceListener() {
            super(1);
        }

        @Override
        public Object invoke(Object checked) {
            invoke(((Boolean) checked).booleanValue());
            return Unit.INSTANCE;
        }

        public final void invoke(boolean checked) {
            BookingDebugActivity.this.getBookingRepo().setDisableCheckingDistance(checked);
        }
    }

    /**
     * Saves the car-sharing switch state to the booking repository.
     */
    final class MobilityCarSharingListener extends Lambda implements Function1 {
        MobilityCarSharingListener() {
            super(1);
        }

        @Override
        public Object invoke(Object checked) {
            invoke(((Boolean) checked).booleanValue());
            return Unit.INSTANCE;
        }

        public final void invoke(boolean checked) {
            BookingDebugActivity.this.getBookingRepo().setMobilityCarSharing(checked);
        }
    }

    /**
     * Writes to the upstream client instead of the booking repository; it is the only listener
     * here that does.
     */
    final class NewBookingEndPointListener extends Lambda implements Function1 {
        NewBookingEndPointListener() {
            super(1);
        }

        @Override
        public Object invoke(Object checked) {
            invoke(((Boolean) checked).booleanValue());
            return Unit.INSTANCE;
        }

        public final void invoke(boolean checked) {
            BookingDebugActivity.this.getUpstreamClient().setNewBookingEndPointEnabled(checked);
        }
    }

    /**
     * Saves the opt-in switch state for a single provider key.
     */
    final class OptInListener extends Lambda implements Function1 {
        OptInListener() {
            super(1);
        }

        @Override
        public Object invoke(Object checked) {
            invoke(((Boolean) checked).booleanValue());
            return Unit.INSTANCE;
        }

        public final void invoke(boolean checked) {
            // The key is the same Provider.TIER name that initViews reads, so the switch shows the
            // saved value the next time the screen opens.
            BookingDebugActivity.this.getBookingRepo().setHasOptedIn(Provider.TIER.name(), checked);
        }
    }
}
