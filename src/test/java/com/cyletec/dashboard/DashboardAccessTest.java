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
 * user's token, to the dashboard service (the backend stand-in), and its answer grants access.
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
    public void scannedCodeIsSentAndGrantsAccess() {
        UserDashboardAuthViewModel viewModel = new UserDashboardAuthViewModel(
                new DashboardAccessRepository(RetrofitClientProvider.INSTANCE
                        .provideVibeAuthenticatedRetrofit(com.cyletec.common.api.config.data.Config.DASHBOARD_URL).create(DashboardAccessApi.class)));

        viewModel.onBarcodeDetected("qr-4711");
        SdkTestStart.await(() -> viewModel.getDashboardAccessLiveData().getValue() != null);

        ApiResult<UserDashboardAuthState> result = viewModel.getDashboardAccessLiveData().getValue();
        assertEquals(UserDashboardAuthState.ACCESS_GRANT, ((ApiResult.Success<UserDashboardAuthState>) result).getData());
        String sent = backend.stored("/v1/qr-code");
        assertNotNull(sent);
        assertEquals("qr-4711", JsonParser.parseString(sent).getAsJsonObject().get("code").getAsString());
        VibeBackendStandIn.Received request = backend.received().stream()
                .filter(r -> r.path.equals("/v1/qr-code")).findFirst().get();
        assertTrue(String.valueOf(request.header("Authorization")).startsWith("Bearer token-"));
    }
}
