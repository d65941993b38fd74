/*
 * Keeps booking flags, stored journeys and the default payment method in two private
 * SharedPreferences files, "booking" and "payment". Per-provider and per-reservation flags use
 * keys built from a lowercased name, while the default payment key carries the user id. The user
 * id is fetched from the SDK on first use and then cached. Journeys are written as JSON and read
 * back through Gson, and a stored value that fails to parse comes back as null. Every write goes
 * through apply(), so it lands in memory at once and is saved to disk in the background.
 */
package com.cyletec.core.data.repo;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.VisibleForTesting;

import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.utils.extensions.common.AnyKt;
import com.cyletec.utils.model.ReplacementVibeJourney;
import com.cyletec.utils.utils.OpenForTesting;
import com.cyletec.vibe.VibeSdk;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import dagger.Lazy;

import kotlin.LazyKt;

import kotlin.jvm.functions.Function0;

import java.lang.reflect.Type;

import static java.lang.String.format;
import static java.util.Locale.ENGLISH;

@OpenForTesting
public class BookingPreferenceRepository {

    /**
     * Both files are opened in MODE_PRIVATE by the constructor, and clear() empties only the
     * booking file.
     */
    @VisibleForTesting
    public static final String BOOKING_PREF_FILE_NAME = "booking";
    @VisibleForTesting
    public static final String PAYMENT_PREF_FILE_NAME = "payment";

    @VisibleForTesting
    public static final String KEY_DISABLE_CHECKING_DISTANCE = "disable_distance";
    @VisibleForTesting
    public static final String KEY_BINDING_PRIVATE_TRANSIT_JOURNEY_ORDER_ID = "key_binding_private_transit_journey_order_id";
    @VisibleForTesting
    public static final String KEY_BINDING_PRIVATE_TRANSIT_JOURNEY = "key_binding_private_transit_journey";
    @VisibleForTesting
    public static final String KEY_BINDING_REPLACEMENT_JOURNEY = "key_binding_replacement_journey";
    /**
     * Used as a prefix with the user id appended, so user "u1" gets key "default_payment_u1" and
     * each user keeps a separate default.
     */
    @VisibleForTesting
    public static final String KEY_DEFAULT_PAYMENT = "default_payment_";
    @VisibleForTesting
    public static final String KEY_DISABLE_CHECKING_AGE = "disable_age";
    private static final String KEY_MOBILITY_CAR_SHARING = "mobility_car_sharing";
    private static final String KEY_USER_HAS_OPTED_IN_PREFIX = "has_opted_in_";
    /**
     * The %s in these templates receives a lowercased name, so provider "ProviderA" gives
     * "first_time_in_providera_flow".
     */
    private static final String KEY_FIRST_TIME_IN_FLOW = "first_time_in_%s_flow";
    private static final String KEY_HAS_SHOWN_USER_INFO_SCREEN = "has_shown_user_info_%s";
    private static final String KEY_HAS_SHOWN_RESERVATION_STARTED = "has_shown_reservation_started_with_%s";

    public static final Companion Companion = new Companion();

    /**
     * Held as a dagger Lazy so the SDK instance is only obtained when the user id is first needed.
     */
    private final Lazy<VibeSdk.Instance> vibeSdk;
    private final SharedPreferences bookingPref;
    private final SharedPreferences paymentPref;
    /**
     * The kotlin lazy delegate calls UserIdProvider once and caches the id for the lifetime of
     * this repository, so a later change of user in the SDK is not picked up here.
     */
    private final kotlin.Lazy<String> userIdDelegate;

    public BookingPreferenceRepository(Context context, Lazy<VibeSdk.Instance> vibeSdk) {
        this.vibeSdk = vibeSdk;
        bookingPref = context.getSharedPreferences(BOOKING_PREF_FILE_NAME, Context.MODE_PRIVATE);
        paymentPref = context.getSharedPreferences(PAYMENT_PREF_FILE_NAME, Context.MODE_PRIVATE);
        userIdDelegate = LazyKt.lazy(new BookingPreferenceRepository.UserIdProvider());
    }

