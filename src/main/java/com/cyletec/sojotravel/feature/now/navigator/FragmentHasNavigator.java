package com.cyletec.sojotravel.feature.now.navigator;

import android.content.Context;

import com.cyletec.core.achitecture.navigator.Navigator;

/**
 * Implemented by a fragment that hosts a [Navigator].
 */
public interface FragmentHasNavigator {

    /**
     * Closes the [Navigator].
     */
    void onCloseNavigator();

    /**
     * Closes the [Navigator] after a delay.
     */
    void onCloseNavigatorAfterDelay();

    /**
     * @return [Context] The context of the fragment.
     */
    Context getFragmentContext();

    /**
     * @return [Navigator]. The navigator of the fragment.
     */
    Navigator getFragmentNavigator();
}
