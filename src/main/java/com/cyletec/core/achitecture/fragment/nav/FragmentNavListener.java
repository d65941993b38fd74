/*
 * Callback told which fragment a navigation left and which it reached.
 */
package com.cyletec.core.achitecture.fragment.nav;

import androidx.fragment.app.Fragment;

public interface FragmentNavListener {

	void onNavigateFinish(Fragment from, Fragment target);
}