    private String getUserId() {
        return userIdDelegate.getValue();
    }

    /**
     * Only the booking file is cleared, so the default payment methods in the payment file
     * survive.
     */
    public void clear() {
        bookingPref.edit().clear().apply();
    }

    /**
     * Returns null when no default has been stored for the current user.
     */
    public String getDefaultPayment() {
        return paymentPref.getString(KEY_DEFAULT_PAYMENT + getUserId(), null);
    }

    public void setDefaultPayment(String paymentMethodId) {
        paymentPref.edit().putString(KEY_DEFAULT_PAYMENT + getUserId(), paymentMethodId).apply();
    }

    /**
     * The journey and its order id are stored under separate keys. The order id is attached only
     * when the journey parses, so an order id stored without a journey is ignored.
     */
    public PrivateTransitJourney getBindingPrivateTransitJourney() {
        PrivateTransitJourney privateTransitJourney = null;
        String json = bookingPref.getString(KEY_BINDING_PRIVATE_TRANSIT_JOURNEY, "");
        VibeJourney vibeJourney = null;
        if (json != null) {
            try {
                // The TypeToken subclass keeps the generic type information that Gson needs at
                // runtime.
                Type type = new BindingPrivateTransitJourneyType().getType();
                vibeJourney = new Gson().fromJson(json, type);
            } catch (JsonParseException ignored) {
                // A malformed stored journey is treated as absent
            }
        }
        String orderId = bookingPref.getString(KEY_BINDING_PRIVATE_TRANSIT_JOURNEY_ORDER_ID, null);

        if (vibeJourney != null) {
            // The stored VibeJourney is wrapped into a new PrivateTransitJourney, and the order id
            // is then set on it, possibly to null.
            privateTransitJourney = PrivateTransitJourney.Companion.fromJourney(vibeJourney);
            privateTransitJourney.setBindingOrderId(orderId);
        }

        return privateTransitJourney;
    }

    /**
     * Both keys are written in one editor so they are applied together. A null journey puts null
     * for both, which SharedPreferences treats as removing the keys.
     */
    public void setBindingPrivateTransitJourney(PrivateTransitJourney journey) {
        bookingPref.edit()
                .putString(KEY_BINDING_PRIVATE_TRANSIT_JOURNEY, AnyKt.toJson(journey != null ? journey.getVibeJourney() : null))
                .putString(KEY_BINDING_PRIVATE_TRANSIT_JOURNEY_ORDER_ID, journey != null ? journey.getBindingOrderId() : null)
                .apply();
    }

    public ReplacementVibeJourney getBindingReplacementJourney() {
        String json = bookingPref.getString(KEY_BINDING_REPLACEMENT_JOURNEY, "");
        ReplacementVibeJourney replacementJourney = null;
        if (json != null) {
            try {
                Type type = new BindingReplacementJourneyType().getType();
                replacementJourney = new Gson().fromJson(json, type);
            } catch (JsonParseException ignored) {
                // A malformed stored journey is treated as absent
            }
        }
        return replacementJourney;
    }

    public void setBindingReplacementJourney(ReplacementVibeJourney journey) {
        // A null journey, or a null serialization, is stored as an empty string rather than
        // removing the key.
        String replacementJourneyJson = journey != null ? AnyKt.toJson(journey) : null;
        if (replacementJourneyJson == null) {
            replacementJourneyJson = "";
        }

        bookingPref.edit()
                .putString(KEY_BINDING_REPLACEMENT_JOURNEY, replacementJourneyJson)
                .apply();
    }

