package com.cyletec.affiliate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.affiliate.ui.branddetail.BrandDetailActivity;
import com.cyletec.affiliate.ui.brandsmain.BrandsMainActivity;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.vibe.VibeSdk;
import com.cyletec.model.api.VibeStateError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The brands screens as the program runs them (the app graph injects them): the signed-in user's
 * brands list shows the communities from the backend (stand-in); tapping one opens its page, which
 * shows the brand's settings screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location"})
public class AffiliateScreensTest {
    private static final String PHONE = "+41790000142";

    private static VibeBackendStandIn backend() {
        return ReflectionHelpers.getStaticField(StartTestApplication.class, "backend");
    }

    @After
    public void tearDown() {
        backend().close();
    }

    @Test
    public void brandsListOpensTheBrandsSettingsPage() throws Exception {
        SdkTestStart.await(() -> !VibeSdk.getInstance().getErrors().contains(VibeStateError.INITIALIZING));
        SdkTestStart.signIn(backend(), PHONE);
        String description = "{\\\"logo\\\":\\\"https://brands/coffee.png\\\",\\\"activeBg\\\":\\\"FFFFFF\\\","
                + "\\\"inactiveBg\\\":\\\"CCCCCC\\\",\\\"settingScreen\\\":\\\"https://brands/coffee/settings\\\"}";
        SdkTestStart.put(backend(), "/v1/communities", "{\"success\":true,\"data\":[{\"communityId\":\"coffee\",\"name\":\"Coffee Bar\","
                + "\"description\":\"" + description + "\",\"subscriptionStatus\":\"SUBSCRIBED\"}]}");

        BrandsMainActivity brands = Robolectric.buildActivity(BrandsMainActivity.class).setup().get();
        RecyclerView list = brands.findViewById(R.id.rv_brands);
        SdkTestStart.await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(brands).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), opened.getComponent().getClassName());

        BrandDetailActivity page = Robolectric.buildActivity(BrandDetailActivity.class, opened).setup().get();
        WebView content = page.findViewById(R.id.wv_content_brand);
        SdkTestStart.await(() -> shadowOf(content).getLastLoadedUrl() != null);
        assertTrue(shadowOf(content).getLastLoadedUrl().startsWith("https://brands/coffee/settings?theme=light"));
    }
}
