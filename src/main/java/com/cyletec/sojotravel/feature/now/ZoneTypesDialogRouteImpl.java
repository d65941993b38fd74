/*
 * Implements ZoneTypesDialogRoute by showing a new ZoneTypesDialogFragment on the given activity's
 * support fragment manager, tagged with the same string as ZoneTypesDialogFragment.TAG.
 */
package com.cyletec.sojotravel.feature.now;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.cyletec.core.route.ZoneTypesDialogRoute;

public final class ZoneTypesDialogRouteImpl implements ZoneTypesDialogRoute {

	@Override
	public void present(@NonNull FragmentActivity from) {
		new ZoneTypesDialogFragment()
		  .show(from.getSupportFragmentManager(), "ZoneTypesDialogFragment");
	}
}
