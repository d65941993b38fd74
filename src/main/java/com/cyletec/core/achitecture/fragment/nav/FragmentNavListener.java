package com.cyletec.core.achitecture.fragment.nav;

import androidx.fragment.app.Fragment;

/**
 * Notified after a navigation, with the fragment shown and the fragment left.
 */
public interface FragmentNavListener {

	void onNavigateFinish(Fragment target, Fragment from);
}
