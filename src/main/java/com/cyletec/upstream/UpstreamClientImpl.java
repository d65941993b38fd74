/*
 * Provides the upstream mobility client by forwarding requests to UpstreamRepo or MobilityRepo and
 * passing the result either to a callback through ApiCallbackAdapter or back to the caller as an
 * RxJava Single. The access token and the new-booking-endpoint flag live in
 * UpstreamPersistenceStore. Three broadcast handlers registered in the constructor clear that
 * store on logout or on either kind of session expiry. checkConsent chains two requests: it lists
 * a partner's consents, picks an open one by name, then fetches that consent's latest version. The
 * order state machine is handed out through a lazy delegate that returns the injected instance.
 */
package com.cyletec.upstream;

import com.cyletec.upstream.api.data.request.MobilityReservationRequest;
import com.cyletec.upstream.api.data.request.UpstreamEndRentalRequest;
import com.cyletec.upstream.api.data.request.UpstreamStartRentalRequest;
import com.cyletec.upstream.api.data.response.MobilityAvailableCategory;
import com.cyletec.upstream.api.data.response.MobilityReservationResponse;
import com.cyletec.upstream.api.data.response.UpstreamStartRentalResponse;
import com.cyletec.upstream.machine.UpstreamOrderStateMachine;
import com.cyletec.upstream.model.Partnership;
import com.cyletec.upstream.model.UpstreamConsent;
import com.cyletec.upstream.model.UpstreamConsentDecision;
import com.cyletec.upstream.model.UpstreamConsentDecisionOption;
import com.cyletec.upstream.model.UpstreamLicenseData;
import com.cyletec.upstream.model.UpstreamLocation;
import com.cyletec.upstream.model.UpstreamOrder;
import com.cyletec.upstream.model.UpstreamOrderState;
import com.cyletec.upstream.model.UpstreamPaymentOption;
import com.cyletec.upstream.model.UpstreamProfile;
import com.cyletec.upstream.model.UpstreamProviderInfo;
import com.cyletec.upstream.repo.MobilityRepo;
import com.cyletec.upstream.repo.UpstreamPersistenceStore;
import com.cyletec.upstream.repo.UpstreamRepo;
import com.cyletec.utils.api.ApiCallbackAdapter;
import com.cyletec.utils.api.CoreApiCallback;
import com.cyletec.utils.api.CoreVoidApiCallback;
import com.cyletec.utils.api.Response;
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter;

import io.reactivex.Single;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Internal implementation of {@link UpstreamClient}
 */
public final class UpstreamClientImpl implements UpstreamClient {

    private static final int NO_PARTNERSHIP_CODE = 400;
    /**
     * Shared instance of the empty Companion class, built through its marker-taking constructor
     * with null.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Backend for the account, consent, order, license, payment and provider calls; each
     * callback-style method below forwards to exactly one of its methods.
     */
    private final UpstreamRepo upstreamRepo;
    /**
     * Read only by searchAvailableMobilities, which returns its Single directly.
     */
    private final MobilityRepo mobilityRepo;
    /**
     * Holds the access token and the booking-endpoint flag; the logout and session-expiry handlers
     * call clear on it.
     */
    private final UpstreamPersistenceStore upstreamPersistenceStore;
    /**
     * Never returned directly; getMachine reaches it through machineDelegate.
     */
    private final UpstreamOrderStateMachine orderStateMachine;
    /**
     * Kotlin Lazy built from MachineSupplier: the first getValue runs the supplier and later calls
     * return the cached result, which is always orderStateMachine.
     */
    private final Lazy machineDelegate;

