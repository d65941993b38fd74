/*
 * Shows a full-screen dialog that inflates dialog_fragment_zone_types, with a header navigation
 * button that dismisses it; it loads no data and keeps no state.
 */
package com.cyletec.sojotravel.feature.now;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyletec.sojotravel.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ZoneTypesDialogFragment extends DialogFragment {

	/**
	 * Dialog fragment's TAG.
	 */
	public static final String TAG = "ZoneTypesDialogFragment";

	/**
	 * Companion has no members, and its public constructor ignores its argument, which is why null
	 * is passed here.
	 */
	public static final Companion Companion = new Companion(null);

	@Override
	public int getTheme() {
		// Returning the theme from this override makes every instance full-screen without callers
		// having to call setStyle.
		return R.style.FullscreenDialogTheme;
	}

	@NonNull
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
	                         @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the DialogFragment attaches the returned view itself;
		// attaching it here as well would add it twice.
		return inflater.inflate(R.layout.dialog_fragment_zone_types, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// onViewCreated runs after onCreateView has returned, so getView() is non-null here and
		// the header button in the inflated layout can be found.
		getView().findViewById(R.id.ib_header_navigation_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				ZoneTypesDialogFragment.this.dismiss();
			}
		});
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker $constructor_marker) {
			this();
		}
	}
}
