/*
 * Back-press receiver that can also report whether it can go back.
 */
package com.cyletec.core.achitecture.fragment.nav;

import com.cyletec.core.achitecture.base.FragmentBackPressReceiver;

public interface ConsumeBackPressed extends FragmentBackPressReceiver {

	boolean getCanGoBack();
}