    /** @param upstreamRepo {@link UpstreamRepo}
     * @param mobilityRepo {@link MobilityRepo}
     * @param upstreamPersistenceStore {@link UpstreamPersistenceStore}
     * @param orderStateMachine {@link UpstreamOrderStateMachine} */
    public UpstreamClientImpl(UpstreamRepo upstreamRepo,
                              MobilityRepo mobilityRepo,
                              UpstreamPersistenceStore upstreamPersistenceStore,
                              UpstreamOrderStateMachine orderStateMachine) {
        // Each check throws if its argument is null, so a null dependency fails at construction
        // instead of on first use.
        Intrinsics.checkParameterIsNotNull(upstreamRepo, "upstreamRepo");
        Intrinsics.checkParameterIsNotNull(mobilityRepo, "mobilityRepo");
        Intrinsics.checkParameterIsNotNull(upstreamPersistenceStore, "upstreamPersistenceStore");
        Intrinsics.checkParameterIsNotNull(orderStateMachine, "orderStateMachine");
        this.upstreamRepo = upstreamRepo;
        this.mobilityRepo = mobilityRepo;
        this.upstreamPersistenceStore = upstreamPersistenceStore;
        this.orderStateMachine = orderStateMachine;
        // The supplier only reads orderStateMachine when getValue first runs, and by then the
        // field is assigned.
        this.machineDelegate = LazyKt.lazy(new MachineSupplier());
        final String logoutAction = "LOGOUT";
        // This instance is registered under the LOGOUT action; the handler's invoke calls
        // clearUserData.
        LocalBroadcastCenter.INSTANCE.register(this, logoutAction, new LogoutClearUserData(this));
        final String sessionExpiredAction = "VIBE_SERVICE_SESSION_EXPIRED";
        // Service session expiry triggers the same clearUserData through a separate handler
        // object.
        LocalBroadcastCenter.INSTANCE.register(this,
                sessionExpiredAction,
                new SessionExpiredClearUserData(this));
        final String swissPassSessionExpiredAction = "SWISS_PASS_SESSION_EXPIRED";
        // A third action clears the store as well, so all three events end in the same cleanup.
        LocalBroadcastCenter.INSTANCE.register(this,
                swissPassSessionExpiredAction,
                new SwissPassExpiredClearUserData(this));
    }

    @Override
    public void addDrivingLicense(UpstreamLicenseData licenseData, CoreVoidApiCallback callback) {
        // Null arguments are rejected first; the repo call and the callback then go to
        // ApiCallbackAdapter.call, the pattern most methods below share.
        Intrinsics.checkParameterIsNotNull(licenseData, "licenseData");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ApiCallbackAdapter.INSTANCE.call(upstreamRepo
                .addDrivingLicense(licenseData), callback);
    }

    @Override
    public void checkConsent(String partnerId, String documentName,
                             CoreApiCallback<UpstreamConsent> callback) {
        Intrinsics.checkParameterIsNotNull(partnerId, "partnerId");
        Intrinsics.checkParameterIsNotNull(documentName, "documentName");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // Lists the partner's consents with fetchOpeningDecision set to true; a failure of this
        // listing is passed straight to the caller's onError.
        listConsentsByPartnerId(partnerId, true, new CoreApiCallback<List<UpstreamConsent>>() {
            @Override
            public void onSuccess(List<UpstreamConsent> value) {
                Intrinsics.checkParameterIsNotNull(value, "value");
                UpstreamConsent consent = null;
                // Linear scan that keeps the first consent whose decision is OPEN and whose name
                // equals documentName. For a list of two entries named terms, the first with
                // another decision and the second OPEN, the second is chosen; an empty list leaves
                // consent null.
                for (UpstreamConsent upstreamConsent : value) {
                    if (upstreamConsent.getDecision() == UpstreamConsentDecisionOption.OPEN
                            && Intrinsics.areEqual(upstreamConsent.getName(), documentName)) {
                        consent = upstreamConsent;
                        break;
                    }
                }
                if (consent != null) {
                    // A second request fetches the latest version by name, so the callback
                    // receives that result and not the listed entry. Errors from it arrive through
                    // getConsentLastVersion.
                    getConsentLastVersion(consent.getName(), callback);
                } else {
                    // No match, including an empty list, is reported as NoSuchElementException
                    // through onError and never as a null success.
                    callback.onError(new NoSuchElementException(
                            "No open consent with document name " + documentName));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Intrinsics.checkParameterIsNotNull(throwable, "throwable");
                callback.onError(throwable);
            }
        });
    }

    @Override
    public void createPaymentOption(UpstreamPaymentOption paymentOption,
                                    CoreApiCallback<UpstreamPaymentOption> callback) {
        Intrinsics.checkParameterIsNotNull(paymentOption, "paymentOption");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ApiCallbackAdapter.INSTANCE.call(upstreamRepo
                .createPaymentOption(paymentOption), callback);
    }

    @Override
    public void createReservation(MobilityReservationRequest request, CoreApiCallback<MobilityReservationResponse> callback) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ApiCallbackAdapter.INSTANCE.call(upstreamRepo
                .createReservation(request), callback);
    }

