/*
 * Drives the app's brands, rewards and main screens under Robolectric with native rendering. Each
 * test signs in through SdkTestStart against the backend that the test application keeps in a
 * static field, and fills that backend's community and voucher data. Pushes go straight into
 * SojoFcmService; posted notifications are read from the shadow NotificationManager, and tap()
 * turns each notification's saved intent into an explicit one for building the activity. After
 * each test, screens opened through open() and the push service are torn down, and the static map
 * field is cleared, so nothing they set is left for the next test.
 */
package com.cyletec.affiliate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.affiliate.ui.branddetail.BrandDetailActivity;
import com.cyletec.affiliate.ui.brandsmain.BrandsMainActivity;
import com.cyletec.affiliate.ui.dialog.VoucherDialogFragment;
import com.cyletec.affiliate.ui.rewards.RewardFragment;
import com.cyletec.core.achitecture.permission.PermissionManager;
import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.core.data.model.AppMode;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.map.standin.GoogleMapStandIn;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.fcm.SojoFcmService;
import com.cyletec.sojotravel.feature.MainActivity;
import com.cyletec.sojotravel.feature.reward.RewardActivity;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.vibe.VibeSdk;
import com.cyletec.model.api.VibeStateError;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The brands screens as the program runs them (the app graph injects them): the signed-in user's
 * brands list shows the communities from the backend (stand-in); tapping one opens its page, which
 * shows the brand's settings screen, whose terms link opens the terms. A voucher push's notification
 * opens the rewards of the user's brands with their vouchers; an affiliate push's notification opens
 * the main screen with its community, and one that comes while the main screen is on has the
 * affiliate nudge look again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowMapView.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.android.gms.maps"})
public class AffiliateScreensTest {
    // The number every test signs in with; the vouchers in the rewards test are added under it
    // too.
    private static final String PHONE = "+41790000142";

    private final Application app = RuntimeEnvironment.getApplication();
    private final GoogleMapStandIn map = new GoogleMapStandIn();
    // Controllers of screens opened through open(), kept so that tearDown can pause, stop and
    // destroy them; activities built directly with Robolectric.buildActivity are not listed here.
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    // Created by the first pushes() call and reused for later ones; it stays null in tests that
    // never push.
    private ServiceController<SojoFcmService> push;

    // Reads the backend through reflection from StartTestApplication's static field named
    // "backend", the one the test application holds.
    private static VibeBackendStandIn backend() {
        return ReflectionHelpers.getStaticField(StartTestApplication.class, "backend");
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy run in the order of the activity lifecycle.
        screens.forEach(screen -> screen.pause().stop().destroy());
        if (push != null) {
            push.destroy();
        }
        // Static, and set by the main-screen tests, so it is cleared here to keep their map from
        // reaching the next test.
        ShadowMapView.map = null;
        backend().close();
    }

    // setup() takes the activity through create, start and resume; the 200 ms of idling then runs
    // the work it posted before the activity is handed back.
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        idle(200);
        return controller.get();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by this many milliseconds and runs each task that falls
        // due in that time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A community the user joined, its logo a plain square of the colour (a file the run puts). */
    private static String community(String id, String name, int colour) throws Exception {
        // A 48 by 48 square filled with the colour, written as a PNG under target, so the logo is
        // a file the list can load through a file URI.
        Bitmap square = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        square.eraseColor(colour);
        File logo = new File("target/brand-" + id + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(logo)) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String description = "{\\\"logo\\\":\\\"" + android.net.Uri.fromFile(logo) + "\\\",\\\"activeBg\\\":\\\"FFFFFF\\\","
                + "\\\"inactiveBg\\\":\\\"CCCCCC\\\",\\\"settingScreen\\\":\\\"https://brands/" + id + "/settings\\\"}";
        // subscriptionStatus SUBSCRIBED marks the community as one the user joined, as the rewards
        // test expects both brands in the list.
        return "{\"communityId\":\"" + id + "\",\"name\":\"" + name + "\",\"description\":\"" + description
                + "\",\"subscriptionStatus\":\"SUBSCRIBED\"}";
    }

