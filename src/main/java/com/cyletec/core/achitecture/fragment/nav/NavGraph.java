/*
 * Supplies the direction a NavHostFragment navigates to first.
 */
package com.cyletec.core.achitecture.fragment.nav;

public interface NavGraph {

	NavDirection getRootDirection();
}
