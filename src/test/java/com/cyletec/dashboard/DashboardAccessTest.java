package com.cyletec.dashboard;

import com.cyletec.internal.SdkTestStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.cyletec.core.dagger.module.RetrofitClientProvider;
import com.cyletec.dashboard.data.api.DashboardAccessApi;
import com.cyletec.dashboard.data.DashboardAccessRepository;
import com.cyletec.dashboard.data.model.UserDashboardAuthState;
import com.cyletec.core.dagger.CoreGraphStart;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.utils.impls.ApiResult;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Dashboard access: a signed-in user scans the dashboard's QR code; the code goes, signed with the
 * user's token, to the dashboard service (the backend stand-in), which lets in a code it issued
 * once and refuses any other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class DashboardAccessTest {

    private static final String PHONE = "+41790000077";

    private VibeBackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new CoreGraphStart().backend;
        assertTrue(SdkTestStart.signIn(backend, PHONE).ok);
    }

    @Test
    public void aCodeTheDashboardIssuedGrantsAccessAndAnyOtherCodeIsRefused() {
        UserDashboardAuthViewModel viewModel = new UserDashboardAuthViewModel(
                new DashboardAccessRepository(RetrofitClientProvider.INSTANCE
                        .provideVibeAuthenticatedRetrofit(com.cyletec.common.api.config.data.Config.DASHBOARD_URL).create(DashboardAccessApi.class)));
        String code = backend.issueDashboardCode();

        viewModel.onBarcodeDetected(code);
        SdkTestStart.await(() -> viewModel.getDashboardAccessLiveData().getValue() != null);

        assertEquals(UserDashboardAuthState.ACCESS_GRANT, state(viewModel));
        assertEquals(code, JsonParser.parseString(backend.stored("/v1/qr-code")).getAsJsonObject().get("code").getAsString());
        VibeBackendStandIn.Received request = backend.received().stream()
                .filter(r -> r.path.equals("/v1/qr-code")).findFirst().get();
        assertTrue(String.valueOf(request.header("Authorization")).startsWith("Bearer token-"));

        // the same code again (used up) is not the dashboard's any more
        viewModel.onBarcodeDetected(code);
        SdkTestStart.await(() -> state(viewModel) != UserDashboardAuthState.ACCESS_GRANT);
        assertEquals(UserDashboardAuthState.ACCESS_DENIED, state(viewModel));
    }

    private static UserDashboardAuthState state(UserDashboardAuthViewModel viewModel) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((ApiResult.Success<UserDashboardAuthState>) viewModel.getDashboardAccessLiveData().getValue()).getData();
    }
}