    private static String voucher(String id, String communityId, long expires) {
        return "{\"id\":\"" + id + "\",\"vibeType\":\"vibe_voucher\",\"contentTemplates\":[\"voucher:1\"],"
                + "\"content\":{\"styling\":{\"backgroundLinearGradientEndColor\":\"F76B1C\",\"textColor\":\"FFFFFF\","
                + "\"backgroundLinearGradientStartColor\":\"FAD961\"},\"basic\":{\"titleText\":\"A coffee on us\","
                + "\"pictogramImageUrl\":\"https://brands/cup.png\",\"detailText\":\"At the station bar\"},"
                + "\"nudge\":{\"detailContent\":\"\",\"imageUrl\":\"https://brands/cup.png\",\"detailUrl\":\"https://brands/"
                + communityId + "/vouchers/" + id + "\"}},\"data\":{\"voucher\":{\"expires\":" + expires
                + ",\"communityId\":\"" + communityId + "\"}}}";
    }

    /** Firebase hands the push service a message with this data. */
    private void pushes(String... keyValues) {
        // The service is created once, so every push in a test reaches the same instance.
        if (push == null) {
            push = Robolectric.buildService(SojoFcmService.class).create();
        }
        Bundle data = new Bundle();
        // Keys and values alternate: ("vibe_type", "vibe_voucher", "message", "A coffee on us")
        // gives two entries; an odd count throws at keyValues[i + 1].
        for (int i = 0; i < keyValues.length; i += 2) {
            data.putString(keyValues[i], keyValues[i + 1]);
        }
        // Called directly, in place of the Firebase delivery, with a RemoteMessage built from the
        // bundle.
        push.get().onMessageReceived(new RemoteMessage(data));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The notification's tap: its intent, with the activity the app's manifest resolves it to. */
    private Intent tap(Notification notification) {
        // The intent saved in the notification's PendingIntent, which may name no class of its
        // own.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        // Exactly one activity must answer the intent; the failure message shows the intent.
        assertEquals(intent.toString(), 1, found.size());
        // A copy made explicit, so that Robolectric.buildActivity can start it like the tapped
        // notification would.
        return new Intent(intent).setClassName(app, found.get(0).activityInfo.name);
    }

    @Test
    public void brandsListOpensTheBrandsSettingsPage() throws Exception {
        // Sign-in waits until the SDK no longer reports INITIALIZING.
        SdkTestStart.await(() -> !VibeSdk.getInstance().getErrors().contains(VibeStateError.INITIALIZING));
        SdkTestStart.signIn(backend(), PHONE);
        String description = "{\\\"logo\\\":\\\"https://brands/coffee.png\\\",\\\"activeBg\\\":\\\"FFFFFF\\\","
                + "\\\"inactiveBg\\\":\\\"CCCCCC\\\",\\\"settingScreen\\\":\\\"https://brands/coffee/settings\\\"}";
        // SdkTestStart.put sets what the backend returns for this path: one subscribed community,
        // with a remote logo URL this time.
        SdkTestStart.put(backend(), "/v1/communities", "{\"success\":true,\"data\":[{\"communityId\":\"coffee\",\"name\":\"Coffee Bar\","
                + "\"description\":\"" + description + "\",\"subscriptionStatus\":\"SUBSCRIBED\"}]}");

        BrandsMainActivity brands = Robolectric.buildActivity(BrandsMainActivity.class).setup().get();
        RecyclerView list = brands.findViewById(R.id.rv_brands);
        // Waits until the list's adapter has loaded the single community.
        SdkTestStart.await(() -> list.getAdapter().getItemCount() == 1);
        // Measure and layout create the RecyclerView's view holders; without them
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click's startActivity is only recorded by the shadow, so the test builds the detail
        // page from the recorded intent itself.
        Intent opened = shadowOf(brands).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), opened.getComponent().getClassName());

        BrandDetailActivity page = Robolectric.buildActivity(BrandDetailActivity.class, opened).setup().get();
        WebView content = page.findViewById(R.id.wv_content_brand);
        SdkTestStart.await(() -> shadowOf(content).getLastLoadedUrl() != null);
        // startsWith allows for more query parameters after theme=light.
        assertTrue(shadowOf(content).getLastLoadedUrl().startsWith("https://brands/coffee/settings?theme=light"));