    /**
     * The lowercasing uses the ENGLISH locale, so "ProviderA" and "providera" share one flag
     * whatever the device locale. A null providerName throws a NullPointerException.
     */
    public boolean hasShownUserInfoScreen(String providerName) {
        return bookingPref.getBoolean(format(ENGLISH, KEY_HAS_SHOWN_USER_INFO_SCREEN, providerName.toLowerCase(ENGLISH)), false);
    }

    public void setHasShownUserInfoScreen(String providerName, boolean hasShownUserInfoScreen) {
        bookingPref.edit()
                .putBoolean(format(ENGLISH, KEY_HAS_SHOWN_USER_INFO_SCREEN, providerName.toLowerCase(ENGLISH)), hasShownUserInfoScreen)
                .apply();
    }

    /**
     * The reservation id is lowercased the same way, so ids that differ only in case share one
     * flag.
     */
    public boolean hasShownReservationStarted(String reservationId) {
        return bookingPref.getBoolean(format(ENGLISH, KEY_HAS_SHOWN_RESERVATION_STARTED, reservationId.toLowerCase(ENGLISH)), false);
    }

    public void setHasShownReservationStarted(String reservationId, boolean hasShownReservationStarted) {
        bookingPref.edit()
                .putBoolean(format(ENGLISH, KEY_HAS_SHOWN_RESERVATION_STARTED, reservationId.toLowerCase(ENGLISH)), hasShownReservationStarted)
                .apply();
    }

    /**
     * Defaults to true, so a provider with no stored value counts as first-time until it is set to
     * false.
     */
    public boolean isFirstTimeInFlow(String providerName) {
        return bookingPref.getBoolean(format(ENGLISH, KEY_FIRST_TIME_IN_FLOW, providerName.toLowerCase(ENGLISH)), true);
    }

    public void setIsFirstTimeInFlow(String providerName, boolean isFirstTimeInFlow) {
        bookingPref.edit()
                .putBoolean(format(ENGLISH, KEY_FIRST_TIME_IN_FLOW, providerName.toLowerCase(ENGLISH)), isFirstTimeInFlow)
                .apply();
    }

    /**
     * The key is built by plain concatenation rather than format, for example
     * "has_opted_in_providera".
     */
    public boolean hasOptedIn(String providerName) {
        return bookingPref.getBoolean(KEY_USER_HAS_OPTED_IN_PREFIX + providerName.toLowerCase(ENGLISH), false);
    }

    public void setHasOptedIn(String providerName, boolean hasOptedIn) {
        bookingPref.edit()
                .putBoolean(KEY_USER_HAS_OPTED_IN_PREFIX + providerName.toLowerCase(ENGLISH), hasOptedIn)
                .apply();
    }

    /**
     * This flag and the age and car-sharing flags below default to false when never set.
     */
    public boolean getDisableCheckingDistance() {
        return bookingPref.getBoolean(KEY_DISABLE_CHECKING_DISTANCE, false);
    }

    public void setDisableCheckingDistance(boolean disable) {
        bookingPref.edit().putBoolean(KEY_DISABLE_CHECKING_DISTANCE, disable).apply();
    }

    public boolean getDisableCheckingAge() {
        return bookingPref.getBoolean(KEY_DISABLE_CHECKING_AGE, false);
    }

    public void setDisableCheckingAge(boolean disable) {
        bookingPref.edit().putBoolean(KEY_DISABLE_CHECKING_AGE, disable).apply();
    }

    public boolean getMobilityCarSharing() {
        return bookingPref.getBoolean(KEY_MOBILITY_CAR_SHARING, false);
    }

    public void setMobilityCarSharing(boolean enabled) {
        bookingPref.edit().putBoolean(KEY_MOBILITY_CAR_SHARING, enabled).apply();
    }

    // Resolves the user id lazily from the SDK instance on first access
    private class UserIdProvider implements Function0<String> {
        @Override
        public String invoke() {
            // Runs inside the lazy delegate, so at most once per repository while it succeeds. The
            // dagger Lazy get() supplies the SDK instance.
            return vibeSdk.get().getVid();
        }
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
