package com.cyletec.jp.views;

/**
 * An exception thrown when the result is empty.
 */
public final class EmptyResultException extends Exception{}
