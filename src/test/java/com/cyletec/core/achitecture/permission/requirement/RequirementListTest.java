/*
 * Builds the core graph before each test, keeps its view model factory in a static field, and has
 * the Host activity inject that factory into each fragment it is asked about. A
 * RequirementListFragment added to Host therefore gets its view models from the current graph. The
 * test reads each row's status icon through icon(), which returns the resource id the drawable was
 * created from. It then grants the three location permissions on the application shadow and pauses
 * and resumes the activity so the list shows them again.
 */
package com.cyletec.core.achitecture.permission.requirement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cyletec.core.R;
import com.cyletec.core.achitecture.base.BaseFragment;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.CoreGraphStart;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;

import dagger.android.AndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The requirement list, with its view models from the core graph: each requirement that is missing
 * shows as required, and one that is granted meanwhile shows as met when the list comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location"})
public class RequirementListTest {

    // Static so that the injector inside a Host, which Robolectric creates through its class, can
    // reach it; setUp overwrites it before each test.
    static CoreViewModelFactory coreFactory;

    public static class Host extends AppCompatActivity implements HasSupportFragmentInjector {
        @Override
        public AndroidInjector<Fragment> supportFragmentInjector() {
            // Casts each fragment it injects to BaseFragment, so a fragment of another type
            // attached to Host would throw ClassCastException when injected.
            return fragment -> BaseFragment_MembersInjector.injectCoreFactory((BaseFragment) fragment, coreFactory);
        }
    }

    private CoreGraphStart start;

    @Before
    public void setUp() throws Exception {
        start = new CoreGraphStart();
        // AppModeStatus is a single shared instance, so each test initialises it again against the
        // new graph's preferences repository.
        AppModeStatus.INSTANCE.init(start.component.providePreferencesRepository());
        coreFactory = start.component.provideCoreViewModelProvider();
    }

    @Test
    public void showsEachMissingRequirement() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        RequirementListFragment list = new RequirementListFragment();
        // commitNow attaches the fragment synchronously, so its view exists when the main looper
        // is idled for the work it posted.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // nothing granted, not signed in; notifications are on
        assertEquals(R.drawable.icon_permission_required, icon(list, R.id.item_permission_location));
        assertEquals(R.drawable.icon_permission_required, icon(list, R.id.item_permission_motion));
        assertEquals(R.drawable.icon_permission_required, icon(list, R.id.item_register));
        assertEquals(R.drawable.icon_permission_success, icon(list, R.id.item_permission_notification));

        shadowOf(controller.get().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // Pausing and resuming drives the fragment through onPause and onResume, and the idle
        // after it lets posted updates reach the icons before they are read.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.icon_permission_success, icon(list, R.id.item_permission_location));
        // Only location permissions were granted, so the motion row stays required.
        assertEquals(R.drawable.icon_permission_required, icon(list, R.id.item_permission_motion));
    }

    // Finds the row by its id, then the iv_is_granted image inside it, and returns the drawable
    // resource id that the Robolectric shadow recorded.
    private static int icon(RequirementListFragment list, int item) {
        ImageView granted = list.requireView().findViewById(item).findViewById(R.id.iv_is_granted);
        return shadowOf(granted.getDrawable()).getCreatedFromResId();
    }
}
