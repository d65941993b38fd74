/*
 * One-method contract that returns a boxed Boolean for a back press, the same signature
 * BaseFragment.onBackPressed has.
 */
package com.cyletec.core.achitecture.base;

public interface FragmentBackPressReceiver {
    Boolean onBackPressed();
}
