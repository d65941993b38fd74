package com.cyletec.core.dagger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyletec.core.achitecture.base.BaseAuthenticatedBasicModeViewModel;
import com.cyletec.core.achitecture.base.BaseAuthenticatedViewModel;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.data.model.AppMode;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.core.data.model.FromScreen;
import com.cyletec.core.data.model.JourneyDisruptedBanner;
import com.cyletec.core.data.model.PermissionState;
import com.cyletec.core.data.model.SmartModeNudgingBanner;
import com.cyletec.core.data.usecase.AuthenticationBasicUseCaseImpl;
import com.cyletec.core.data.usecase.AuthenticationUseCase;
import com.cyletec.core.data.usecase.AuthenticationUseCaseImpl;
import com.cyletec.core.data.usecase.BannerItemUseCaseImpl;
import com.cyletec.core.data.viewmodel.IncognitoViewModel;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;

import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The core graph hands out view models and use cases by the current app mode: basic mode gets its
 * own BaseAuthenticatedViewModel and AuthenticationUseCase, other classes fall back to the smart ones.
 * Also the mode rules of the incognito switch and of the banners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class CoreGraphViewModelTest {
    private CoreGraphStart start;

    @Before
    public void setUp() throws Exception {
        start = new CoreGraphStart();
    }

    @After
    public void tearDown() {
        AppModeStatus.INSTANCE.updateAppMode(AppMode.BASIC, false);
        start.close();
    }

    @Test
    public void appModeSelectsViewModelsAndUseCases() {
        CoreComponent component = start.component;
        // the start reads the stored mode: BASIC on a new install
        AppModeStatus.INSTANCE.init(component.providePreferencesRepository());
        // The same factory is asked again after the mode changes, so it picks the class by the
        // mode current at create time, not at its own construction.
        CoreViewModelFactory factory = component.provideCoreViewModelProvider();

        assertSame(BaseAuthenticatedBasicModeViewModel.class, factory.create(BaseAuthenticatedViewModel.class).getClass());
        // IncognitoViewModel has no basic-mode variant, so the factory returns the class that was
        // asked for.
        assertSame(IncognitoViewModel.class, factory.create(IncognitoViewModel.class).getClass());
        assertSame(AuthenticationBasicUseCaseImpl.class, component.provideBaseUseCaseFactory().get(AuthenticationUseCase.class).getClass());

        // From here SMART is current; the same factory and use case factory must now return the
        // smart classes.
        AppModeStatus.INSTANCE.updateAppMode(AppMode.SMART, false);
        assertSame(BaseAuthenticatedViewModel.class, factory.create(BaseAuthenticatedViewModel.class).getClass());
        assertSame(AuthenticationUseCaseImpl.class, component.provideBaseUseCaseFactory().get(AuthenticationUseCase.class).getClass());
        // the mode is kept for the next start
        assertEquals(AppMode.SMART, component.providePreferencesRepository().getAppMode());
    }

    @Test
    public void incognitoSwitchIsStoredAndGoesBackWhenTheSdkRefuses() throws Exception {
        IncognitoViewModel viewModel = start.component.provideCoreViewModelProvider().create(IncognitoViewModel.class);
        List<Boolean> shown = new ArrayList<>();
        // observeForever needs no lifecycle owner; each emitted value is appended, so the list's
        // size counts emissions.
        viewModel.isIncognitoModeEnabled().observeForever(shown::add);

        viewModel.onSwitchIncognitoChanged(true);
        // waitFor idles the main looper between checks, which lets the posted LiveData value
        // arrive.
        waitFor(() -> shown.size() == 1);
        assertEquals(Boolean.TRUE, shown.get(0));
        assertTrue(start.component.provideCorePreferencesRepository().isIncognito());

        // the SDK of a signed-out user refuses to resume: the switch shows incognito on again
        viewModel.onSwitchIncognitoChanged(false);
        waitFor(() -> shown.size() == 2);
        assertEquals(Boolean.TRUE, shown.get(1));
        // The stored flag is checked as well, so a rollback that reached only the LiveData would
        // fail here.
        assertTrue(start.component.provideCorePreferencesRepository().isIncognito());
    }

    @Test
    public void bannersFollowTheModesEachScreenSupports() {
        // The banner rules follow the mode in AppModeStatus, as the switch to SMART below shows,
        // so it is initialised from this graph first.
        AppModeStatus.INSTANCE.init(start.component.providePreferencesRepository());
        BannerItemUseCaseImpl banners = new BannerItemUseCaseImpl(start.component.provideCorePreferencesRepository());

        // a disruption outranks the nudge to smart mode
        assertSame(JourneyDisruptedBanner.class, banners.getBannerItem(PermissionState.NOTIFICATION_DISABLED, true, "late", FromScreen.HERE_NOW_FRAGMENT).getClass());
        // Same permission state with the disruption flag false and an empty text: the nudge banner
        // is shown instead.
        assertSame(SmartModeNudgingBanner.class, banners.getBannerItem(PermissionState.NOTIFICATION_DISABLED, false, "", FromScreen.HERE_NOW_FRAGMENT).getClass());

        // dismissed on one screen for basic mode: gone there, still shown on the others
        banners.onRemoveAppModeFromSupportedList(AppMode.BASIC, FromScreen.HERE_NOW_FRAGMENT);
        // No banner at all on this screen in basic mode, even with required permissions missing.
        assertNull(banners.getBannerItem(PermissionState.MISSING_REQUIRED_PERMISSIONS, false, "", FromScreen.HERE_NOW_FRAGMENT));
        assertSame(SmartModeNudgingBanner.class, banners.getBannerItem(PermissionState.MISSING_REQUIRED_PERMISSIONS, false, "", FromScreen.DEPARTURE_LIST_FRAGMENT).getClass());
        AppModeStatus.INSTANCE.updateAppMode(AppMode.SMART, false);
        // Only BASIC was removed for this screen, so in SMART the same screen shows the nudge
        // again.
        assertSame(SmartModeNudgingBanner.class, banners.getBannerItem(PermissionState.MISSING_REQUIRED_PERMISSIONS, false, "", FromScreen.HERE_NOW_FRAGMENT).getClass());
    }

    // Checks the condition before each round, then idles the main looper and sleeps 5 ms, for at
    // most 1000 rounds, so at least 5 seconds of sleep before the final assert fails with "timed
    // out".
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
