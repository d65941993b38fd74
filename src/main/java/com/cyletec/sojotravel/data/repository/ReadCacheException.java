/*
 * Checked exception with no members; callers must declare or catch it.
 */
package com.cyletec.sojotravel.data.repository;

public final class ReadCacheException extends Exception {}