        // the page's terms link opens the terms
        Object termLink = shadowOf(content).getJavascriptInterface("termBtn");
        // The JavaScript interface is found by the name the page registered, termBtn;
        // setAccessible lets invoke run even when the interface's class is not public.
        java.lang.reflect.Method click = termLink.getClass().getMethod("onTermConditionClick");
        click.setAccessible(true);
        click.invoke(termLink);
        // Idling lets any work the click posted start the terms screen.
        idle(100);
        Intent terms = shadowOf(page).getNextStartedActivity();
        // The terms intent is resolved through the manifest, so the check holds whether or not it
        // names its class.
        assertEquals(com.cyletec.onboarding.PrivacyPolicyActivity.class.getName(),
                app.getPackageManager().resolveActivity(terms, 0).activityInfo.name);
        assertEquals("TERM", terms.getStringExtra("screen_mode"));
    }

    @Test
    public void aVoucherNotificationOpensTheRewardsOfTheUsersBrands() throws Exception {
        SdkTestStart.await(() -> !VibeSdk.getInstance().getErrors().contains(VibeStateError.INITIALIZING));
        SdkTestStart.signIn(backend(), PHONE);
        SdkTestStart.put(backend(), "/v1/communities", "{\"success\":true,\"data\":[" + community("coffee", "Coffee Bar", 0xFF795548) + ","
                + community("bikes", "Bike Shop", 0xFF2E7D32) + "]}");
        // 86,400,000 ms is 24 hours, so both coffee vouchers are still valid.
        long tomorrow = System.currentTimeMillis() + 86_400_000L;
        backend().addVoucher(PHONE, voucher("v-1", "coffee", tomorrow));
        backend().addVoucher(PHONE, voucher("v-2", "coffee", tomorrow));
        // an expired one is not offered any more
        backend().addVoucher(PHONE, voucher("v-3", "bikes", System.currentTimeMillis() - 60_000L));
        // a smart-mode user (its permissions granted) sees the rewards
        shadowOf(app).grantPermissions(PermissionManager.Companion.getREQUIRED_PERMISSIONS_FOR_SOJO());
        // Smart mode, with the permissions granted above.
        AppModeStatus.INSTANCE.updateAppMode(AppMode.SMART, true);

        // The action carries the id of the voucher the push announces, v-1.
        pushes("vibe_type", "vibe_voucher", "message", "A coffee on us", "action", "sojo://reward?id=v-1");
        SdkTestStart.await(() -> notifications().size() == 1);
        Intent opens = tap(notifications().get(0));
        assertEquals(RewardActivity.class.getName(), opens.getComponent().getClassName());
        RewardActivity rewards = open(RewardActivity.class, opens);

        RecyclerView brands = rewards.findViewById(R.id.rv_brands);
        // Each check idles the looper 50 ms, so loading can progress between polls.
        SdkTestStart.await(() -> {
            idle(50);
            return brands.getAdapter().getItemCount() == 2;
        });
        // More idling, so that the view holders for both rows are bound before they are read.
        idle(200);
        View coffee = brands.findViewHolderForAdapterPosition(0).itemView;
        View bikes = brands.findViewHolderForAdapterPosition(1).itemView;
        // Waits until both logos are decoded into drawables from the files that community() wrote.
        SdkTestStart.await(() -> {
            idle(50);
            return ((ImageView) coffee.findViewById(R.id.iv_brand_nudge)).getDrawable() != null
                    && ((ImageView) bikes.findViewById(R.id.iv_brand_nudge)).getDrawable() != null;
        });
        // Writes a screenshot; native graphics mode makes the drawing produce real pixels.
        png(rewards, "target/rewards.png");
        assertEquals("2", ((TextView) coffee.findViewById(R.id.tv_voucher_count)).getText().toString());
        assertEquals("0", ((TextView) bikes.findViewById(R.id.tv_voucher_count)).getText().toString());

        // a brand without vouchers has none to show; one with vouchers shows its first
        Fragment reward = rewards.getSupportFragmentManager().findFragmentById(com.cyletec.sojotravel.R.id.fl_reward_content);
        assertTrue(reward instanceof RewardFragment);
        bikes.performClick();
        idle(100);
        // Clicking bikes, which has no valid voucher, adds no dialog under that tag.
        assertEquals(null, reward.getChildFragmentManager().findFragmentByTag("VoucherDialogFragment"));
        coffee.performClick();
        idle(100);
        VoucherDialogFragment shown = (VoucherDialogFragment) reward.getChildFragmentManager().findFragmentByTag("VoucherDialogFragment");
        WebView page = shown.requireView().findViewById(R.id.wv_voucher_screen);
        // The dialog shows coffee's first voucher, v-1, at the detailUrl that voucher() built.
        assertEquals("https://brands/coffee/vouchers/v-1", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void anAffiliateNotificationOpensTheMainScreenWithItsCommunity() throws Exception {
        // The main screen's MapView takes the test's map from this static field, which tearDown
        // clears.
        ShadowMapView.map = map.map;
        SdkTestStart.await(() -> !VibeSdk.getInstance().getErrors().contains(VibeStateError.INITIALIZING));
        SdkTestStart.signIn(backend(), PHONE);
        PreferencesRepository prefs = CoreComponentProviderHelper.INSTANCE.provideCoreComponent(app).providePreferencesRepository();
        // Without this setting enabled the affiliate pushes would have no nudge to check.
        prefs.setEnableAffiliateNudge(true);

        // two offers while the app is not on the main screen: each notification keeps its community
        pushes("vibe_type", "vibe_affiliate_nudge", "message", "Free coffee", "data", "{\"id\":\"coffee\"}");
        SdkTestStart.await(() -> notifications().size() == 1);
        // A short pause, so the second push arrives at a later system time than the first.
        Thread.sleep(5);
        pushes("vibe_type", "vibe_affiliate_nudge", "message", "Bike check-up", "data", "{\"id\":\"bikes\"}");
        SdkTestStart.await(() -> notifications().size() == 2);
        Intent first = null;
        // Each notification must open MainActivity; the one whose community extra is coffee is
        // kept for opening.
        for (Notification notification : notifications()) {
            Intent opens = tap(notification);
            assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
            if ("coffee".equals(opens.getStringExtra("affiliate_community_id_key"))) {
                first = opens;
            }
        }
        assertTrue(first != null);

        open(MainActivity.class, first);

        // Opening the main screen from that notification leaves coffee as the community the
        // preferences still hold.
        assertEquals("coffee", prefs.getRemainAffiliateCommunityId());
    }

    @Test
    public void anAffiliatePushOnTheMainScreenHasTheNudgeLookForItsOffer() throws Exception {
        ShadowMapView.map = map.map;
        SdkTestStart.await(() -> !VibeSdk.getInstance().getErrors().contains(VibeStateError.INITIALIZING));
        SdkTestStart.signIn(backend(), PHONE);
        CoreComponentProviderHelper.INSTANCE.provideCoreComponent(app).providePreferencesRepository().setEnableAffiliateNudge(true);
        // The intent carries the action made from the package name plus ".main_activity".
        MainActivity main = open(MainActivity.class, new Intent(app.getPackageName() + ".main_activity"));
        // Precondition: the main screen shows its now fragment before the push comes.
        assertEquals(Boolean.TRUE, MainActivity.Companion.isInNowFragment());

        pushes("vibe_type", "vibe_affiliate_nudge", "message", "Free coffee", "data", "{\"id\":\"coffee\"}");

        // no notification on the main screen: the nudge asks the backend for the day's offers
        SdkTestStart.await(() -> {
            idle(20);
            return backend().received().stream().anyMatch(r -> r.method.equals("GET") && r.path.equals("/v1/feed"));
        });
        // A push that comes while the main screen is on posts no notification.
        assertTrue(notifications().isEmpty());
        assertTrue(main.getNowFragment().isAdded());
    }

    /** Draws the screen's window at its own size into the PNG file. */
    private static void png(Activity screen, String path) throws Exception {
        View window = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; PNG is lossless, so the quality of 100
        // has no effect.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
