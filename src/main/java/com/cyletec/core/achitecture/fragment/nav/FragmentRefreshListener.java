/*
 * Single-method hook for asking an implementer to refresh itself.
 */
package com.cyletec.core.achitecture.fragment.nav;

public interface FragmentRefreshListener {

	void refresh();
}
