package com.cyletec;

/**
 * Callback is the basic functional interface.
 */
@FunctionalInterface
public interface Callback {
	/**
	 * No arguments, result or checked exception, so a plain lambda fits.
	 */
	void run();
}
