package com.cyletec.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.cyletec.core.dagger.CoreGraphStart.await;
import static com.cyletec.core.dagger.CoreGraphStart.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.cyletec.core.dagger.CoreGraphStart;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.core.data.usecase.AuthenticationUseCase;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.model.domain.profile.UserProfile;
import com.cyletec.profile.dagger.Profile;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.utils.impls.ApiResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Profile edit on the profile screen, its graph built by Profile.init(CoreComponent) as the start
 * does: a signed-in user changes the name; "Save" shows once the name differs from the saved one and
 * sends it to the backend (stand-in), whose answer becomes the saved profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class ProfileTest {
    private static final String PHONE = "+41790000007";

    private CoreGraphStart start;
    private ActivityController<ProfileActivity> controller;

    @Before
    public void setUp() throws Exception {
        start = new CoreGraphStart();
        // AppModeStatus is initialised before Profile.init, in the same order as the app start.
        AppModeStatus.INSTANCE.init(start.component.providePreferencesRepository());
        Profile.INSTANCE.init(start.component);
        // a user with a profile, signed in with the SMS code
        AuthenticationUseCase auth = start.component.provideAuthenticationUseCase();
        await(auth.requestSMSCode(PHONE));
        await(auth.loginWithSMSCode(PHONE, Integer.parseInt(start.backend.sentCode(PHONE))));
        // The name is stored as one "first,last" string; ignoreElement turns the call into a
        // completion, for which the test expects await to give null.
        assertNull(await(start.component.provideUserRepository().updateProfile("Hans,Meier", null).ignoreElement()));
        await(auth.requestSMSCode(PHONE));
        // This is a second sign-in after the name update, with a freshly requested code because
        // the first one was already used.
        assertNull(await(auth.loginWithSMSCode(PHONE, Integer.parseInt(start.backend.sentCode(PHONE)))));
    }

    @After
    public void tearDown() {
        // a resumed screen would keep its session receivers for the next test
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        start.close();
    }

    @Test
    public void aChangedNameIsSaved() throws Exception {
        controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity screen = controller.get();
        EditText first = screen.findViewById(R.id.edt_first_name);
        View save = screen.findViewById(R.id.tv_save);
        // waitFor polls until the supplier is non-null, so the ternary maps "not loaded yet" to
        // null. The wait lasts until "Hans,Meier" has filled the first-name field with "Hans".
        waitFor(() -> "Hans".equals(first.getText().toString()) ? true : null);
        // With the loaded name unchanged, Save stays hidden.
        assertEquals(View.INVISIBLE, save.getVisibility());

        first.setText("Anna");
        ((EditText) screen.findViewById(R.id.edt_last_name)).setText("Muster");
        // This runs the queued main-looper work, so that the effect of the text changes reaches
        // Save's visibility before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();

        // A ViewModelProvider on the same activity returns the instance the screen already holds,
        // not a new one.
        ProfileViewModel profile = new ViewModelProvider(screen).get(ProfileViewModel.class);
        // Only a Success ends the wait; any other value, such as a state before the answer, gives
        // null and keeps polling.
        ApiResult<?> saved = waitFor(() -> profile.getUserProfileUpdated().getValue() instanceof ApiResult.Success
                ? profile.getUserProfileUpdated().getValue() : null);
        // The two fields are joined with a comma, as in the stored form.
        assertEquals("Anna,Muster", ((UserProfile) ((ApiResult.Success<?>) saved).getData()).getName());
        assertEquals("Anna,Muster", start.component.providePreferencesRepository().getUserProfile().getName());
        assertEquals(View.INVISIBLE, save.getVisibility());
    }
}
