/*
 * Checks the location permission manager on a plain fragment activity. With the permissions
 * missing, a request goes to the system and calls neither callback. Once they are granted, a
 * request runs the allowed callback at once and sends nothing to the system.
 */
package com.cyletec.core.achitecture.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The location permission check the permission wall rests on: nothing goes on until the
 * permissions are granted, and a missing one is asked from the system.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerImplTest {

    @Test
    public void locationIsRequestedUntilGranted() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionManagerImpl manager = new PermissionManagerImpl(activity);
        // The required location permissions from the Kotlin companion; the same array is checked,
        // requested and granted.
        String[] location = PermissionManager.Companion.getREQUIRED_LOCATION_PERMISSIONS();
        // The counters are AtomicIntegers because the lambdas cannot change local ints.
        AtomicInteger allowed = new AtomicInteger();
        AtomicInteger rationale = new AtomicInteger();

        assertFalse(manager.isAllPermissionsGranted(location));
        // The callbacks return Unit.INSTANCE because they implement Kotlin function types.
        manager.requestPermissions(7, location, () -> {
            allowed.incrementAndGet();
            return Unit.INSTANCE;
        }, code -> {
            rationale.incrementAndGet();
            return Unit.INSTANCE;
        });
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertArrayEquals(location, request.requestedPermissions);
        // Neither callback runs until the system answers, and in this test it never answers.
        assertEquals(0, allowed.get());
        assertEquals(0, rationale.get());

        // Permissions are granted at application level, which the manager's next check sees.
        shadowOf(activity.getApplication()).grantPermissions(location);
        manager.requestPermissions(8, location, () -> {
            allowed.incrementAndGet();
            return Unit.INSTANCE;
        }, code -> Unit.INSTANCE);
        assertTrue(manager.isAllPermissionsGranted(location));
        // The request with code 8 calls allowed right away, and the last system request stays the
        // one with code 7.
        assertEquals(1, allowed.get());
        // no new system request once granted
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
