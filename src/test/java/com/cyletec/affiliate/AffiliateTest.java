package com.cyletec.affiliate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyletec.affiliate.data.repository.AffiliateRepository;
import com.cyletec.affiliate.ui.branddetail.BrandDetailViewModel;
import com.cyletec.affiliate.ui.brandsmain.BrandsMainViewModel;
import com.cyletec.affiliate.ui.nudge.AffiliateNudgeViewModel;
import com.cyletec.core.dagger.CoreGraphStart;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.core.vibeclient.agent.AgentClientImpl;
import com.cyletec.core.vibeclient.agent.api.AgentApi;
import com.cyletec.core.vibeclient.agent.model.AffiliateNudgeCommunity;
import com.cyletec.core.vibeclient.agent.repo.AgentRepo;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Locale;

/**
 * Affiliates (view models over the core graph and the backend stand-in): a brand's page of a
 * community the user has not joined is gray, and subscribing there reaches the backend; the
 * affiliate nudge shows the feed's offer of a community the user may join, and hides an expired one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class AffiliateTest {
    private static final String PHONE = "+41790000141";
    // Built again for every test in setUp and closed in tearDown, so no backend state carries from
    // one test to the next.
    private CoreGraphStart start;
    // Taken from the graph so the tests write preferences into the same repository that the view
    // models read.
    private PreferencesRepository prefs;

    @Before
    public void setUp() throws Exception {
        start = new CoreGraphStart();
        prefs = start.component.providePreferencesRepository();
        // Signs in before any view model is built, because every request below goes out as this
        // signed-in user.
        SdkTestStart.signIn(start.backend, PHONE);
        // The order matters: coffee (UNKNOWN, not joined) is index 0 and bikes (SUBSCRIBED) is
        // index 1, and the tests pick entries by those indexes.
        SdkTestStart.put(start.backend, "/v1/communities", "{\"success\":true,\"data\":[" + community("coffee", "Coffee Bar", "UNKNOWN") + ","
                + community("bikes", "Bike Shop", "SUBSCRIBED") + "]}");
    }

    @After
    public void tearDown() {
        start.close();
    }

    private static String community(String id, String name, String status) {
        // The brand styling is itself JSON carried as a string inside the community JSON, so its
        // quotes are escaped twice: the Java literal \\\" becomes \" in the body, which a JSON
        // parser reads as a quote inside the description string. Its settingScreen is the base of
        // the URL that the detail tests expect.
        String description = "{\\\"logo\\\":\\\"https://brands/" + id + ".png\\\",\\\"activeBg\\\":\\\"FFFFFF\\\","
                + "\\\"inactiveBg\\\":\\\"CCCCCC\\\",\\\"settingScreen\\\":\\\"https://brands/" + id + "/settings\\\"}";
        return "{\"communityId\":\"" + id + "\",\"name\":\"" + name + "\",\"description\":\"" + description
                + "\",\"subscriptionStatus\":\"" + status + "\"}";
    }

    // lastUpdated is in epoch milliseconds; the offer's expires value is 30, and the two nudge
    // tests place lastUpdated either at now or 31 minutes back.
    private static String feed(String communityId, long lastUpdated) {
        return "{\"success\":true,\"data\":[{\"feedItems\":[{\"lastUpdated\":" + lastUpdated + ",\"contentTemplates\":[\"offer:1\"],"
                + "\"content\":{\"styling\":{\"backgroundLinearGradientEndColor\":\"F76B1C\",\"textColor\":\"FFFFFF\","
                + "\"backgroundLinearGradientStartColor\":\"FAD961\"},\"basic\":{\"titleText\":\"Free coffee in Bern\"}},"
                + "\"data\":{\"offer\":{\"expires\":30,\"originImage\":\"https://brands/cup.png\",\"effectImage\":\"https://brands/steam.png\","
                + "\"communityId\":\"" + communityId + "\",\"optInScreen\":\"https://brands/opt-in\"}}}]}]}";
    }

    /**
     * The feed client as core's ApiModule builds it, aimed at this test's backend stand-in
     * (RetrofitClientProvider keeps the first client of the test process, with its first backend).
     */
    private AffiliateRepository affiliates() {
        AgentApi api = new Retrofit.Builder().baseUrl(start.backend.baseUrl()).client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build().create(AgentApi.class);
        // The lambdas nest: the repository gets an AgentClientImpl when it calls its supplier, and
        // that client gets an AgentRepo over the api built above.
        return new AffiliateRepository(() -> new AgentClientImpl(() -> new AgentRepo(api)));
    }

    @Test
    public void aBrandsPageOfANotJoinedCommunityIsGrayAndSubscribingReachesTheBackend() {
        BrandsMainViewModel brands = new BrandsMainViewModel(start.component.provideUserRepository());
        brands.onResume();
        // The community list loads asynchronously, so the test waits until the LiveData holds a
        // value before reading it.
        SdkTestStart.await(() -> brands.getAffiliateNudgeCommunities().getValue() != null);
        List<AffiliateNudgeCommunity> list = brands.getAffiliateNudgeCommunities().getValue();
        assertEquals(2, list.size());

        BrandDetailViewModel detail = new BrandDetailViewModel(prefs, start.component.provideUserRepository());
        detail.showContent(list.get(0));
        // Running the main looper's pending tasks lets the view model's posted URL update land
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // coffee is UNKNOWN, so the page takes theme=gray, and lang follows the JVM's default
        // language, which makes the expected string depend on the host locale.
        assertEquals("https://brands/coffee/settings?theme=gray&lang=" + Locale.getDefault().getLanguage(),
                detail.getAffiliateBrandUrl().getValue());
        // Presets a pending community id; the await below takes its return to null as the sign
        // that the subscribe flow finished.
        prefs.setRemainAffiliateCommunityId("coffee");
        detail.getAffiliateBrandListener().onAffiliateSettingClicked(true);
        SdkTestStart.await(() -> prefs.getRemainAffiliateCommunityId() == null);
        assertTrue(start.backend.stored("/v1/profile/subscriptions/coffee").contains("SUBSCRIBED"));
    }

    @Test
    public void aJoinedBrandsPageIsLightAlsoInTurkish() {
        BrandsMainViewModel brands = new BrandsMainViewModel(start.component.provideUserRepository());
        brands.onResume();
        SdkTestStart.await(() -> brands.getAffiliateNudgeCommunities().getValue() != null);
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            BrandDetailViewModel detail = new BrandDetailViewModel(prefs, start.component.provideUserRepository());
            // Index 1 is bikes, the SUBSCRIBED community, which should produce theme=light rather
            // than gray.
            detail.showContent(brands.getAffiliateNudgeCommunities().getValue().get(1));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("https://brands/bikes/settings?theme=light&lang=tr", detail.getAffiliateBrandUrl().getValue());
        } finally {
            // The default locale is JVM-wide, so it is restored in finally; otherwise later tests
            // would run under Turkish even after a failed assertion.
            Locale.setDefault(before);
        }
    }

    @Test
    public void theNudgeShowsTheOfferOfACommunityTheUserMayJoin() throws Exception {
        // The nudge is switched on in preferences first, so the outcome depends only on the offer
        // in the feed.
        prefs.setEnableAffiliateNudge(true);
        // A lastUpdated of now keeps the offer inside its 30-minute window.
        SdkTestStart.put(start.backend, "/v1/feed", feed("coffee", System.currentTimeMillis()));
        AffiliateNudgeViewModel nudge = new AffiliateNudgeViewModel(start.component.provideUserRepository(), prefs,
                affiliates());
        nudge.onCardPullingCompleted();
        nudge.getLatestAffiliateNudge();
        // Waits for the asynchronous feed fetch to switch the nudge on; the title comes from
        // content.basic.titleText and the image from the offer's originImage.
        SdkTestStart.await(() -> Boolean.TRUE.equals(nudge.getEnableAffiliateNudge().getValue()));
        assertEquals("Free coffee in Bern", nudge.getTextAffiliateNudge().getValue());
        assertEquals("https://brands/cup.png", nudge.getAffiliateImageUrl().getValue());
    }

    @Test
    public void anExpiredOfferIsNotShown() throws Exception {
        prefs.setEnableAffiliateNudge(true);
        // 31 × 60 000 ms = 1 860 000 ms before now, one minute past the offer's expires value of
        // 30.
        SdkTestStart.put(start.backend, "/v1/feed", feed("coffee", System.currentTimeMillis() - 31 * 60_000L));
        AffiliateNudgeViewModel nudge = new AffiliateNudgeViewModel(start.component.provideUserRepository(), prefs,
                affiliates());
        nudge.onCardPullingCompleted();
        nudge.getLatestAffiliateNudge();
        // Waiting for the feed item proves the fetch finished; the looper is then idled so that
        // the enable flag reflects this item and not the state it had before the fetch.
        SdkTestStart.await(() -> nudge.getAffiliateFeedItem() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(nudge.getEnableAffiliateNudge().getValue());
    }
}