    @Override
    public void deleteDrivingLicense(String id, CoreVoidApiCallback callback) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ApiCallbackAdapter.INSTANCE.call(upstreamRepo
                .deleteDrivingLicense(id), callback);
    }

    @Override
    public void deleteReservation(String id, CoreVoidApiCallback callback) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ApiCallbackAdapter.INSTANCE.call(upstreamRepo
                .deleteReservation(id), callback);
    }

    /**
     * Both orderId and request are required; the order the repo returns reaches the callback.
     */
    @Override
    public void endRental(String orderId, UpstreamEndRentalRequest request,
                          CoreApiCallback<UpstreamOrder> callback) {
        Intrinsics.checkParameterIsNotNull(orderId, "orderId");
        Intrinsics.checkParameterIsNotNull(request, "request");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ApiCallbackAdapter.INSTANCE.call(upstreamRepo
                .endRental(orderId, request), callback);
    }

    @Override
    public void getConsentLastVersion(String name,
                                      CoreApiCallback<UpstreamConsent> callback) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ApiCallbackAdapter.INSTANCE.call(upstreamRepo
                .getConsentLastVersion(name), callback);
    }

    @Override
    public void getDrivingLicense(CoreApiCallback<UpstreamLicenseData> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ApiCallbackAdapter.INSTANCE.call(upstreamRepo
                .getDrivingLicense(), callback);
    }

    @Override
    public UpstreamOrderStateMachine getMachine() {
        // The cached lazy value is cast back to the machine type; it is always the constructor's
        // orderStateMachine.
        return (UpstreamOrderStateMachine) this.machineDelegate.getValue();
    }

    @Override
    public boolean getNewBookingEndPointEnabled() {
        // Read from the persistence store on every call and not cached in this class.
        return upstreamPersistenceStore.getUseNewBookingEndPoint();
    }

    @Override
    public void getOrder(String orderId, CoreApiCallback<UpstreamOrder> callback) {
        Intrinsics.checkParameterIsNotNull(orderId, "orderId");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ApiCallbackAdapter.INSTANCE.call(upstreamRepo
                .getOrder(orderId), callback);
    }

    @Override
    public void getOrders(UpstreamOrderState status, boolean fetchCanceled,
                          String offset, Integer limit,
                          Integer offset2,
                          CoreApiCallback<List<UpstreamOrder>> callback) {
        // Only callback is checked; status, offset, limit and offset2 are passed to the repo as
        // given and may be null.
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ApiCallbackAdapter.INSTANCE.call(upstreamRepo
                .getOrders(status, fetchCanceled, offset, limit, offset2), callback);
    }

    @Override
    public Single<Partnership> getPartnership(String partnerId) {
        Intrinsics.checkParameterIsNotNull(partnerId, "partnerId");
        // onErrorResumeNext hands any error from the repo Single to NoPartnershipErrorMapper, and
        // the Single it returns takes the place of the failed one. A successful Partnership passes
        // through unchanged.
        Single<Partnership> result = this.upstreamRepo.getPartnership(partnerId)
                .onErrorResumeNext(NoPartnershipErrorMapper.INSTANCE);
        // Throws if the chained Single is null; the message text is diagnostic only.
        Intrinsics.checkExpressionValueIsNotNull(result, "upstreamRepo.getPartners\u2026          }\n            }");
        return result;
    }

    @Override
    public void getPaymentOptions(CoreApiCallback<List<UpstreamPaymentOption>> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ApiCallbackAdapter.INSTANCE.call(upstreamRepo
                .getPaymentOptions(), callback);
    }

    @Override
    public void getProfile(CoreApiCallback<UpstreamProfile> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ApiCallbackAdapter.INSTANCE.call(upstreamRepo
                .getProfile(), callback);
    }

    @Override
    public void getProviderInformation(String providerId,
                                       CoreApiCallback<UpstreamProviderInfo> callback) {
        Intrinsics.checkParameterIsNotNull(providerId, "providerId");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ApiCallbackAdapter.INSTANCE.call(upstreamRepo
                .getProviderInformation(providerId), callback);
    }

    @Override
    public void getProviders(CoreApiCallback<List<UpstreamProviderInfo>> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ApiCallbackAdapter.INSTANCE.call(upstreamRepo
                .getProviders(), callback);
    }

    @Override
    public void honk(String providerId, String vehicleId, CoreApiCallback<Response> callback) {
        Intrinsics.checkParameterIsNotNull(providerId, "providerId");
        Intrinsics.checkParameterIsNotNull(vehicleId, "vehicleId");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ApiCallbackAdapter.INSTANCE.call(upstreamRepo
                .honk(providerId, vehicleId), callback);
    }

    @Override
    public void listConsentsByPartnerId(
            String partnerId, Boolean fetchOpeningDecision,
            CoreApiCallback<List<UpstreamConsent>> callback) {
        Intrinsics.checkParameterIsNotNull(partnerId, "partnerId");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // fetchOpeningDecision is a nullable Boolean forwarded unchecked; checkConsent always
        // passes true.
        ApiCallbackAdapter.INSTANCE.call(upstreamRepo
                .listConsentsByPartnerId(partnerId, fetchOpeningDecision), callback);
    }

    @Override
    public Single<List<MobilityAvailableCategory>> searchAvailableMobilities(List<String> providerIds,
                                                  UpstreamLocation startLocation,
                                                  Date startTime,
                                                  UpstreamLocation location,
                                                  Date date) {
        // Only these three are checked; location and date go to MobilityRepo unchecked and may be
        // null. The Single is returned as is, so the caller must subscribe and handle its errors.
        Intrinsics.checkParameterIsNotNull(providerIds, "providerIds");
        Intrinsics.checkParameterIsNotNull(startLocation, "startLocation");
        Intrinsics.checkParameterIsNotNull(startTime, "startTime");
        return mobilityRepo.searchAvailability(providerIds, startLocation, startTime, location, date);
    }

    @Override
    public String getAuthenticationToken() {
        // Returns whatever the store holds at call time; the value can change after any of the
        // three clearing broadcasts.
        return upstreamPersistenceStore.getAccessToken();
    }

    @Override
    public void setAuthenticationToken(String token) {
        Intrinsics.checkParameterIsNotNull(token, "token");
        // A null token is rejected before the store is written.
        upstreamPersistenceStore.setAccessToken(token);
    }

    @Override
    public void setConsentDecision(String name, UpstreamConsentDecision decision,
                                   CoreVoidApiCallback callback) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(decision, "decision");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ApiCallbackAdapter.INSTANCE.call(upstreamRepo
                .setConsentDecision(name, decision), callback);
    }

    @Override
    public void setNewBookingEndPointEnabled(boolean enabled) {
        // The flag goes to the persistence store, from which getNewBookingEndPointEnabled reads it
        // back.
        upstreamPersistenceStore.setUseNewBookingEndPoint(enabled);
    }

    @Override
    public void startRental(UpstreamStartRentalRequest request,
                            CoreApiCallback<UpstreamStartRentalResponse> callback) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ApiCallbackAdapter.INSTANCE.call(upstreamRepo
                .startRental(request), callback);
    }

    @Override
    public void updateDrivingLicense(String id, UpstreamLicenseData licenseData,
                                     CoreVoidApiCallback callback) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(licenseData, "licenseData");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ApiCallbackAdapter.INSTANCE.call(upstreamRepo
                .updateDrivingLicense(id, licenseData), callback);
    }

    /**
     * Target of all three broadcast handlers; it calls clear on the store that also backs the
     * access token and booking flag.
     */
    private void clearUserData() {
        upstreamPersistenceStore.clear();
    }

    /**
     * Zero-argument function given to LazyKt.lazy; invoke returns the outer instance's
     * orderStateMachine and builds nothing itself.
     */
    private final class MachineSupplier extends Lambda<UpstreamOrderStateMachine> implements Function0<UpstreamOrderStateMachine> {
        MachineSupplier() {
            // Arity 0 matches the Function0 it implements.
            super(0);
        }

        @Override
        public final UpstreamOrderStateMachine invoke() {
            return UpstreamClientImpl.this.orderStateMachine;
        }
    }

    /**
     * Function object registered for LOGOUT; it keeps the outer instance as receiver, and invoking
     * it runs clearUserData on that instance.
     */
    private final class LogoutClearUserData extends FunctionReference implements Function0 {
        LogoutClearUserData(UpstreamClientImpl adapter) {
            // The instance passed in becomes receiver, which invokeClearUserData casts back to
            // UpstreamClientImpl.
            super(0, adapter);
        }

        /**
         * Name, owner and signature describe the referenced clearUserData method for Kotlin
         * reflection; they do not change what invoke does.
         */
        @Override
        public final String getName() {
            return "clearUserData";
        }

        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(UpstreamClientImpl.class);
        }

        public final String getSignature() {
            return "clearUserData()V";
        }

        @Override
        public Object invoke() {
            // Runs the clear, then returns Unit, the value a Function0 without a result yields.
            invokeClearUserData();
            return Unit.INSTANCE;
        }

        /**
         * Works only while receiver is an UpstreamClientImpl, which the constructor guarantees by
         * passing the outer instance.
         */
        public final void invokeClearUserData() {
            ((UpstreamClientImpl) receiver).clearUserData();
        }
    }

    /**
     * Handler for the service session-expiry action; it behaves exactly like LogoutClearUserData,
     * with its own object per registration.
     */
    private final class SessionExpiredClearUserData extends FunctionReference implements Function0 {
        SessionExpiredClearUserData(UpstreamClientImpl adapter) {
            // The adapter becomes receiver, the instance whose store is cleared.
            super(0, adapter);
        }

        @Override
        public final String getName() {
            return "clearUserData";
        }

        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(UpstreamClientImpl.class);
        }

        public final String getSignature() {
            return "clearUserData()V";
        }

        @Override
        public Object invoke() {
            // Clears the store and yields Unit.
            invokeClearUserData();
            return Unit.INSTANCE;
        }

        public final void invokeClearUserData() {
            ((UpstreamClientImpl) receiver).clearUserData();
        }
    }

    /**
     * Handler for the third session-expiry action, identical in behaviour to the other two
     * handlers.
     */
    private final class SwissPassExpiredClearUserData extends FunctionReference implements Function0 {
        SwissPassExpiredClearUserData(UpstreamClientImpl adapter) {
            // The adapter becomes receiver, the instance whose store is cleared.
            super(0, adapter);
        }

        @Override
        public final String getName() {
            return "clearUserData";
        }

        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(UpstreamClientImpl.class);
        }

        public final String getSignature() {
            return "clearUserData()V";
        }

        @Override
        public Object invoke() {
            // Clears the store and yields Unit.
            invokeClearUserData();
            return Unit.INSTANCE;
        }

        public final void invokeClearUserData() {
            ((UpstreamClientImpl) receiver).clearUserData();
        }
    }

    /**
     * Empty holder type; its only instance is the static Companion field, and it carries no state.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor delegates to the private one and is the
         * one the static field calls with null.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
